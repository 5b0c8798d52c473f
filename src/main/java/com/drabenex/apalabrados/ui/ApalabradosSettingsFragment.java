/*
 * Settings screen that adds an auto-download chat option to the shared settings fragment.
 * `getNewFragment` creates the underscore subclass, which fills `mChatManager`, and passes help
 * ids and the purchase flag as arguments. `onCreateView` wires the chat button to open the
 * auto-download settings through `mChatManager`.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.chat.ChatManager;
import com.drabenex.gamescommon.settings.ui.SettingsFragment;

import java.util.ArrayList;

public class ApalabradosSettingsFragment extends SettingsFragment {

    /**
     * Filled by the underscore subclass in `init_`.
     */
    ChatManager mChatManager;

    public static Fragment getNewFragment(ArrayList<Integer> helpIds, boolean showPurchase) {
        final Fragment fragment = new ApalabradosSettingsFragment_();
        final Bundle bundle = new Bundle();
        // The "help_ids" and "show_purchase" keys are expected to be read by the parent settings
        // fragment.
        bundle.putIntegerArrayList("help_ids", helpIds);
        bundle.putBoolean("show_purchase", showPurchase);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final View chatButtonAutoDownload = view.findViewById(R.id.chat_btn_autodownload);
        // Layouts without this button skip the wiring instead of failing.
        if (chatButtonAutoDownload != null) {
            chatButtonAutoDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Uses the current host activity at click time.
                    mChatManager.goToAutodownloadSettings(getActivity());
                }

            });
        }

        return view;
    }
}
