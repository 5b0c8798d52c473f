package com.drabenex.gamescommon.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.utils.Utils;

import java.util.Locale;

/**
 * Arma el mail al soporte: la direccion de soporte de la app, y en el cuerpo los datos del usuario, la version
 * de la app y el dispositivo para que soporte sepa de quien y de donde viene la consulta.
 */
public class SupportUriFactory {

    protected CredentialsManager mCredentialsManager;

    public Uri getSupportUri(Context context) {
        StringBuilder body = new StringBuilder();
        if (mCredentialsManager.isUserSignedIn()) {
            body.append("Id: ").append(mCredentialsManager.getUserId()).append('\n');
            body.append("Usuario: ").append(mCredentialsManager.getUsername()).append('\n');
            if (mCredentialsManager.getEmail() != null) {
                body.append("Email: ").append(mCredentialsManager.getEmail()).append('\n');
            }
        }
        body.append("Version: ").append(Utils.getAppVersion(context)).append('\n');
        body.append("Dispositivo: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        body.append("Android: ").append(Build.VERSION.RELEASE).append('\n');
        body.append("Idioma: ").append(Locale.getDefault().toString()).append('\n');

        String subject = context.getString(R.string.app_name) + " - " + context.getString(R.string.support);
        return Uri.parse("mailto:" + context.getString(R.string.app_email)
                + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body.toString()));
    }
}
