package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

/**
 * Panel de mensajes del menu de amigos (solo se guarda en cache).
 */
public class MessagingPanelDTO implements Serializable {
}
