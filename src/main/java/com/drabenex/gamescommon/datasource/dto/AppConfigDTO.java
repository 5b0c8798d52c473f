package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;

/**
 * Configuracion de la aplicacion que manda el servidor junto con la lista de partidas.
 */
public class AppConfigDTO implements Serializable {

    private int version;

    /** Segundos que se considera vigente la lista de amigos. */
    private long friends_panel_friends_ttl = 3600;

    public int getVersion() {
        return version;
    }

    public long getFriendsPanelFriendsTTL() {
        return friends_panel_friends_ttl;
    }
}
