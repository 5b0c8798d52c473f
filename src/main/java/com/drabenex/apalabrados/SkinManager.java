/*
 * Tracks which tile skin the player uses and runs a timed free trial of skins for the experiment
 * group the server assigns. init must run before anything else, because it opens the per-user
 * preferences that hold the trial flags and builds the built-in classic skin that serves as the
 * fallback current skin. setAvailableSkins maps the group name to GROUP_TYPE and tags analytics.
 * From the stored flags it then either ends the trial at once or restarts its countdown. The
 * countdown reports each second and the end through the registered Callback, then persists the
 * finished flag.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.AvailableSkinsDTO;
import com.drabenex.apalabrados.datasource.dto.LetterDTO;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.SkinListItemView;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;

import java.util.ArrayList;

public class SkinManager {

    /**
     * The first two values match group_type strings in the switch in setAvailableSkins; any other
     * string becomes CONTROL_GROUP.
     */
    public enum GROUP_TYPE {
        BUY_ONLY_GROUP, FREE_TRIAL_GROUP, CONTROL_GROUP
    }

    /**
     * Stays null until setAvailableSkins runs; callers go through getGroupType, which turns null
     * into CONTROL_GROUP.
     */
    private GROUP_TYPE groupType;
    private AvailableSkinsDTO availableSkins;
    /**
     * Set to classicSkin by init, and setCurrentSkin ignores null, so it stays non-null after
     * init.
     */
    private SkinDTO currentSkin;
    private SkinDTO classicSkin;

    private SharedPreferences sharedPreferences;
    private ApalabradosAnalyticsManager.TestPeriod testPeriod;

    /**
     * May be null; both timer callbacks check it before use.
     */
    Callback callback;
    public ArrayList<SkinListItemView> views;

    protected CredentialsManager credentialsManager;

    protected ApalabradosDataSource apalabradosDataSource;

    ApalabradosAnalyticsManager apalabradosAnalyticsManager;

    protected Context context;

    public interface Callback {
        void onSecondElapsed(int seconds);
        void onTrialFinished();
    }

    /**
     * Needs context and credentialsManager already set. The preference file is named "skins_" plus
     * the user id, so user 42 reads "skins_42" and trial flags stay separate per user. A new
     * classicSkin object is built each time, so an older classic reference is no longer ==
     * getClassicSkin().
     */
    void init() {
        sharedPreferences = context.getSharedPreferences(String.valueOf("skins_" + credentialsManager.getUserId()),
                Context.MODE_PRIVATE);
        createClassicSkin();
        currentSkin = classicSkin;
        views = new ArrayList<SkinListItemView>();
    }

    /**
     * Drops the callback and server skin data, then reruns init so preferences reopen for the
     * current user id; groupType and testPeriod keep their previous values.
     */
    public void clearData() {
        callback = null;
        availableSkins = null;
        currentSkin = classicSkin;
        init();
    }

    public void setAvailableSkins(AvailableSkinsDTO availableSkins) {
        this.availableSkins = availableSkins;

        // Reset to the not-applicable period on each call; the branches below may replace it with
        // finished or started.
        testPeriod = apalabradosAnalyticsManager.createTestPeriodNA();

        switch (this.availableSkins.group_type) {
            case "BUY_ONLY_GROUP":
                groupType = GROUP_TYPE.BUY_ONLY_GROUP;
                apalabradosAnalyticsManager.setTagUserPropertyBuyOnly();
                break;
            case "FREE_TRIAL_GROUP":
                groupType = GROUP_TYPE.FREE_TRIAL_GROUP;
                apalabradosAnalyticsManager.setTagUserPropertyFreeTrial();

                // For a trial group with a positive timeout (say 300), the finished flag is
                // cleared, so the checks below can begin a fresh trial.
                if(!trialTimeElapsed())
                    sharedPreferences.edit().putBoolean("trial_finished", false).apply();
                break;
            default:
                groupType = GROUP_TYPE.CONTROL_GROUP;
                apalabradosAnalyticsManager.setTagUserPropertyControlGroup();
                break;
        }

        // With the flag unset and a timeout of 0, or no skins at all, the trial ends at once.
        // Otherwise, a trial started earlier gets a new countdown that runs from the full timeout,
        // not from the time left.
        if(!isTrialFinished() && trialTimeElapsed()) {
            finishTrial();
            testPeriod = apalabradosAnalyticsManager.createTestPeriodFinished();
        }
        else if(isTrialStarted()) {
            startCountdown();
        }
    }

    /**
     * The started flag is saved first, so a later setAvailableSkins call restarts the countdown.
     */
    public void startTrial() {
        sharedPreferences.edit().putBoolean("trial_started", true).apply();
        startCountdown();
    }

    public void startCountdown() {
        testPeriod = apalabradosAnalyticsManager.createTestPeriodStarted();

        // Only the first skin's timeout, in seconds, sets the trial length for all skins;
        // availableSkins must already be set.
        final int seconds = availableSkins.skins.get(0).getSkinTrialTimeout();

        // A timeout of 60 gives a 60000 ms timer that ticks every 1000 ms.
        CountDownTimer timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if(callback != null) {
                    // l is the milliseconds left; integer division gives whole seconds, so 59400
                    // reports 59.
                    callback.onSecondElapsed((int) (l / 1000));
                }
            }

            @Override
            public void onFinish() {
                // The callback hears of the end before the finished flag is saved.
                if(callback != null)
                    callback.onTrialFinished();

                finishTrial();
            }
        };

        timer.start();
    }

    /**
     * Uses identity with the current classicSkin object, unlike isClassicSkin, which uses equals;
     * an equal but different object does not send the analytics event.
     */
    public void finishTrial() {
        sharedPreferences.edit().putBoolean("trial_finished", true).apply();
        testPeriod = apalabradosAnalyticsManager.createTestPeriodFinished();
        if(getCurrentSkin() == classicSkin) {
            apalabradosAnalyticsManager.onSkinsFinishTestingTimeUsingClassicSkin();
        }
    }

    public boolean isClassicSkin(SkinDTO skinDTO) {
        return getClassicSkin().equals(skinDTO);
    }

    /**
     * Clears the selected mark on the outgoing skin; this relies on currentSkin being non-null,
     * which init and setCurrentSkin keep true.
     */
    public void setDefaultCurrentSkin() {
        currentSkin.setSelected(false);
        currentSkin = classicSkin;
    }

    public void setCurrentSkin(SkinDTO currentSkin) {
        if (currentSkin != null) {
            this.currentSkin = currentSkin;
        }
    }

    public SkinDTO getCurrentSkin() {
        return currentSkin != null ? currentSkin : classicSkin;
    }

    /**
     * Before setAvailableSkins has run, groupType is null, so getGroupType yields CONTROL_GROUP
     * and the check stops before availableSkins is read.
     */
    public boolean isSkinsSupported() {
        return getGroupType() != null && getGroupType() != GROUP_TYPE.CONTROL_GROUP
                && availableSkins.skins != null && availableSkins.skins.size() > 0;

    }

    public boolean isTrialFinished() {
        return sharedPreferences.getBoolean("trial_finished", false);
    }

    /**
     * True when the skin list is null or empty, or when the first skin's timeout is 0 or negative.
     */
    public boolean trialTimeElapsed() {
        return availableSkins.skins != null && availableSkins.skins.size() > 0 ? availableSkins.skins.get(0).getSkinTrialTimeout() <= 0 : true;
    }

    public boolean isTrialStarted() {
        return sharedPreferences.getBoolean("trial_started", false);
    }

    /**
     * Reads true until setNotFirstTime stores false.
     */
    public boolean isFirstTime() {
        return sharedPreferences.getBoolean("first_time", true);
    }

    public void setNotFirstTime() {
        sharedPreferences.edit().putBoolean("first_time", false).apply();
    }

    /**
     * Returns the DTO's own list, so changes made by callers show up here.
     */
    public ArrayList<SkinDTO> getAvailableSkins() {
        return availableSkins == null ? null : availableSkins.skins;
    }

    public void setCallbacks(Callback callback) {
        this.callback = callback;
    }

    public SkinDTO getClassicSkin() {
        return classicSkin;
    }

    /**
     * The classic skin has id "0" and code "classic" and is marked bought. Its alpha ends at 255,
     * since the later call overrides 100. Each colour is a resource colour written as "#" plus the
     * lowercase hex of its ARGB int. It has one letter style each for rack, last played and played
     * tiles.
     */
    public void createClassicSkin() {
        classicSkin = new SkinDTO();
        classicSkin.setSkinId("0");
        classicSkin.setAlphaTile(100);
        classicSkin.setBought(true);
        classicSkin.setSkinCode("classic");
        classicSkin.setHexaTileColor("#" + Integer.toHexString(context.getColor(R.color.white)));
        classicSkin.setAlphaTile(255);

        final ArrayList<LetterDTO> letters = new ArrayList<LetterDTO>();

        final LetterDTO rackLetter = new LetterDTO();
        rackLetter.setHexaColor("#" + Integer.toHexString(context.getColor(R.color.grayMedium)));
        rackLetter.type = LetterDTO.LETTER_TYPE.RACK;
        letters.add(rackLetter);

        final LetterDTO lastPlayedLetter = new LetterDTO();
        lastPlayedLetter.setHexaColor("#" + Integer.toHexString(context.getColor(R.color.white)));
        lastPlayedLetter.type = LetterDTO.LETTER_TYPE.LAST_PLAYED;
        letters.add(lastPlayedLetter);

        final LetterDTO playedLetter = new LetterDTO();
        playedLetter.type = LetterDTO.LETTER_TYPE.PLAYED;
        playedLetter.setHexaColor("#" + Integer.toHexString(context.getColor(R.color.grayMedium)));
        letters.add(playedLetter);

        classicSkin.setLetters(letters);
    }

    public ApalabradosAnalyticsManager.TestPeriod getTestPeriod() {
        return testPeriod;
    }

    public GROUP_TYPE getGroupType() {
        // Never returns null.
        return groupType != null ? groupType : GROUP_TYPE.CONTROL_GROUP;
    }
}
