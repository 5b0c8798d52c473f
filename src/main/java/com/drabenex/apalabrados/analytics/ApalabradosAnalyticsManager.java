/*
 * Sends gameplay, navigation, monetization and skin A/B test events to analytics. initialize
 * registers an Amplitude tracker with a fixed key list and an AppsFlyer tracker with an empty one.
 * Each on* method builds an event object and hands it to trackEvent, which logs it and forwards it
 * to UserInfoAnalytics with the shared context field. That field is filled by the singleton
 * subclass ApalabradosAnalyticsManager_. Skin events use a two-step dispatch: an Action (attempt
 * to buy, buy or use) holding a skin code calls into a TestPeriod (started, finished or NA), and
 * the TestPeriod supplies the status string stored with the event.
 */
package com.drabenex.apalabrados.analytics;

import android.app.Application;
import android.content.Context;

import com.drabenex.apalabrados.analytics.event.BaseEvent;
import com.drabenex.apalabrados.analytics.event.GameplayCreateGame;
import com.drabenex.apalabrados.analytics.event.GameplayGameFinished;
import com.drabenex.apalabrados.analytics.event.GameplayGameReject;
import com.drabenex.apalabrados.analytics.event.GameplayNotEnoughCoins;
import com.drabenex.apalabrados.analytics.event.GameplayPuUsed;
import com.drabenex.apalabrados.analytics.event.GameplayTurnPassed;
import com.drabenex.apalabrados.analytics.event.GameplayTurnPlayed;
import com.drabenex.apalabrados.analytics.event.GameplayTurnSwapped;
import com.drabenex.apalabrados.analytics.event.GameplayUseValidatorByCoins;
import com.drabenex.apalabrados.analytics.event.MonetizationBuyProduct;
import com.drabenex.apalabrados.analytics.event.NavigationCloseValidatorPopup;
import com.drabenex.apalabrados.analytics.event.NavigationShowValidationPopup;
import com.drabenex.apalabrados.analytics.event.NavigationViewDashboard;
import com.drabenex.apalabrados.analytics.event.NavigationViewFriends;
import com.drabenex.apalabrados.analytics.event.NavigationViewHamburgerTab;
import com.drabenex.apalabrados.analytics.event.NavigationViewShop;
import com.drabenex.apalabrados.analytics.event.SkinsAttempToBuySkinAfterTest;
import com.drabenex.apalabrados.analytics.event.SkinsBuySkinAfterTest;
import com.drabenex.apalabrados.analytics.event.SkinsClickSkinsButton;
import com.drabenex.apalabrados.analytics.event.SkinsFinishTestingTimeUsingClassicSkin;
import com.drabenex.apalabrados.analytics.event.SkinsNotBuySkinAfterTest;
import com.drabenex.apalabrados.analytics.event.SkinsTestSkin;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.chat.log.CLogger;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.useranalytics.UserInfoAnalytics;
import com.drabenex.useranalytics.UserInfoKey;
import com.drabenex.useranalytics.amplitude.AmplitudeTracker;
import com.drabenex.useranalytics.appsflyer.AppsFlyerTracker;
import com.drabenex.useranalytics.tracker.Tracker;

import java.util.Locale;

import com.drabenex.apalabrados.analytics.event.SkinsAttempToBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsBuySkin;
import com.drabenex.apalabrados.analytics.event.SkinsUseSkin;
public class ApalabradosAnalyticsManager {

    /**
     * Log tag used by trackEvent.
     */
    private static final String TAG = ApalabradosAnalyticsManager.class.getSimpleName();

    /**
     * Not assigned in this class; ApalabradosAnalyticsManager_ sets it to the application context
     * in init_. trackEvent, onLogin, onGameRejected and the user-attribute setters all read it,
     * and onGameRejected dereferences it directly, so it must be set before any of them run.
     */
    Context context;

    /**
     * Created in initialize and kept so onLogin can forward logins; it stays null until initialize
     * runs, so onLogin before initialize throws a NullPointerException.
     */
    private Tracker mAmplitudeTracker;

    /**
     * Builds a new array on each call. It lists the app's own keys together with chat and GDPR
     * keys from shared modules, and initialize passes it to the Amplitude registration. SKINS_TAG
     * appears here, so the skin A/B user attribute is covered too.
     */
    private UserInfoKey[] getAmplitudeInfoKeys() {
        return new UserInfoKey[]{
                ApalabradosUserInfoKeys.CONVERSION_SHOW_LANDING,
                ApalabradosUserInfoKeys.CONVERSION_REGISTER_OK,
                ApalabradosUserInfoKeys.CONVERSION_CLICK_BUTTON,
                //GAMEPLAY
                ApalabradosUserInfoKeys.GAMEPLAY_CHANGE_TURN,
                ApalabradosUserInfoKeys.GAMEPLAY_GAME_REJECT,
                ApalabradosUserInfoKeys.GAMEPLAY_GAME_FINISH,
                ApalabradosUserInfoKeys.GAMEPLAY_USE_GAME_PU,
                ApalabradosUserInfoKeys.GAMEPLAY_CREATE_GAME,
                ApalabradosUserInfoKeys.GAMEPLAY_CHANGE_LETTERS,
                //NAVIGATION
                ApalabradosUserInfoKeys.NAVIGATION_VIEW_DASHBOARD,
                ApalabradosUserInfoKeys.NAVIGATION_VIEW_FRIENDS,
                ApalabradosUserInfoKeys.NAVIGATION_VIEW_HAMBURGER_TAB,
                ApalabradosUserInfoKeys.NAVIGATION_VIEW_SHOP,
                ApalabradosUserInfoKeys.NAVIGATION_SHOW_CHANGE_LETTERS_POPUP,
                ApalabradosUserInfoKeys.NAVIGATION_SHOW_VALIDATOR_POPUP,
                ApalabradosUserInfoKeys.GAMEPLAY_USE_VALIDATOR_BY_VIDEO_AD,
                ApalabradosUserInfoKeys.GAMEPLAY_USE_VALIDATOR_BY_COINS,
                ApalabradosUserInfoKeys.NAVIGATION_CLOSE_VALIDATOR_POPUP,
                //RENEWAL VALIDATOR
                ApalabradosUserInfoKeys.NAVIGATION_SHOW_RENEWAL_VALIDATOR_POPUP,
                //MONETIZATION
                ApalabradosUserInfoKeys.MONETIZATION_BUY_PRODUCT,
                //SKIN TEST
                ApalabradosUserInfoKeys.SKINS_BUY_SKIN,
                ApalabradosUserInfoKeys.SKINS_TEST_SKIN,
                ApalabradosUserInfoKeys.SKINS_BUY_SKIN_AFTER_TEST,
                ApalabradosUserInfoKeys.SKINS_NOT_BUY_SKIN_AFTER_TEST,
                ApalabradosUserInfoKeys.SKINS_USE_SKIN,
                ApalabradosUserInfoKeys.SKINS_ATTEMP_TO_BUY_SKIN,
                ApalabradosUserInfoKeys.SKINS_ATTEMP_TO_BUY_SKIN_AFTER_TEST,
                ApalabradosUserInfoKeys.SKINS_CLICK_SKINS_BUTTON,
                ApalabradosUserInfoKeys.SKINS_FINISH_TESTING_TIME_USING_CLASSIC_SKIN,
                ApalabradosUserInfoKeys.SKINS_TAG,
                //CHAT
                ChatUserInfoKeys.NAVIGATION_VIEW_CHAT_WINDOW,
                ChatUserInfoKeys.NAVIGATION_VIEW_CHATS,
                ChatUserInfoKeys.NAVIGATION_VIEW_NEW_CHAT,
                ChatUserInfoKeys.NAVIGATION_VIEW_NEW_GROUP,
                ChatUserInfoKeys.SOCIAL_CLICK_CAMERA,
                ChatUserInfoKeys.SOCIAL_CLICK_GALLERY,
                ChatUserInfoKeys.SOCIAL_CLICK_LOAD_PREVIOUS_MESSAGES,
                ChatUserInfoKeys.SOCIAL_COPY_MESSAGE,
                ChatUserInfoKeys.NAVIGATION_VIEW_CHAT_WINDOW,
                ChatUserInfoKeys.SOCIAL_CREATE_GROUP_CHAT,
                ChatUserInfoKeys.SOCIAL_DELETE_MESSAGE,
                ChatUserInfoKeys.SOCIAL_FORWARD_MESSAGE,
                ChatUserInfoKeys.SOCIAL_SEND_MESSAGE,
                ChatUserInfoKeys.SOCIAL_SINGLE_CHAT_OPTIONS,
                // GDPR
                CommonUserInfoKeys.GDPR_ACCEPT_TERMS,
                CommonUserInfoKeys.GDPR_CLICK_TERMS,
                CommonUserInfoKeys.GDPR_SHOW_POPUP,
        };
    }

    /**
     * Package-private and final so the nested TestPeriod classes can reach it through their
     * manager reference. It logs the event name and attributes, then forwards both to
     * UserInfoAnalytics with the shared context.
     */
    final void trackEvent(BaseEvent event) {
        CLogger.d(TAG, "Tracking event : " + event.getEventName().name() + " Attr: " + event.getAttributes().toString());
        UserInfoAnalytics.trackCustomEvent(context, event.getEventName(), event.getAttributes());
    }

    /**
     * Each create* factory binds a new object to this manager. For example,
     * createBuyAction("x").doAction(createTestPeriodStarted()) ends in
     * TestPeriodStarted.buyAction("x"), which tracks SkinsBuySkin with "x" and "started".
     */
    public ApalabradosAnalyticsManager.AttempToBuyAction createAttempToBuyAction(String skinCode) {
        return new ApalabradosAnalyticsManager.AttempToBuyAction(this, skinCode);
    }

    public ApalabradosAnalyticsManager.BuyAction createBuyAction(String skinCode) {
        return new ApalabradosAnalyticsManager.BuyAction(this, skinCode);
    }

    public ApalabradosAnalyticsManager.TestPeriodFinished createTestPeriodFinished() {
        return new ApalabradosAnalyticsManager.TestPeriodFinished(this);
    }

    public ApalabradosAnalyticsManager.TestPeriodNA createTestPeriodNA() {
        return new ApalabradosAnalyticsManager.TestPeriodNA(this);
    }

    public ApalabradosAnalyticsManager.TestPeriodStarted createTestPeriodStarted() {
        return new ApalabradosAnalyticsManager.TestPeriodStarted(this);
    }

    public ApalabradosAnalyticsManager.UseAction createUseAction(String skinCode) {
        return new ApalabradosAnalyticsManager.UseAction(this, skinCode);
    }

    /**
     * Must run before onLogin, because it creates the tracker that onLogin uses. AppsFlyer is
     * registered with an empty key array, while Amplitude gets the full list from
     * getAmplitudeInfoKeys.
     */
    public void initialize(Application application) {
        mAmplitudeTracker = new AmplitudeTracker();

        UserInfoKey[] amplitudeInfoKeys = this.getAmplitudeInfoKeys();
        UserInfoAnalytics.registerTrackerForEvents(application, mAmplitudeTracker, amplitudeInfoKeys, true, false, false);

        UserInfoAnalytics.registerTrackerForEvents(application, new AppsFlyerTracker(), new UserInfoKey[]{}, true, false, false);
    }

    /**
     * Forwards the caller's four values unchanged into a GameplayCreateGame event.
     */
    public void onGameCreated(boolean insideDailyTask, String opponentType, String gameId, boolean restoring) {
        GameplayCreateGame event = new GameplayCreateGame(insideDailyTask, opponentType, gameId, restoring);
        trackEvent(event);
    }

    /**
     * Combines the caller's type with the DTO's own type and turn count. gameDTO must not be null,
     * because it is read before the event is built.
     */
    public void onGameFinished(String type, GameDTO gameDTO) {
        GameplayGameFinished event = new GameplayGameFinished(type, gameDTO.getType(), gameDTO.getTurnsPlayed());
        trackEvent(event);
    }

    public void onGamePuButNoCoins() {
        GameplayNotEnoughCoins event = new GameplayNotEnoughCoins();
        trackEvent(event);
    }

    /**
     * The three power-up methods track the same GameplayPuUsed event and differ only in the fixed
     * label: "dictionary", "letter_bag" or "validator".
     */
    public void onGamePuDictionatyUsed() {
        GameplayPuUsed event = new GameplayPuUsed("dictionary");
        trackEvent(event);
    }

    public void onGamePuLetterBagUsed() {
        GameplayPuUsed event = new GameplayPuUsed("letter_bag");
        trackEvent(event);
    }

    public void onGamePuValidatorUsed() {
        GameplayPuUsed event = new GameplayPuUsed("validator");
        trackEvent(event);
    }

    /**
     * Marks the rejection as same-language when the device locale's language code matches the
     * opponent's, ignoring case. Example: a device in es_ES gives "es", and an argument of "ES"
     * yields true. A null locale or a null argument yields false.
     */
    public void onGameRejected(String otherGuyLanguage) {
        Locale deviceLocale = context.getResources().getConfiguration().locale;
        boolean isYourLanguage = false;
        if (deviceLocale != null && deviceLocale.getLanguage().equalsIgnoreCase(otherGuyLanguage)) {
            isYourLanguage = true;
        }
        GameplayGameReject event = new GameplayGameReject(isYourLanguage);
        trackEvent(event);
    }

    // 1 is a passed turn, 6 a letter swap, anything else a played turn
    public void onGameTurnChanged(int action) {
        // Each call fires exactly one turn event. For example, action 0 or 2 falls through to the
        // played branch.
        if (1 == action) {
            onGameTurnPassed();
        } else if (6 == action) {
            onGameTurnSwapped();
        } else {
            onGameTurnPlayed();
        }
    }

    public void onGameTurnPassed() {
        GameplayTurnPassed event = new GameplayTurnPassed();
        trackEvent(event);
    }

    public void onGameTurnPlayed() {
        GameplayTurnPlayed event = new GameplayTurnPlayed();
        trackEvent(event);
    }

    public void onGameTurnSwapped() {
        GameplayTurnSwapped event = new GameplayTurnSwapped();
        trackEvent(event);
    }

    public void onGameplayUseValidatorByCoins(String validatorPrice, boolean isPositive) {
        GameplayUseValidatorByCoins event = new GameplayUseValidatorByCoins(validatorPrice, isPositive);
        trackEvent(event);
    }

    /**
     * Bypasses trackEvent and goes straight to the Amplitude tracker, passing the numeric id as
     * its decimal string.
     */
    public void onLogin(long id, String channel) {
        mAmplitudeTracker.onLogin(context, String.valueOf(id), channel);
    }

    public void onNavigationCloseValidatorPopup(boolean isValidate) {
        NavigationCloseValidatorPopup event = new NavigationCloseValidatorPopup(isValidate);
        trackEvent(event);
    }

    public void onNavigationShowValidatorPopup(String screen) {
        NavigationShowValidationPopup event = new NavigationShowValidationPopup(screen);
        trackEvent(event);
    }

    public void onNavigationViewDashboard() {
        NavigationViewDashboard event = new NavigationViewDashboard();
        trackEvent(event);
    }

    public void onNavigationViewFriends() {
        NavigationViewFriends event = new NavigationViewFriends();
        trackEvent(event);
    }

    public void onNavigationViewHamburguerTab() {
        NavigationViewHamburgerTab event = new NavigationViewHamburgerTab();
        trackEvent(event);
    }

    /**
     * The three onNavigationViewShopFrom* wrappers below call this with the fixed locations
     * "coins", "out_of_coins" and "store".
     */
    public void onNavigationViewShop(String location) {
        NavigationViewShop event = new NavigationViewShop(location);
        trackEvent(event);
    }

    public void onNavigationViewShopFromCoins() {
        onNavigationViewShop("coins");
    }

    public void onNavigationViewShopFromOutOfCoins() {
        onNavigationViewShop("out_of_coins");
    }

    public void onNavigationViewShopFromStore() {
        onNavigationViewShop("store");
    }

    /**
     * The caller's isCoins flag is passed into the event unchanged.
     */
    public void onProductBought(String sku, boolean isCoins) {
        MonetizationBuyProduct event = new MonetizationBuyProduct(sku, isCoins);
        trackEvent(event);
    }

    public void onSkinsAttempToBuySkinAfterTest(String skinCode) {
        SkinsAttempToBuySkinAfterTest event = new SkinsAttempToBuySkinAfterTest(skinCode);
        trackEvent(event);
    }

    public void onSkinsBuySkinAfterTest(String skinCode) {
        SkinsBuySkinAfterTest event = new SkinsBuySkinAfterTest(skinCode);
        trackEvent(event);
    }

    public void onSkinsClickSkinsButton() {
        SkinsClickSkinsButton event = new SkinsClickSkinsButton();
        trackEvent(event);
    }

    public void onSkinsFinishTestingTimeUsingClassicSkin() {
        SkinsFinishTestingTimeUsingClassicSkin event = new SkinsFinishTestingTimeUsingClassicSkin();
        trackEvent(event);
    }

    /**
     * Records a skin that was tested but not bought; isSkinPicker is passed through unchanged.
     */
    public void onSkinsNotBuySkinAfterTest(String skinCode, boolean isSkinPicker) {
        SkinsNotBuySkinAfterTest event = new SkinsNotBuySkinAfterTest(skinCode, isSkinPicker);
        trackEvent(event);
    }

    public void onSkinsTestSkin(String skinCode) {
        SkinsTestSkin event = new SkinsTestSkin(skinCode);
        trackEvent(event);
    }

    // SKIN AB TEST USER PROPERTIES
    public void setTagUserPropertyBuyOnly() {
        // These setters set a user attribute rather than tracking an event. All three write a
        // different value under the same SKINS_TAG key, which is also in the Amplitude key list.
        UserInfoAnalytics.trackCustomUserAttribute(context, ApalabradosUserInfoKeys.SKINS_TAG, "ABSKINS-BUY");
    }

    public void setTagUserPropertyControlGroup() {
        UserInfoAnalytics.trackCustomUserAttribute(context, ApalabradosUserInfoKeys.SKINS_TAG, "ABSKINS-CONTROL");
    }

    public void setTagUserPropertyFreeTrial() {
        UserInfoAnalytics.trackCustomUserAttribute(context, ApalabradosUserInfoKeys.SKINS_TAG, "ABSKINS-FREETRIAL");
    }

    /**
     * Base class for the skin actions. It holds the skin code that doAction hands to the matching
     * TestPeriod method.
     */
    public abstract static class Action {

        final ApalabradosAnalyticsManager manager;
        String skinCode;

        public Action(ApalabradosAnalyticsManager manager, String skinCode) {
            super();
            this.manager = manager;
            this.skinCode = skinCode;
        }

        /**
         * Each implementation calls exactly one TestPeriod method with skinCode, and the
         * TestPeriod chooses the status label. testPeriod must not be null.
         */
        public abstract void doAction(TestPeriod testPeriod);
    }

    /**
     * Routes to TestPeriod.attempToBuyAction, which produces a SkinsAttempToBuySkin event.
     */
    public static class AttempToBuyAction extends Action {

        final ApalabradosAnalyticsManager manager;

        public AttempToBuyAction(
            ApalabradosAnalyticsManager manager, String skinCode) {
            super(manager, skinCode);
            this.manager = manager;
        }

        public void doAction(TestPeriod testPeriod) {
            testPeriod.attempToBuyAction(skinCode);
        }
    }

    /**
     * Routes to TestPeriod.buyAction, which produces a SkinsBuySkin event.
     */
    public static class BuyAction extends Action {

        final ApalabradosAnalyticsManager manager;

        public BuyAction(ApalabradosAnalyticsManager manager, String skinCode) {
            super(manager, skinCode);
            this.manager = manager;
        }

        public void doAction(TestPeriod testPeriod) {
            testPeriod.buyAction(skinCode);
        }
    }

    /**
     * The three concrete periods build the same three skin events and differ only in the status
     * string they attach: "started", "finished" or "NA".
     */
    public abstract static class TestPeriod {

        public abstract void attempToBuyAction(String skinCode);

        public abstract void buyAction(String skinCode);

        public abstract void useAction(String skinCode);
    }

    /**
     * Tags each skin event with "finished".
     */
    public static class TestPeriodFinished extends TestPeriod {

        final ApalabradosAnalyticsManager manager;

        TestPeriodFinished(ApalabradosAnalyticsManager manager) {
            super();
            this.manager = manager;
        }

        public void attempToBuyAction(String skinCode) {
            SkinsAttempToBuySkin event = new SkinsAttempToBuySkin(skinCode, "finished");
            manager.trackEvent(event);
        }

        public void buyAction(String skinCode) {
            SkinsBuySkin event = new SkinsBuySkin(skinCode, "finished");
            manager.trackEvent(event);
        }

        public void useAction(String skinCode) {
            SkinsUseSkin event = new SkinsUseSkin(skinCode, "finished");
            manager.trackEvent(event);
        }
    }

    /**
     * Tags each skin event with "NA".
     */
    public static class TestPeriodNA extends TestPeriod {

        final ApalabradosAnalyticsManager manager;

        TestPeriodNA(ApalabradosAnalyticsManager manager) {
            super();
            this.manager = manager;
        }

        public void attempToBuyAction(String skinCode) {
            SkinsAttempToBuySkin event = new SkinsAttempToBuySkin(skinCode, "NA");
            manager.trackEvent(event);
        }

        public void buyAction(String skinCode) {
            SkinsBuySkin event = new SkinsBuySkin(skinCode, "NA");
            manager.trackEvent(event);
        }

        public void useAction(String skinCode) {
            SkinsUseSkin event = new SkinsUseSkin(skinCode, "NA");
            manager.trackEvent(event);
        }
    }

    /**
     * Tags each skin event with "started".
     */
    public static class TestPeriodStarted extends TestPeriod {

        final ApalabradosAnalyticsManager manager;

        TestPeriodStarted(ApalabradosAnalyticsManager manager) {
            super();
            this.manager = manager;
        }

        public void attempToBuyAction(String skinCode) {
            SkinsAttempToBuySkin event = new SkinsAttempToBuySkin(skinCode, "started");
            manager.trackEvent(event);
        }

        public void buyAction(String skinCode) {
            SkinsBuySkin event = new SkinsBuySkin(skinCode, "started");
            manager.trackEvent(event);
        }

        public void useAction(String skinCode) {
            SkinsUseSkin event = new SkinsUseSkin(skinCode, "started");
            manager.trackEvent(event);
        }
    }

    /**
     * Routes to TestPeriod.useAction, which produces a SkinsUseSkin event.
     */
    public static class UseAction extends Action {

        final ApalabradosAnalyticsManager manager;

        public UseAction(ApalabradosAnalyticsManager manager, String skinCode) {
            super(manager, skinCode);
            this.manager = manager;
        }

        public void doAction(TestPeriod testPeriod) {
            testPeriod.useAction(skinCode);
        }
    }
}
