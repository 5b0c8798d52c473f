package com.drabenex.chat.ui.settings;

import android.support.v4.app.Fragment;

import com.drabenex.tools.navigation.BaseFragmentActivity;

/**
 * Screen of the chat's settings: when to download the media received.
 */
public class ChatSettingsActivity extends BaseFragmentActivity implements ChatSettingsFragment.Callbacks {

    @Override
    protected Fragment getInitialContent() {
        return ChatSettingsFragment.getNewFragment();
    }
}
