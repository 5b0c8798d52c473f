package com.drabenex.gamescommon.menu.navigation;

/**
 * Que muestra una fila del panel de navegacion: un titulo de seccion, el perfil del usuario, otro juego o una opcion.
 */
public enum NavigationPanelItemType {
    SECTION, PROFILE, GAME, OPTION
}
