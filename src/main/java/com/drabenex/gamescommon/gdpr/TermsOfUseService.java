/*
 * Shows a non-cancelable consent dialog until the user accepts the terms, and stores acceptance as
 * a boolean in a private shared-preferences file. showPopup checks that flag, builds one
 * AlertDialog per service on first need and shows it if it is not already visible. The accept
 * button writes the flag, and the terms button opens the terms page in WebViewActivity; both also
 * report to the tracker.
 */
package com.drabenex.gamescommon.gdpr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.drabenex.R;
import com.drabenex.gamescommon.webview.WebViewActivity;
import com.drabenex.utils.Logger;

public class TermsOfUseService {

    final Context context;
    final SharedPreferences sharedPreferences;
    final TermsOfUseTracker tracker;
    /**
     * Created on the first showPopup that needs it and reused afterwards, so repeated calls never
     * stack dialogs.
     */
    @Nullable
    private AlertDialog dialog;

    public TermsOfUseService(Context context, TermsOfUseTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        sharedPreferences = context.getSharedPreferences("com.drabenex.gdpr.TERMS_OF_USE", Context.MODE_PRIVATE);
    }

    @NonNull
    private DialogInterface.OnClickListener createAcceptTermsClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tracker.trackAcceptTerms();
                // Once this is written, hasAcceptedTerms returns true and showPopup does nothing
                // for any instance reading the same preferences file.
                sharedPreferences.edit().putBoolean("popup_terms_accepted", true).apply();
            }
        };
    }

    @NonNull
    private DialogInterface.OnClickListener createShowTermsClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tracker.trackTermsClicked();
                try {
                    String termsUrl = context.getString(R.string.terms_url);
                    Intent termsIntent = WebViewActivity.builder(context, termsUrl)
                            .setTitle(context.getString(R.string.terms_of_service))
                            .buildIntent();
                    context.startActivity(termsIntent);
                } catch (Exception e) {
                    Logger.d("TermsOfUseService", "Could not show terms.");
                }
            }
        };
    }

    private AlertDialog createTermsOfUseDialog() {
        // Tracked when the dialog is built, not on each show, so a reused dialog reports this
        // event once per service instance.
        tracker.trackShowPopup();
        return new AlertDialog.Builder(context)
                .setTitle(R.string.important)
                .setMessage(R.string.agree_privacy_confirm)
                .setCancelable(false)
                .setNeutralButton(R.string.terms_of_service, createShowTermsClickListener())
                .setPositiveButton(R.string.accept, createAcceptTermsClickListener())
                .create();
    }

    private AlertDialog getGdprPopup() {
        if (dialog == null) {
            dialog = createTermsOfUseDialog();
        }
        return dialog;
    }

    public boolean hasAcceptedTerms() {
        return sharedPreferences.getBoolean("popup_terms_accepted", false);
    }

    public void showPopup() {
        if (!hasAcceptedTerms()) {
            AlertDialog gdprPopup = getGdprPopup();
            // An AlertDialog is dismissed by a button tap by default, so after the terms button
            // the flag is still unset and a later call shows this same dialog again.
            if (!gdprPopup.isShowing()) {
                gdprPopup.show();
            }
        }
    }

}
