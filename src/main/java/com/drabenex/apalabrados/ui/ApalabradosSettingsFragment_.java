/*
 * Subclass of `ApalabradosSettingsFragment` that fills the managers its parents use and exposes
 * its root view for lookups by id. `onCreate` installs this fragment's notifier, injects the
 * managers, runs the parent `onCreate`, and then restores the previous notifier. Any views
 * registered during that window attach here. The root view from `onCreateView` is kept until
 * `onDestroyView`, and `findViewById` searches only inside it, returning null outside that span.
 * After the parent handles `onViewCreated`, the notifier is fired for listeners registered on it.
 * This class does not register itself as a listener.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ChatManager_;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.settings.dialog.PasswordAcceptCancelDialogFragment_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApalabradosSettingsFragment_
    extends ApalabradosSettingsFragment
    implements HasViews
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before `super.onCreate` so the parent's creation code already has its managers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mAppUtils = AppUtils_.getInstance_(getActivity());
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mLoginDataSource = LoginDataSource_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        // The dialog is obtained per activity, like the other managers here.
        mPasswordAcceptCancelDialog = PasswordAcceptCancelDialogFragment_.getInstance_(getActivity());
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        // The one field this subclass adds for the chat button's click action.
        mChatManager = ChatManager_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null before `onCreateView` and after `onDestroyView`.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's handling, so listeners see the finished layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
