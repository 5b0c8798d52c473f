package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

/**
 * Cabeceras de las conversaciones del menu de amigos (solo se guarda en cache).
 */
public class ChatHeaderListDTO implements Serializable {
}
