package com.drabenex.gamescommon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drabenex.gamescommon.login.ui.LoginActivity;

/**
 * Base de la aplicacion de los juegos.
 */
public abstract class DrabenexGamesApplication extends Application {

    /**
     * Abre el login en una tarea nueva, cerrando las pantallas abiertas.
     */
    public void goToLogin(Activity activity) {
        Intent intent = LoginActivity.getIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
