/*
 * Shows the settings screen. It inflates the layout, wires the account, help, purchase and logout
 * buttons to the host's Callbacks, and keeps a set of preference checkboxes in step with both
 * local preferences and a remote preferences service. On resume the checkboxes are first filled
 * from DrabenexGamesPreferences, then LoadRemotePreferencesTask fetches the server copy and
 * overwrites the remotely stored ones; on pause every checkbox is written back locally. Clicking a
 * remotely stored checkbox runs SetRemotePreferenceTask, which sends the whole payload from
 * getPreferencesToSend and flips the box back if the call fails. Logout goes through one of three
 * nested dialogs, chosen by the account state.
 */
package com.drabenex.gamescommon.settings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analyticsevent.LogoutEvent;
import com.drabenex.gamescommon.analyticsevent.LogoutGuestEvent;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.settings.dialog.PasswordAcceptCancelDialogFragment;
import com.drabenex.gamescommon.settings.dialog.PasswordAcceptCancelDialogFragment_;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment;
import com.drabenex.useranalytics.UserInfoAnalytics;
import com.drabenex.utils.Utils;

import java.util.ArrayList;

import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment.IDialogOnAcceptListener;
/**
 * Fragment to set user preferences.
 */
@SuppressLint("ValidFragment")
public abstract class BaseSettingsFragment extends NavigationFragment<BaseSettingsFragment.Callbacks> {

    /**
     * Argument key; when absent, bindPurchasePremiumSection treats it as true, so the purchase row
     * is offered unless the creator passes false.
     */
    public static final String SHOW_PURCHASE_KEY = "show_purchase";
    /**
     * Argument key for a list of view ids inside the settings layout; bindHelpSection gives each
     * one a click listener that forwards to onHelpSectionClicked.
     */
    public static final String HELP_IDS_KEY = "help_ids";

    /**
     * Host contract. In this file, playSound receives 1 on most clicks and 2 only on LogoutDialog
     * cancel. onPurchaseClicked returns whether the host handled the purchase itself.
     */
    public interface Callbacks {
        public void onViewCreated(View settingsView);
        public boolean onPurchaseClicked();
        public void onLogoutClicked();
        public void onHelpSectionClicked(View v);
        public void onAccountClicked();
        public void onDoLogout();
        public void playSound(int enterSoundId);
    }

    private CheckBox toggleNotificationsVibrate;
    private CheckBox toggleNotificationsSound;
    private CheckBox toggleNotifications;
    private CheckBox toggleAskConfirmation;
    private CheckBox toggleFriendsOnlyGames;
    private CheckBox toggleMailNews;
    /**
     * Package-private; besides this fragment, SetRemotePreferenceTask reads it to store the
     * display-name choice in the credentials.
     */
    CheckBox toggleDisplayName;
    CheckBox toggleDisplayPicture;
    private CheckBox toggleAllowOGPosts;
    private View facebookTitleView;
    private View facebookLayoutView;
    /**
     * None of these collaborators is null-checked except mAnalyticsLogger, so they must be set
     * before onCreateView and onResume run.
     */
    protected AppUtils mAppUtils;
    protected DrabenexGamesPreferences mPreferences;
    private AvatarView userIcon;
    protected FacebookManager mFacebookManager;
    protected LoginDataSource mLoginDataSource;
    protected CredentialsManager mCredentialsManager;
    /**
     * May be null; MissingPasswordDialog then creates its own password dialog when the user
     * accepts.
     */
    protected PasswordAcceptCancelDialogFragment mPasswordAcceptCancelDialog;
    protected AnalyticsLogger mAnalyticsLogger;
    protected CommonDataSource mCommonDataSource;

    /**
     * Requires fragment arguments to be set, since getArguments() is dereferenced directly. Each
     * non-null id in the list must exist in the inflated layout, or findViewById returns null and
     * the call fails. A null list simply binds nothing.
     */
    protected void bindHelpSection(View view) {
        ArrayList<Integer> helpIdsList = getArguments().getIntegerArrayList(HELP_IDS_KEY);
        if (helpIdsList != null) {
            for (Integer helpId : helpIdsList) {
                if(helpId!=null){
                    view.findViewById(helpId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallbacks.onHelpSectionClicked(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Tagged on every logout button press, before the dialog choice is known; a guest's final
     * choice is logged separately as a LogoutGuestEvent.
     */
    final void analyticsLogoutEvent(){
        if(mAnalyticsLogger != null){
            mAnalyticsLogger.tagEvent(new LogoutEvent());
        }
    }
    protected void bindAccountSection(View view) {
        view.findViewById(R.id.btn_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.playSound(1);
                mCallbacks.onAccountClicked();
            }
        });
    }

    /**
     * Chooses the dialog by account state. A guest gets GuestLogoutDialog. A registered user with
     * no password who is not signed in socially gets MissingPasswordDialog, so logging out cannot
     * leave them without a way back in. Anyone else gets the plain LogoutDialog. The analytics
     * event, sound and onLogoutClicked fire before the branch in every case.
     */
    protected void bindLogoutSection(View view) {
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsLogoutEvent();
                mCallbacks.playSound(1);
                mCallbacks.onLogoutClicked();
                if (mCredentialsManager.isGuestUser()) {
                    GuestLogoutDialog.newFragment(getActivity(), mCallbacks, mFacebookManager, mLoginDataSource, mCredentialsManager, mAnalyticsLogger).show(getFragmentManager());
                }else {
                    if(!mCredentialsManager.getHasPass() && !mCredentialsManager.isUserSignedInAsSocial()){
                        MissingPasswordDialog.newFragment(getActivity(), mCallbacks, mPasswordAcceptCancelDialog).show(getFragmentManager());
                    }else{
                        showLogoutDialog();
                    }
                }


            }
        });
    }

    /**
     * Offers a guest three ways out: sign up, link with Facebook, or log out. It records which one
     * was taken, and records "cancel" if the dialog is dismissed without any.
     */
    public static class GuestLogoutDialog extends ThreeVerticalButtonsDialogFragment implements ThreeVerticalButtonsDialogFragment.IDialogThreeVerticalButtonsListener {
        Callbacks callbacks;
        private FacebookManager facebookManager;
        private LoginDataSource loginDataSource;
        private CredentialsManager credentialsManager;
        private AnalyticsLogger analyticsLogger;
        /**
         * Set by analyticsLogoutGuestEvent so that onDismiss does not log a second, "cancel" event
         * after a button already logged one.
         */
        private boolean optionSelected;


        /**
         * Used when the framework recreates the dialog; the collaborators stay null until onAttach
         * fills them from the activity.
         */
        public GuestLogoutDialog() {
            super();
            // Makes the dialog its own target fragment; this instance is the one that implements
            // the three-button listener.
            setTargetFragment(this, 0);
            optionSelected = false;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // restored through the constructor without arguments: its host and the beans are taken again
            if (callbacks == null) {
                callbacks = (Callbacks) activity;
                facebookManager = FacebookManager_.getInstance_(activity);
                loginDataSource = LoginDataSource_.getInstance_(activity);
                credentialsManager = CredentialsManager_.getInstance_(activity);
                analyticsLogger = AnalyticsLogger_.getInstance_(activity);
            }
        }

        /**
         * Used only by newFragment, which passes in the fragment's live collaborators; the
         * callbacks are set separately by newFragment.
         */
        private GuestLogoutDialog(FacebookManager facebookManager, LoginDataSource loginDataSource, CredentialsManager credentialsManager, AnalyticsLogger analyticsLogger) {
            super();
            setTargetFragment(this, 0);
            this.facebookManager = facebookManager;
            this.loginDataSource = loginDataSource;
            this.credentialsManager = credentialsManager;
            this.analyticsLogger = analyticsLogger;
            optionSelected = false;
        }

        public static GuestLogoutDialog newFragment(Context context,
                                               Callbacks callbacks, FacebookManager facebookManager, LoginDataSource userClient, CredentialsManager credentialsManager, AnalyticsLogger analyticsLogger) {
            GuestLogoutDialog dialog = new GuestLogoutDialog(facebookManager, userClient, credentialsManager, analyticsLogger);
            // The button labels are sign-up, Facebook link and logout; they line up with the
            // first, second and third button handlers below.
            dialog.setArguments(getBundle(context.getString(R.string.logging_out),
                    context.getString(R.string.dialog_logout), context.getString(R.string.sign_up), context.getString(R.string.facebook_link), context.getString(R.string.logout), R.layout.guest_three_vertical_buttons_dialog, null));
            dialog.setCallbacks(callbacks);
            return dialog;
        }


        /**
         * Dismissal comes after any button click as well, so optionSelected tells a real cancel
         * apart from a dialog closed by a chosen option.
         */
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            if (!optionSelected) {
                analyticsLogoutGuestEvent("cancel");
            }
        }

        /**
         * When analyticsLogger is null nothing is tagged and optionSelected stays false, so the
         * later dismiss also logs nothing.
         */
        private void analyticsLogoutGuestEvent(String option) {
            if (analyticsLogger != null) {
                LogoutGuestEvent event = new LogoutGuestEvent();
                event.setOptionsSelected(option);
                analyticsLogger.tagEvent(event);
                optionSelected = true;
            }
        }

        @Override
        public void onFirstButtonClick(Bundle extras) {
            callbacks.playSound(1);
            analyticsLogoutGuestEvent("email_signup");
            callbacks.onAccountClicked();
        }

        @Override
        public void onSecondButtonClick(Bundle extras) {
            analyticsLogoutGuestEvent("link_with_facebook");
            // An anonymous subclass with an empty body; the task runs with this dialog as its
            // target and receives the same collaborators plus the "logout" string.
            new LinkFacebookAsyncTask<GuestLogoutDialog, GuestLogoutDialog>(getString(R.string.loading), facebookManager, loginDataSource, credentialsManager, analyticsLogger, "logout") {

            }.execute(this);
        }

        @Override
        public void onThirdButtonClick(Bundle extras) {
            callbacks.playSound(1);
            analyticsLogoutGuestEvent("logout");
            callbacks.onDoLogout();
        }

        public void setCallbacks(Callbacks callbacks) {
            this.callbacks = callbacks;
        }

        public void show(FragmentManager fManager){
            super.show(fManager, "logout_dialog");
        }
    }

    /**
     * Checkbox values are applied only while a Facebook id exists. Visibility is refreshed in
     * every case, so unlinking hides the section even when the values are not touched.
     */
    private void updateFacebookSection(boolean fbDisplayName, boolean fbDisplayPicture, boolean fbAllowOGPosts){
        if (mCredentialsManager.getFacebookId() != null) {
            toggleDisplayName.setChecked(fbDisplayName);
            toggleDisplayPicture.setChecked(fbDisplayPicture);
            toggleAllowOGPosts.setChecked(fbAllowOGPosts);
        }
        updateFacebookSectionVisibility();
    }

    private void updateFacebookSectionVisibility() {
        // Both views come from bindPreferencesSection; if either id is missing from the layout,
        // the visibility is left as inflated.
        if(facebookTitleView!=null&&facebookLayoutView!=null) {
            boolean userLinkedWithFacebook = mCredentialsManager.getFacebookId() != null;
            int visibility = userLinkedWithFacebook ? View.VISIBLE : View.GONE;
            facebookTitleView.setVisibility(visibility);
            facebookLayoutView.setVisibility(visibility);
        }
    }

    /**
     * Each stored flag defaults to true when the key is absent, so a first launch shows every box
     * checked before the remote values arrive.
     */
    private void updatePreferencesFromLocalStorage() {
        toggleNotifications.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS, true));
        toggleNotificationsSound.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS_SOUND, true));
        toggleNotificationsVibrate.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS_VIBRATE, true));
        toggleAskConfirmation.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.ASK_CONFIRMATION, true));
        toggleFriendsOnlyGames.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.FAVORITES_ONLY, true));
        toggleMailNews.setChecked(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.MAIL_NEWS, true));
        boolean fbDisplayName = mPreferences.getBoolean(DrabenexGamesPreferences.Preference.DISPLAY_FACEBOOK_NAME, true);
        boolean fbDisplayPicture = mPreferences.getBoolean(DrabenexGamesPreferences.Preference.DISPLAY_FACEBOOK_PICTURE, true);
        boolean allowOGPosts = mPreferences.getBoolean(DrabenexGamesPreferences.Preference.ALLOW_OG_POSTS, true);
        updateFacebookSection(fbDisplayName, fbDisplayPicture, allowOGPosts);
    }

    /**
     * Only favorites-only, mail news and, while linked to Facebook, the three Facebook flags are
     * sent. Notification, sound, vibrate and ask-confirmation boxes exist only locally. With no
     * Facebook id the three Facebook setters are never called.
     */
    protected PreferencesDTO getPreferencesToSend() {
        PreferencesDTO payload = new PreferencesDTO();
        payload.setFavoritesOnly(toggleFriendsOnlyGames.isChecked());
        payload.setMailNews(toggleMailNews.isChecked());
        if (mCredentialsManager.getFacebookId() != null){
            payload.setFBShowName(toggleDisplayName.isChecked());
            payload.setFBShowPicture(toggleDisplayPicture.isChecked());
            payload.setAllowOGPosts(toggleAllowOGPosts.isChecked());
        }
        return payload;
    }

    /**
     * Runs on every onResume, so the remote values replace the locally restored ones each time the
     * screen comes back.
     */
    protected void launchUpdateRemotePreferencesTask() {
        new LoadRemotePreferencesTask(this).execute(this);
    }


    /**
     * Null fields fall back to defaults: favoritesOnly to false and the other four to true. For
     * example, a response with only mailNews=false leaves friends-only unchecked, mail news
     * unchecked and all Facebook boxes checked.
     */
    protected void loadPreferences(PreferencesDTO preferences) {
        boolean favoritesOnly = preferences.isFavoritesOnly()!=null?preferences.isFavoritesOnly():false;
        boolean mailNews = preferences.isMailNews()!=null?preferences.isMailNews():true;
        boolean fbDisplayName = preferences.isFBShowName()!=null?preferences.isFBShowName():true;
        boolean fbDisplayPicture = preferences.isFBShowPicture()!=null?preferences.isFBShowPicture():true;
        boolean allowOGPosts = preferences.allowOGPosts()!=null?preferences.allowOGPosts():true;
        toggleFriendsOnlyGames.setChecked(favoritesOnly);
        toggleMailNews.setChecked(mailNews);
        updateFacebookSection(fbDisplayName, fbDisplayPicture, allowOGPosts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host sees the view through onViewCreated before any section is bound.
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        mCallbacks.onViewCreated(view);
        bindAccountSection(view);
        bindPreferencesSection(view);
        bindHelpSection(view);
        bindPurchasePremiumSection(view);
        bindLogoutSection(view);
        // Show game version.
        ((TextView) view.findViewById(R.id.txt_version)).setText("v" + Utils.getAppVersion(getActivity()));
        // Logged on every view creation, which includes recreation after a configuration change.
        UserInfoAnalytics.trackCustomEvent(getApplicationContext(), CommonUserInfoKeys.NAVIGATION_VIEW_PROFILE_SETTINGS);

        return view;
    }

    /**
     * Must run before onResume, because updatePreferencesFromLocalStorage and onPause dereference
     * every checkbox found here. The first three toggles are force-enabled.
     */
    protected void bindPreferencesSection(View view) {
        toggleNotifications = (CheckBox) view.findViewById(R.id.toggle_notifications);
        toggleNotifications.setEnabled(true);
        toggleNotificationsSound = (CheckBox) view.findViewById(R.id.toggle_notifications_sound);
        toggleNotificationsSound.setEnabled(true);
        toggleNotificationsVibrate = (CheckBox) view.findViewById(R.id.toggle_notifications_vibrate);
        toggleNotificationsVibrate.setEnabled(true);
        toggleAskConfirmation = (CheckBox) view.findViewById(R.id.toggle_ask_confirmation);
        toggleFriendsOnlyGames = (CheckBox) view.findViewById(R.id.toggle_friends_only_games);
        toggleMailNews = (CheckBox) view.findViewById(R.id.toggle_mail_news);

        toggleDisplayName = (CheckBox) view.findViewById(R.id.toggle_display_name);
        toggleDisplayPicture = (CheckBox) view.findViewById(R.id.toggle_display_picture);
        toggleAllowOGPosts = (CheckBox) view.findViewById(R.id.toggle_allow_og_posts);
        facebookTitleView = view.findViewById(R.id.facebook_title);
        facebookLayoutView = view.findViewById(R.id.facebook_layout);
        setRemotePreferenceClickListener(toggleFriendsOnlyGames);
        setRemotePreferenceClickListener(toggleMailNews);

        // The Facebook boxes get remote listeners only if the user was linked when the view was
        // built; linking later needs a new view before clicks on them are sent.
        if (mCredentialsManager.getFacebookId() != null) {
            setRemotePreferenceClickListener(toggleDisplayName);
            setRemotePreferenceClickListener(toggleDisplayPicture);
            setRemotePreferenceClickListener(toggleAllowOGPosts);
        }
        userIcon = (AvatarView) view.findViewById(R.id.userIcon);
        // A first avatar with no photo URL and the picture flag forced on; displayAvatar in
        // onResume replaces it with the stored photo URL and flag.
        userIcon.displayIconImage(new IUserPopulable() {
            @Override
            public Long getId(){
                return mCredentialsManager.getUserId();
            }
            @Override
            public String getName() {
                return mCredentialsManager.getUsername();
            }

            @Override
            public String getPhotoUrl() {
                return null;
            }

            @Override
            public String getFacebookId() {
                return mCredentialsManager.getFacebookId();
            }

            @Override
            public boolean isFbShowPicture() {
                return true;
            }
        });

    }

    /**
     * Passes false, so the dialog uses the default accept/cancel layout rather than the red-green
     * one.
     */
    protected void showLogoutDialog(){
        LogoutDialog.newFragment(getActivity(), mCallbacks, false).show(getFragmentManager());
    }

    /**
     * Reads the credentials each time a value is requested, so a choice stored by
     * SetRemotePreferenceTask shows up on the next call.
     */
    protected void displayAvatar(AvatarView userIcon) {
        userIcon.displayIconImage(new IUserPopulable() {

            @Override
            public Long getId(){
                return mCredentialsManager.getUserId();
            }
            @Override
            public String getName() {
                return mCredentialsManager.getUsername();
            }

            @Override
            public String getPhotoUrl() {
                return mCredentialsManager.getPhotoUrl();
            }

            @Override
            public String getFacebookId() {
                return mCredentialsManager.getFacebookId();
            }

            @Override
            public boolean isFbShowPicture() {
                return mCredentialsManager.getFbShowPicture();
            }
        });

    }

    /**
     * Shown only when the argument allows it and the app is not the pro version. Otherwise the
     * purchase text and button keep their layout visibility and get no listener.
     */
    protected void bindPurchasePremiumSection(View view) {
        if (getArguments().getBoolean(SHOW_PURCHASE_KEY, true)) {
            if (!mAppUtils.isAppProVersion()) {
                view.findViewById(R.id.txt_purchase).setVisibility(View.VISIBLE);
                View btnPurchase = view.findViewById(R.id.btn_purchase);
                btnPurchase.setVisibility(View.VISIBLE);
                btnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.playSound(1);
                        try {
                            // A false return means the host did not handle it, so the market page
                            // is opened instead. The dummy callbacks always return false, so they
                            // always reach the market.
                            boolean interruption = mCallbacks.onPurchaseClicked();
                            if(!interruption){
                                Intent interruptionIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(((IApplicationMarket) getActivity().getApplication()).getPROMarketURL()));
                                startActivity(interruptionIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Local values first, so the screen is filled at once; the remote task then overwrites the
     * remotely stored boxes when it completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePreferencesFromLocalStorage();
        launchUpdateRemotePreferencesTask();
        displayAvatar(userIcon);
    }

    /**
     * Saves all nine boxes locally, including the Facebook ones while they are hidden, so the next
     * onResume restores them even before the server answers.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS, toggleNotifications.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS_SOUND, toggleNotificationsSound.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.NOTIFICATIONS_VIBRATE, toggleNotificationsVibrate.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.ASK_CONFIRMATION, toggleAskConfirmation.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.MAIL_NEWS, toggleMailNews.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.FAVORITES_ONLY, toggleFriendsOnlyGames.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.DISPLAY_FACEBOOK_NAME, toggleDisplayName.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.DISPLAY_FACEBOOK_PICTURE, toggleDisplayPicture.isChecked());
        mPreferences.putBoolean(DrabenexGamesPreferences.Preference.ALLOW_OG_POSTS, toggleAllowOGPosts.isChecked());
    }

    /**
     * Empty hook, called after a successful remote save; subclasses can override it to react.
     */
    protected void onFinishSetPreferences() {}

    /**
     * By the time onClick runs, the CheckBox has already flipped its checked state, so the task
     * sends the new value.
     */
    protected void setRemotePreferenceClickListener(final CheckBox preference) {
        preference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetRemotePreferenceTask(BaseSettingsFragment.this, preference).execute(BaseSettingsFragment.this);
            }
        });
    }

    /**
     * Used while no host is attached: every method does nothing, and onPurchaseClicked returns
     * false.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onViewCreated(View settingsView) {

            }

            @Override
            public boolean onPurchaseClicked() {
                return false;
            }

            @Override
            public void onLogoutClicked() {

            }

            @Override
            public void onHelpSectionClicked(View v) {
            }

            @Override
            public void onAccountClicked() {
            }

            @Override
            public void onDoLogout() {
            }

            @Override
            public void playSound(int enterSoundId) {
            }
        };
    }

    /**
     * Fetches the remote preferences off the UI thread and applies them through loadPreferences on
     * completion.
     */
    static class LoadRemotePreferencesTask extends
    		AuthDialogErrorManagedAsyncTask<BaseSettingsFragment, PreferencesDTO> {

    	final BaseSettingsFragment settingsFragment;

    	LoadRemotePreferencesTask(BaseSettingsFragment settingsFragment) {
    		super();
    		this.settingsFragment = settingsFragment;
    	}

    	@Override
    	public PreferencesDTO doInBackground() throws Exception {
    		return settingsFragment.mCommonDataSource.getPreferences();
    	}

    	@Override
    	protected void onPostExecute(BaseSettingsFragment target, PreferencesDTO result) {
    		// Preferences are applied before the base class's post-execute handling runs.
    		settingsFragment.loadPreferences(result);
    		super.onPostExecute(target, result);
    	}

    }

    /**
     * The plain logout confirmation: accept logs out, cancel only plays a sound.
     */
    public static class LogoutDialog extends AcceptCancelDialogFragment
    		implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    	BaseSettingsFragment.Callbacks callbacks;

    	/**
    	 * Static, so one value is shared by every LogoutDialog. The last newFragment call decides
    	 * the layout for any instance, including one recreated through the no-argument
    	 * constructor.
    	 */
    	protected static boolean cancelButtonGreen = false;

    	public LogoutDialog() {
    		super();
    		setTargetFragment(this, 0);
    	}

    	public static LogoutDialog newFragment(Context context,
    			BaseSettingsFragment.Callbacks callbacks, boolean cancelButtonGreen) {
    		// Written before the instance exists, because getViewResource reads the static flag
    		// rather than anything stored on the instance.
    		LogoutDialog.cancelButtonGreen = cancelButtonGreen;
    		LogoutDialog dialog = new LogoutDialog();
    		Bundle args = getBundle(
    				context.getString(R.string.attention), 
    				context.getString(R.string.dialog_logout), 
    				context.getString(R.string.logout),
    				context.getString(R.string.cancel),
    				null,
    				true);
    		dialog.setArguments(args);
    		dialog.setCallbacks(callbacks);
    		return dialog;
    	}

    	@Override
    	protected int getViewResource() {
    		return cancelButtonGreen ? R.layout.etermaxtools_accept_cancel_dialog_red_green : super.getViewResource();
    	}

    	@Override
    	public void onAccept(Bundle bundle) {
    		// Logout is requested before the sound is played.
    		callbacks.onDoLogout();
    		callbacks.playSound(1);
    	}

    	@Override
    	public void onCancel(Bundle bundle) {
    		callbacks.playSound(2);
    	}

    	public void setCallbacks(BaseSettingsFragment.Callbacks callbacks) {
    		this.callbacks = callbacks;		
    	}

    	public void show(FragmentManager manager) {
    		super.show(manager, "logout_dialog");		
    	}
    }

    /**
     * Tells a user without a password that one must be set, then opens the password dialog on OK.
     */
    public static class MissingPasswordDialog extends AcceptDialogFragment
    		implements AcceptDialogFragment.IDialogOnAcceptListener {

    	private PasswordAcceptCancelDialogFragment dialog;

    	public MissingPasswordDialog() {
    		super();
    		setTargetFragment(this, 0);
    	}

    	public static MissingPasswordDialog newFragment(Context context, BaseSettingsFragment.Callbacks callbacks, PasswordAcceptCancelDialogFragment dialog) {
    		MissingPasswordDialog fragment = new MissingPasswordDialog();
    		Bundle args = getBundle(
    				context.getString(R.string.must_set_pass_title), 
    				context.getString(R.string.must_set_pass_desc), 
    				context.getString(R.string.ok));
    		fragment.setArguments(args);
    		fragment.setPasswordDialog(dialog);

    		return fragment;
    	}

    	private void setPasswordDialog(PasswordAcceptCancelDialogFragment dialog) {
    		this.dialog = dialog;		
    	}

    	@Override
    	public void onAccept(Bundle bundle) {
    		// After recreation the field is null because only newFragment sets it, so a fresh
    		// password dialog is obtained from the activity.
    		if (dialog == null)
    			dialog = PasswordAcceptCancelDialogFragment_.getInstance_(getActivity());
    		dialog.show(getFragmentManager());		
    	}

    	public void show(FragmentManager manager) {
    		super.show(manager, "missing_password_dialog");		
    	}
    }

    /**
     * Pushes the full remote preferences payload after a checkbox click and restores the box if
     * the call throws.
     */
    static class SetRemotePreferenceTask extends AuthDialogErrorManagedAsyncTask<BaseSettingsFragment, Void> {

    	final BaseSettingsFragment settingsFragment;
    	private CheckBox toggle;

    	public SetRemotePreferenceTask(BaseSettingsFragment settingsFragment, CheckBox toggle) {
    		super();
    		this.settingsFragment = settingsFragment;
    		this.toggle = toggle;

    		// Done on the UI thread before the request, so the credentials hold the new Facebook
    		// name and picture choices even if the remote call later fails.
    		if (settingsFragment.mCredentialsManager.getFacebookId() != null) {
    			settingsFragment.mCredentialsManager.storeFbShowName(settingsFragment.toggleDisplayName.isChecked());
    			settingsFragment.mCredentialsManager.storeFbShowPicture(settingsFragment.toggleDisplayPicture.isChecked());
    		}
    	}

    	@Override
    	public Void doInBackground() throws Exception {
    		// The payload is built when the background work runs, so it reflects every checkbox as
    		// it is at that moment, not only the clicked one.
    		settingsFragment.mCommonDataSource.setPreferences(settingsFragment.getPreferencesToSend());
    		return null;
    	}

    	@Override
    	protected void onException(BaseSettingsFragment target, Exception ex) {
    		//rollback del cambio en el check
    		toggle.setChecked(!toggle.isChecked());

    		super.onException(target, ex);
    	}

    	@Override
    	protected void onPostExecute(BaseSettingsFragment target, Void result) {
    		// The base post-execute runs first, then the subclass hook.
    		super.onPostExecute(target, result);
    		settingsFragment.onFinishSetPreferences();
    	}

    }
}
