/*
 * Shows a user's profile under a toolbar that fades in over a parallax header, and drives the
 * social actions on that user (friend, block, invite, report, chat, challenge) through
 * CommonDataSource. A subclass assigns the view fields and calls init, which wires the header
 * listener and the scroll and layout callbacks; setUserState and then configureOptions supply the
 * viewed user and rebuild the options menu. Friend and block changes are optimistic: userState and
 * the header change in onPreExecute, revert in onException, and an analytics event is tagged on
 * success. Unfriend and block confirmations go through AcceptCancelDialogFragment, carrying an
 * "action" int that onAccept dispatches on.
 */
package com.drabenex.gamescommon.profile.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.analyticsevent.AddFriendEvent;
import com.drabenex.gamescommon.analyticsevent.BlockFriendEvent;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventType;
import com.drabenex.gamescommon.analyticsevent.RemoveFriendEvent;
import com.drabenex.gamescommon.analyticsevent.UnblockFriendEvent;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.profile.image.ChangeImageProfileDialog;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.widget.ObservableScrollView;

import java.io.File;

/**
 * T is the host callbacks type used through mCallbacks; it must extend Callbacks because
 * getDummyCallbacks casts a bare Callbacks to T.
 */
public abstract class BaseProfileFragment<T extends BaseProfileFragment.Callbacks> extends
        NavigationFragment<T> implements MenuItem.OnMenuItemClickListener, ChangeImageProfileDialog.OnChangeImageProfileFinishListener,
        AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, ObservableScrollView.Callbacks {

    /**
     * Its height is set to the header height on the first layout, and on API 11+ it is translated
     * by half the scroll distance.
     */
    protected FrameLayout mParallaxFrameLayout;

    /**
     * True from onStartUpload until onFinishUpload or onError; onFinishDelete also clears it.
     */
    protected boolean uploadingProfilePhoto = false;

    /**
     * Null until setUserState; follow, onPrepareOptionsMenu, the confirm dialogs and the title
     * update check for null, while most other actions dereference it directly and so need
     * setUserState to have run first.
     */
    protected IUserState userState;
    /**
     * Set before the invite request and cleared if it fails; while true, the invite item stays
     * hidden for users who are not app users.
     */
    protected boolean invited;
    protected AnalyticsLogger mAnalyticsLogger;
    /**
     * Read only for its height at first layout, whereas headerViewPager receives all listener,
     * friend, block and photo updates.
     */
    protected ProfileUserPagerHeader mProfileUserPagerHeader;
    public ProfileVersusView profileVersus;
    protected ProfileUserPagerHeader headerViewPager;
    public CredentialsManager mCredentialsManager;
    protected ChangeImageProfileDialog mChangeImageDialog;
    protected FacebookActions mFacebookActions;
    protected FacebookManager mFacebookManager;
    protected ProfilePerformanceView profilePerformance;
    protected DrabenexGamesPreferences mPreferences;
    protected CommonDataSource mCommonDataSource;
    protected TextView mTitle;
    protected Toolbar mToolbar;
    protected ObservableScrollView mScrollView;

    /**
     * Both stay 0 until the first global layout, so an earlier scroll gives scrollRange 0 and a
     * fully transparent toolbar.
     */
    int mHeaderHeight;
    int mToolbarHeight;

    /**
     * The mutated copy of the primary colour drawable, so changing its alpha does not share state
     * with other users of that resource.
     */
    private Drawable mToolbarBackgroundDrawable;

    public abstract void goToChat();
    public abstract void createGame();


    /**
     * Returns a Callbacks whose onGoToAccount does nothing; the cast is unchecked.
     */
    @Override
    public T getDummyCallbacks() {
        return (T) new Callbacks() {
            @Override
            public void onGoToAccount() {

            }
        };
    }



    /**
     * The header, scroll view, toolbar, parallax frame and title fields must already be assigned,
     * because this dereferences them and the layout listener it registers reads them;
     * setHasOptionsMenu makes onCreateOptionsMenu run.
     */
    protected void init() {
        setHasOptionsMenu(true);
        headerViewPager.setProfilePagerListener(new ProfileUserPagerHeader.ProfileUserPagerListener() {

            @Override
            public void follow() {

                // Acts as a toggle: a non-friend is added at once, while removing a friend first
                // asks for confirmation; with no userState it does nothing.
                if (userState != null) {
                    if (!userState.isFriend()) {
                        favoriteUser(userState.getConsultedUserId());
                    } else {
                        showRemoveFriendDialog();
                    }
                }

            }

            @Override
            public void goSettings() {
                // Same host callback as the account menu item.
                mCallbacks.onGoToAccount();

            }

        });

        // Setup scroll stuff
        mToolbarBackgroundDrawable = getResources().getDrawable(R.color.primary).mutate();
        // Must follow the drawable assignment, since the layout listener calls onScrollChanged,
        // which sets that drawable's alpha.
        setupScrollView();

    }

    private void setupScrollView() {

        mScrollView.setCallbacks(this);

        if (Build.VERSION.SDK_INT < 11) {
            // Don't allow overscrolling on pre-HC devices.
            mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        }
        // Once laid out, size the parallax frame to the header and apply the initial scroll state.
        final ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        // The listener is one-shot: it measures, sizes the frame, removes itself and applies the
        // initial scroll state.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    // setup initial positioning of elements
                    mHeaderHeight = mProfileUserPagerHeader.getHeight();
                    mToolbarHeight = mToolbar.getHeight();

                    // Gives the parallax frame the header's measured height so the scroll content
                    // starts below it.
                    ViewGroup.LayoutParams lp = mParallaxFrameLayout.getLayoutParams();
                    // Only reassigns the params when the height differs, avoiding a needless extra
                    // layout request.
                    if (lp.height != mHeaderHeight) {
                        lp.height = mHeaderHeight;
                        mParallaxFrameLayout.setLayoutParams(lp);
                    }

                    // the observer taken before the view was attached is dead by now: remove from the live one
                    ViewTreeObserver vto = mScrollView.getViewTreeObserver();
                    if (vto.isAlive()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            vto.removeGlobalOnLayoutListener(this);

                        } else {
                            vto.removeOnGlobalLayoutListener(this);

                        }
                    }

                    // The arguments are ignored because onScrollChanged reads getScrollY itself;
                    // this sets the title, header offset and toolbar alpha for the current scroll
                    // position now that both heights are known.
                    onScrollChanged(0, 0, 0, 0);


                }
            });
        }


    }



    /**
     * The image file itself is not used here; header updates come through the upload callbacks.
     */
    @Override
    public void onImageRecived(File bitmap) {


    }

    @Override
    public void onFinishDelete() {
        uploadingProfilePhoto = false;
        // Rebuilds the image dialog once the delete completes, as onFinishUpload and onError also
        // do.
        mChangeImageDialog.buildDialog(this, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image dialog whatever its requestCode, so it can consume
        // results for requests it started.
        mChangeImageDialog.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onStartUpload(String photoUrl) {

        // Shows the new photo URL immediately, before the upload finishes.
        uploadingProfilePhoto = true;
        updateUserIcon(photoUrl);
    }

    @Override
    public void onFinishUpload(String photoUrl) {
        uploadingProfilePhoto = false;
        mChangeImageDialog.buildDialog(this, this);
        updateUserIcon(photoUrl);

    }

    @Override
    public void onStartDelete() {
        // Passes null as the photo URL while the delete runs.
        updateUserIcon(null);
    }

    @Override
    public void onError() {
        uploadingProfilePhoto = false;
        mChangeImageDialog.buildDialog(this, this);
        // Falls back to the photo URL stored by the credentials manager, undoing the optimistic
        // header change.
        updateUserIcon(mCredentialsManager.getPhotoUrl());

    }

    /**
     * Always pairs the given URL with the signed-in user's Facebook id and show-picture flag,
     * because photo changes only happen on one's own profile.
     */
    private void updateUserIcon(String photoUrl) {
        headerViewPager.updateUserInfo(this, photoUrl, mCredentialsManager.getFacebookId(),
                mCredentialsManager.getFbShowPicture());

    }

    @Override
    public void onScrollChanged(int arg0, int arg1, int oldX, int oldY) {

        // Uses the scroll view's current offset instead of the parameters, so calls with dummy
        // arguments still work.
        int y = mScrollView.getScrollY();

        float alphaValue = 0;
        // Example: header 600 px and toolbar 150 px give a range of 450; y = 225 gives alpha 0.5,
        // y = 405 gives 0.9, and y = 450 or more is clamped to 1.
        int scrollRange = mHeaderHeight - mToolbarHeight;
        if (y <= 0 || scrollRange <= 0) {
            alphaValue = 0; // we at the top so this should be fully transparent
        } else {
            alphaValue = (float) Math.min(Math.max(y, 0), scrollRange) / scrollRange;

        }

        // The name appears only above 0.9, that is in the last tenth of the range; at exactly 405
        // of 450 the title is still empty.
        if (alphaValue > 0.9 && userState != null) {
            mTitle.setText(userState.getName());
        } else {
            mTitle.setText("");

        }
        mTitle.invalidate();

        // Parallax: move the header by half the scroll. Pre-HC devices use the top margin
        // instead of a translation.
        if (Build.VERSION.SDK_INT < 11) {

            FrameLayout.LayoutParams headerViewLayout = (FrameLayout.LayoutParams) headerViewPager.getLayoutParams();
            headerViewLayout.gravity = Gravity.TOP;
            // Example: y = 201 gives a margin of 101 after rounding, so the header moves at half
            // the scroll speed.
            headerViewLayout.topMargin = Math.round(y * 0.5f);
            headerViewPager.requestLayout();

        } else {

            // Example: y = 200 translates the frame by 100 px, so it scrolls off at half speed.
            mParallaxFrameLayout.setTranslationY(y * 0.5f);
        }

        updateActionBarTransparency(alphaValue);


    }

    @SuppressLint("NewApi")
    private void updateActionBarTransparency(float scrollRatio) {

        // The ratio maps to 0–255; 0.5 gives 127 because the cast truncates 127.5.
        mToolbarBackgroundDrawable.setAlpha((int) (255 * scrollRatio));
        // API 17 and above use setBackground; API 16 and below use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT > 16){
            mToolbar.setBackground(mToolbarBackgroundDrawable);
        }
        else{
            mToolbar.setBackgroundDrawable(mToolbarBackgroundDrawable);
        }



    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every option is inflated here; onPrepareOptionsMenu decides which are visible.
        inflater.inflate(R.menu.profile_options_menu, menu);

    }

    final void inviteFacebookFriends() {
        // The invite text is the try_out string formatted with the app name.
        String message = getString(R.string.try_out, getString(R.string.app_name));
        mFacebookManager.invite(getActivity(), message, new BaseProfileFragmentFacebookInviteCallback(this));

    }

    public void inviteUser() {
        // Set before the request; nothing here refreshes the menu, so the invite item hides only
        // on the next menu preparation. On failure the flag resets, and on success a toast is
        // shown.
        invited = true;
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, Void>() {
            @Override
            protected void onPostExecute(FragmentActivity callbacks, Void result) {
                super.onPostExecute(callbacks, result);

                Toast.makeText(callbacks, R.string.invited, Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void onException(FragmentActivity callbacks, Exception e) {
                super.onException(callbacks, e);

                invited = false;

            }

            @Override
            public Void doInBackground() throws Exception {

                // Sends userState.getId(), whereas the friend, block and report actions use
                // getConsultedUserId().
                mCommonDataSource.inviteFriend(userState.getId());
                return null;
            }

        }.execute(getActivity());

    }



    /**
     * Hides the versus view on one's own profile; a blocked user marks the header blocked, but a
     * non-blocked user does not call unBlockUser here.
     */
    public void setUserState(IUserState userState) {
        this.userState = userState;

        if (userState.getConsultedUserId() == mCredentialsManager.getUserId()) {
            profileVersus.setVisibility(View.GONE);

        } else {
            profileVersus.setVisibility(View.VISIBLE);
        }
        if(userState.isBlocked()){
            headerViewPager.blockUser();
        }

    }

    public void configureOptions() {
        headerViewPager.setIsFriend(userState.isFriend());

        // Only one's own profile builds the image-change dialog.
        if (userState.getId().longValue() == mCredentialsManager.getUserId()) {
            mChangeImageDialog.buildDialog(this, this);
        }
        // Triggers onPrepareOptionsMenu so the menu reflects the new userState and friend state.
        getActivity().supportInvalidateOptionsMenu();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Before setUserState, the items keep the visibility they were inflated with.
        if (userState != null) {

            MenuItem item = null;

            // On one's own profile, invite and account are shown, change image and report are
            // hidden, and the other items keep their inflated state.
            if (userState.getId().longValue() == mCredentialsManager.getUserId()) {
                item = menu.findItem(R.id.profile_option_invite);
                item.setVisible(true);
                item = menu.findItem(R.id.profile_option_account);
                item.setVisible(true);
                item = menu.findItem(R.id.profile_option_change_image);
                item.setVisible(false);
                item = menu.findItem(R.id.profile_option_report_user);
                item.setVisible(false);
            } else {

                item = menu.findItem(R.id.profile_option_chat);
                item.setVisible(true);

                // The add and remove friend items are always opposites, as are the block and
                // unblock items below.
                if (userState.isFriend()) {
                    item = menu.findItem(R.id.profile_option_remove_friend);
                    item.setVisible(true);

                    item = menu.findItem(R.id.profile_option_add_friend);
                    item.setVisible(false);

                } else {

                    item = menu.findItem(R.id.profile_option_remove_friend);
                    item.setVisible(false);

                    item = menu.findItem(R.id.profile_option_add_friend);
                    item.setVisible(true);

                }

                if (userState.isBlocked()) {
                    item = menu.findItem(R.id.profile_option_block_user);
                    item.setVisible(false);

                    item = menu.findItem(R.id.profile_option_unblock_user);
                    item.setVisible(true);

                } else {

                    item = menu.findItem(R.id.profile_option_block_user);
                    item.setVisible(true);

                    item = menu.findItem(R.id.profile_option_unblock_user);
                    item.setVisible(false);

                }

                // App users can be challenged but not invited; for others the invite item shows
                // until an invite has been sent.
                if (userState.isAppUser()) {
                    item = menu.findItem(R.id.profile_option_invite_user);
                    item.setVisible(false);

                    item = menu.findItem(R.id.profile_option_challenge);
                    item.setVisible(true);
                } else {
                    if (invited) {
                        item = menu.findItem(R.id.profile_option_invite_user);
                        item.setVisible(false);

                    } else {
                        item = menu.findItem(R.id.profile_option_invite_user);
                        item.setVisible(true);

                    }

                    item = menu.findItem(R.id.profile_option_challenge);
                    item.setVisible(false);

                }

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Only ids handled here return true; any other id returns false so other handlers can take
        // the item.
        if (itemId == R.id.profile_option_change_image) {
            mChangeImageDialog.show();
        } else if (itemId == R.id.profile_option_invite) {
            inviteFriends();
        } else if (itemId == R.id.profile_option_account) {
            mCallbacks.onGoToAccount();
        } else if (itemId == R.id.add_friend || itemId == R.id.profile_option_add_friend) {

            // The menu path adds without confirmation, but removing goes through the dialog, the
            // same as the header follow button.
            favoriteUser(userState.getConsultedUserId());

        } else if (itemId == R.id.remove_friend || itemId == R.id.profile_option_remove_friend) {

            showRemoveFriendDialog();

        } else if (itemId == R.id.profile_option_chat) {

            goToChat();

        } else if (itemId == R.id.profile_option_challenge) {
            createGame();

        } else if (itemId == R.id.profile_option_invite_user) {

            inviteUser();

        } else if (itemId == R.id.profile_option_block_user) {

            showBlockUserDialog();

        } else if (itemId == R.id.profile_option_unblock_user) {

            unblockUser();

        } else if (itemId == R.id.profile_option_report_user) {
            reportUser();

        } else {
            return false;

        }

        return true;
    }

    private void reportUser() {
        // Opens the report screen for the viewed user's id.
        startActivity(ReportActivity.getIntent(getActivity(),userState.getConsultedUserId()));
    }

    public void inviteFriends() {
        // Checks the Facebook link first; the callback object, holding this fragment, carries out
        // the invite.
        mFacebookActions.checkLinkAndExecuteAction(getActivity(), new BaseProfileFragmentFacebookLinkCallback(this));

    }

    /**
     * Optimistic add: the friend flag and header change before the request and revert on
     * exception; the add-friend event is tagged only on success.
     */
    protected void favoriteUser(final long id) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPostExecute(BaseProfileFragment<?> friendsFragment, Void result) {
                super.onPostExecute(friendsFragment, result);

                AddFriendEvent fe = new AddFriendEvent();
                fe.setFrom("profile");
                mAnalyticsLogger.tagEvent(fe);

            }

            @Override
            protected void onPreExecute(FragmentActivity activity) {

                // Runs before doInBackground, so the UI shows the friend at once.
                userState.setFriend(true);
                headerViewPager.setIsFriend(true);

            }

            @Override
            protected void onException(BaseProfileFragment<?> friendsFragment, Exception e) {
                super.onException(friendsFragment, e);
                userState.setFriend(false);

                headerViewPager.setIsFriend(false);

            }

            @Override
            public Void doInBackground() {

                mCommonDataSource.addFavorite(id);

                return null;
            }

        }.execute(this);

    }

    /**
     * Mirror of favoriteUser: the flag is cleared first and restored to true if removeFavorite
     * throws.
     */
    protected void unFavoriteUser(final long id) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {

            @Override
            protected void onPostExecute(BaseProfileFragment<?> friendsFragment, Void result) {
                super.onPostExecute(friendsFragment, result);

                RemoveFriendEvent fe = new RemoveFriendEvent();
                fe.setFrom("profile");
                mAnalyticsLogger.tagEvent(fe);

            }

            @Override
            protected void onPreExecute(FragmentActivity activity) {

                userState.setFriend(false);
                headerViewPager.setIsFriend(false);

            }

            @Override
            protected void onException(BaseProfileFragment<?> friendsFragment, Exception e) {
                super.onException(friendsFragment, e);
                userState.setFriend(true);
                headerViewPager.setIsFriend(true);
            }

            @Override
            public Void doInBackground() {

                mCommonDataSource.removeFavorite(id);

                return null;
            }

        }.execute(this);

    }

    public void showRemoveFriendDialog() {
        if (userState != null) {

            try {

                Bundle args = new Bundle();
                // Action 0 is what onAccept maps to unFavoriteUser.
                args.putInt("action", 0);

                String message = getString(R.string.are_you_sure_unfriend, userState.getName());
                String accept = getString(R.string.yes);

                String cancel = getString(R.string.no);

                AcceptCancelDialogFragment dialog = AcceptCancelDialogFragment.newFragment(message, accept, cancel, args);
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "unfriend_dialog_tag");
            } catch (Exception e) {
                System.out.println("Set 'username' from Profile");
                e.printStackTrace();

            }

        }

    }

    public void showBlockUserDialog() {
        if (userState != null) {

            try {

                Bundle args = new Bundle();
                // Action 1 is what onAccept maps to blockUser.
                args.putInt("action", 1);

                String message = getString(R.string.are_you_sure_block, userState.getName());
                String accept = getString(R.string.yes);

                String cancel = getString(R.string.no);

                AcceptCancelDialogFragment dialog = AcceptCancelDialogFragment.newFragment(message, accept, cancel, args);
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "block_dialog_tag");
            } catch (Exception e) {
                System.out.println("Set 'username' from Profile");
                e.printStackTrace();

            }

        }

    }

    @Override
    public void onAccept(Bundle args) {
        // A bundle without "action", or with a value other than 0 or 1, does nothing.
        if (args.containsKey("action")) {

            switch (args.getInt("action")) {
            case 0:

                // Acts on the viewed user's current id, not on an id stored in the bundle.
                unFavoriteUser(userState.getConsultedUserId());
                break;

            case 1:
                blockUser(userState.getConsultedUserId());

                break;

            }

        }

    }

    /**
     * Cancelling leaves all state unchanged, since nothing has been applied before confirmation.
     */
    @Override
    public void onCancel(Bundle args) {

    }

    /**
     * Optimistic block: the flag and header change first and are reverted with unBlockUser on
     * exception; the block event is tagged on success.
     */
    protected void blockUser(final long userId) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPostExecute(BaseProfileFragment<?> friendsFragment, Void result) {
                super.onPostExecute(friendsFragment, result);

                BlockFriendEvent be = new BlockFriendEvent();
                be.setFrom("profile");
                mAnalyticsLogger.tagEvent(be);

            }

            @Override
            protected void onPreExecute(FragmentActivity activity) {
                userState.setBlocked(true);

                headerViewPager.blockUser();

            }

            @Override
            protected void onException(BaseProfileFragment<?> friendsFragment, Exception e) {
                super.onException(friendsFragment, e);
                userState.setBlocked(false);

                headerViewPager.unBlockUser();

            }

            @Override
            public Void doInBackground() {

                mCommonDataSource.addBlock(userId);

                return null;
            }

        }.execute(this);

    }

    /**
     * Unblocking needs no confirmation, unlike blocking.
     */
    public void unblockUser() {
        unBlockUser(userState.getConsultedUserId());

    }

    /**
     * Mirror of blockUser: the flag is cleared first and restored, with the header re-blocked, if
     * removeBlock throws.
     */
    protected void unBlockUser(final long userId) {
        new AuthDialogErrorManagedAsyncTask<BaseProfileFragment<?>, Void>() {
            @Override
            protected void onPostExecute(BaseProfileFragment<?> friendsFragment, Void result) {
                super.onPostExecute(friendsFragment, result);

                UnblockFriendEvent be = new UnblockFriendEvent();
                be.setFrom("profile");
                mAnalyticsLogger.tagEvent(be);

            }

            @Override
            protected void onPreExecute(FragmentActivity activity) {
                userState.setBlocked(false);

                headerViewPager.unBlockUser();

            }

            @Override
            protected void onException(BaseProfileFragment<?> friendsFragment, Exception e) {
                super.onException(friendsFragment, e);
                userState.setBlocked(true);

                headerViewPager.blockUser();

            }

            @Override
            public Void doInBackground() {

                mCommonDataSource.removeBlock(userId);

                return null;
            }

        }.execute(this);

    }

    /**
     * Host contract; onGoToAccount is reached from the header settings button and the account menu
     * item.
     */
    public static interface Callbacks {

        public void onGoToAccount();

    }

    /**
     * A null source tags nothing. The type is OWN when the viewed user is the signed-in user, even
     * if the friend flag is set; otherwise FRIEND if they are friends, otherwise OTHER.
     */
    public void tagEvent(String from) {

        if (from != null) {

            ProfileEventType type = ProfileEventType.PROFILE_EVENT_TYPE_OTHER;

            if ((userState.getConsultedUserId()) == mCredentialsManager.getUserId()) {
                type = ProfileEventType.PROFILE_EVENT_TYPE_OWN;
            } else if (userState.isFriend()) {
                type = ProfileEventType.PROFILE_EVENT_TYPE_FRIEND;
            }

            ProfileEvent pe = new ProfileEvent(from, type);
            mAnalyticsLogger.tagEvent(pe);

        }

    }

}
