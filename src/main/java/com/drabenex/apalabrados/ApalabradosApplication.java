package com.drabenex.apalabrados;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.Glide;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesApplication;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.glide.model.UserAvatarModelLoader;
import com.drabenex.gamescommon.login.ui.DebugFragment;
import com.drabenex.gamescommon.mediation.MediationManager;
import com.drabenex.gamescommon.notification.gcm.IApplicationGCM;
import com.drabenex.gamescommon.sounds.IAppSounds;
import com.drabenex.tools.IApplicationDevice;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.navigation.IApplicationDebug;
import com.drabenex.tools.navigation.IFragmentActivity;
import com.drabenex.tools.bugcatcher.BugCatcher;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.IApplicationAuthAsyncTaskListener;
import com.drabenex.tools.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The application (the free edition): what the screens and the libraries ask of it, and the analytics
 * trackers registered at start.
 */
public class ApalabradosApplication extends DrabenexGamesApplication implements
        DrabenexGamesPreferences.IApplicationSettings, AppUtils.IApplicationVersion, IApplicationDevice,
        IApplicationMarket, MediationManager.IApplicationMediation, IApplicationGCM, IAppSounds,
        FacebookManager.IApplicationFBManager, IApplicationDebug, IApplicationAuthAsyncTaskListener {

    private static final String PRO_PACKAGE = "com.drabenex.apalabrados.pro";

    @Override
    public void onCreate() {
        super.onCreate();
        // debug builds: the libraries' debug options, and the bug catcher for crashes
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        StaticConfiguration.init(debug);
        if (debug) {
            new BugCatcher(this).onStartApplication(this);
        }
        ApalabradosAnalyticsManager_.getInstance_(this).initialize(this);
        // avatars: Glide loads a user's picture in the size each view asks for
        Glide.get(this).register(IUserPopulable.class, InputStream.class, new UserAvatarModelLoader.Factory());
    }

    /**
     * @return whether ads always go through the default mediation instead of the one the server configures
     */
    public boolean isDefaultMediationOnly() {
        return false;
    }

    @Override
    public boolean isProVersion() {
        return false;
    }

    @Override
    public String getSettingsPreferenceFile() {
        return "apalabrados_settings";
    }

    @Override
    public String getDeviceType() {
        return "ANDROID";
    }

    @Override
    public String getMarketURL() {
        return "market://details?id=" + getPackageName();
    }

    @Override
    public String getPROMarketURL() {
        return "market://details?id=" + PRO_PACKAGE;
    }

    @Override
    public MediationManager.AdMediatorType getDefaultMediation() {
        return MediationManager.AdMediatorType.admob;
    }

    @Override
    public String getGCMSenderId() {
        return getString(R.string.fcm_sender_id);
    }

    // the game's own sounds play through SoundPlayer: none to add to the common SoundManager
    @Override
    public ArrayList<Integer> getApplicationSounds() {
        return new ArrayList<Integer>();
    }

    // the Facebook SDK's own manifest entry
    @Override
    public String getFBAppID() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void showDebugOptions(IFragmentActivity activity) {
        activity.replaceContent(DebugFragment.getNewFragment());
    }

    // the session was lost and could not be renewed
    @Override
    public void onAuthenticationException(Activity activity) {
        goToLogin(activity);
    }
}
