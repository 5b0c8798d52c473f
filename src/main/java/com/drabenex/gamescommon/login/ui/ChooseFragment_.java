/*
 * Subclass of ChooseFragment that injects its helpers and binds its views. onCreate installs this
 * fragment's own notifier, runs init_ (registering as a listener and fetching five helpers tied to
 * the activity), calls super.onCreate, then restores the previous notifier. onCreateView stores
 * the root view, and onViewCreated fires the notifier, which calls onViewChanged to find the
 * buttons, attach click handlers that forward to the parent's handler methods, and run afterViews.
 * onDestroyView clears the stored root, so later lookups return null.
 */
package com.drabenex.gamescommon.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.google.android.gms.common.SignInButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseFragment_
    extends ChooseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is installed are the ones called when onViewCreated
     * triggers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root returned by super.onCreateView; null before the view exists and after
     * onDestroyView.
     */
    private View contentView_;

    /**
     * Registration must happen while onViewChangedNotifier_ is installed (see onCreate), otherwise
     * this fragment would not be told when its views appear. afterInject runs only once all five
     * helper fields are set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        mErrorMapper = ErrorMapper_.getInstance_(getActivity());
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mLoginDataSource = LoginDataSource_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        afterInject();
    }

    /**
     * Lets onViewChanged query views through HasViews; returns null when no root view exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the previously installed notifier, which is restored after
        // super.onCreate so registrations made elsewhere are not routed to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // Cleared before the parent tears down, so lookups made afterwards return null instead of
        // views from a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The Google button is kept in a field; it, like every other button here, is null if the
        // layout lacks that id, and null views are skipped without error.
        googleSignInButton = ((SignInButton) hasViews.findViewById(R.id.button_sign_in_google));
        View view_email_login_button = hasViews.findViewById(R.id.email_login_button);
        if (view_email_login_button!= null) {
            view_email_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseFragment_.this.emailLoginButtonClicked();
                }
            });
        }
        View view_agree_privacy_button = hasViews.findViewById(R.id.agree_privacy_button);
        if (view_agree_privacy_button!= null) {
            view_agree_privacy_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseFragment_.this.agreePrivacyButtonClicked();
                }
            });
        }
        View view_support_button = hasViews.findViewById(R.id.support_button);
        if (view_support_button!= null) {
            view_support_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseFragment_.this.supportButtonClicked();
                }
            });
        }
        View view_fb_login_button = hasViews.findViewById(R.id.fb_login_button);
        if (view_fb_login_button!= null) {
            view_fb_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseFragment_.this.fbLoginButtonClicked();
                }
            });
        }
        if (googleSignInButton!= null) {
            googleSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseFragment_.this.googleSignInButtonClicked();
                }
            });
        }
        // Runs only after every click listener found in the layout has been attached.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, when contentView_ is already set by onCreateView, so
        // the lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
