/*
 * Shows an accept/cancel dialog that suggests updating the app and reports it to analytics. A SHOW
 * event is logged when the dialog is first created, and a CLICK event marked ok or later is logged
 * for each button. Accepting also opens the market URL, which the Application supplies through
 * IApplicationMarket, with an ACTION_VIEW intent. The fragment is its own target, so the base
 * dialog's button callbacks come back to this class's onAccept and onCancel. newFragment fills the
 * title, text and button labels from string resources and returns the SuggestUpdateDialogFragment_
 * subclass.
 */
package com.drabenex.gamescommon.login.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.SuggestUpdateEvent;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.utils.Utils;

/**
 * Avisa que hay una version nueva de la app (el servidor sugiere actualizar): "actualizar" lleva al market,
 * "mas tarde" solo cierra el aviso.
 */
public class SuggestUpdateDialogFragment extends AcceptCancelDialogFragment
        implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    protected AnalyticsLogger mAnalyticsLogger;

    public SuggestUpdateDialogFragment() {
        // Targeting itself makes this fragment the listener the base dialog reports accept and
        // cancel to.
        setTargetFragment(this, 0);
    }

    public static SuggestUpdateDialogFragment newFragment(Context context) {
        SuggestUpdateDialogFragment fragment = new SuggestUpdateDialogFragment_();
        fragment.setArguments(getBundle(context.getString(R.string.notification_update), context.getString(R.string.notification_update_txt),
                context.getString(R.string.update_now), context.getString(R.string.later), null));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation or restore, savedInstanceState is non-null, so SHOW is logged only once
        // each time the dialog is really shown.
        if (savedInstanceState == null) {
            mAnalyticsLogger.tagEvent(newEvent(SuggestUpdateEvent.Type.SHOW));
        }
    }

    @Override
    public void onAccept(Bundle bundle) {
        SuggestUpdateEvent event = newEvent(SuggestUpdateEvent.Type.CLICK);
        event.setClickOk();
        mAnalyticsLogger.tagEvent(event);
        // The hosting Application must implement IApplicationMarket, or this cast throws
        // ClassCastException.
        String marketUrl = ((IApplicationMarket) getActivity().getApplication()).getMarketURL();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
    }

    @Override
    public void onCancel(Bundle bundle) {
        SuggestUpdateEvent event = newEvent(SuggestUpdateEvent.Type.CLICK);
        event.setClickLater();
        mAnalyticsLogger.tagEvent(event);
    }

    /**
     * Both SHOW and CLICK events carry the installed version, which Utils.getAppVersion reads
     * through the hosting activity.
     */
    private SuggestUpdateEvent newEvent(SuggestUpdateEvent.Type type) {
        SuggestUpdateEvent event = new SuggestUpdateEvent(type);
        event.setUserVersion(Utils.getAppVersion(getActivity()));
        return event;
    }
}
