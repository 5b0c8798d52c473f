/*
 * Assigns the credentials and Facebook managers when the view is constructed, then on the first
 * onFinishInflate inflates menu_banner into the parent banner. It binds the child view fields and
 * sends avatar and profile-button clicks to the parent's handlers. Binding uses the same notifier
 * mechanism as the other annotated views: registration happens during construction, and
 * onViewChanged runs when the notifier fires after inflation.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserBannerView_
    extends UserBannerView
    implements OnViewChangedListener
{

    private final HasViews views_ = new HasViews() { public View findViewById(int id) { return UserBannerView_.this.findViewById(id); } };

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserBannerView_(Context context) {
        super(context);
        init_();
    }

    public UserBannerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For creating the banner in code. The constructor alone doesn't inflate anything, so
     * onFinishInflate is called here; without it the child fields would stay null.
     */
    public static UserBannerView build(Context context) {
        UserBannerView_ instance = new UserBannerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The managers are assigned in the constructor, so they are already set before the layout
        // is inflated.
        mCredentialsManager = CredentialsManager_.getInstance_(getContext());
        mFacebookActions = FacebookActions_.getInstance_(getContext());
        mFacebookManager = FacebookManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Makes sure the layout is inflated once, whether onFinishInflate is called by build or by
        // the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_banner, this);
            onViewChangedNotifier_.notifyViewChanged(views_);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        username = ((CustomFontTextView) hasViews.findViewById(R.id.username));
        // The banner image is bound to the avatar_background id.
        bannerBackground = ((ImageView) hasViews.findViewById(R.id.avatar_background));
        overlay = hasViews.findViewById(R.id.overlay);
        avatar = ((AvatarView) hasViews.findViewById(R.id.userIcon));
        txtNationality = ((TextView) hasViews.findViewById(R.id.nationality));
        profileButton = ((Button) hasViews.findViewById(R.id.profile_button));
        // The null checks let a layout that lacks these children still bind without failing.
        if (avatar!= null) {
            avatar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Goes through onAvatarClicked so that a set UserBannerViewListener receives
                    // onViewProfile.
                    onAvatarClicked();
                }

            }
            );
        }
        if (profileButton!= null) {
            profileButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    profileButtonClicked();
                }

            }
            );
        }
    }

}
