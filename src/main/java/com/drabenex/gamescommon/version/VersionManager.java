/*
 * Decides from the server's version status whether the app may continue. Only FORCE_UPDATE blocks,
 * and in that case it shows a dialog that can't be dismissed and sends the user to the store page
 * given by the Application.
 */
package com.drabenex.gamescommon.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.tools.IApplicationMarket;

/**
 * Revisa el estado de la version instalada que informa el servidor.
 */
public class VersionManager {

    public enum VersionStatusType {
        OK, SUGGEST_UPDATE, FORCE_UPDATE
    }

    protected DrabenexGamesPreferences mPreferences;

    /**
     * @return true si se puede seguir usando la aplicacion; false si hay que actualizarla (se muestra un aviso
     * que lleva al market)
     */
    public boolean checkVersionUpdate(VersionStatusType status, final Context context) {
        // OK, SUGGEST_UPDATE and a null status all return true with no dialog.
        if (status != VersionStatusType.FORCE_UPDATE) {
            return true;
        }
        // The dialog needs a live Activity. With any other context, or a finishing Activity,
        // FORCE_UPDATE still returns false but shows nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Not cancelable, so the button is the only way out of the dialog.
            new AlertDialog.Builder(context)
                    .setMessage(R.string.force_update_messgae)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The Application must implement IApplicationMarket, or this cast
                            // throws when the button is pressed.
                            String marketUrl = ((IApplicationMarket) context.getApplicationContext()).getMarketURL();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                            // NEW_TASK opens the store as its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .show();
        }
        return false;
    }
}
