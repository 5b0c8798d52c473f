/*
 * Loads the player's achievements from the API and shows or removes an overlay fragment for one
 * achievement. afterInject connects the client to the parent's rest template and base URL, and
 * this must happen before any fetch. A fetch requests obtained and not-obtained achievements
 * separately, merges them, sorts them by id, caches the list in mAchievements and passes it to the
 * listener. The overlay uses the FragmentManager of mContext, which exists only when that context
 * is a FragmentActivity.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.datasource.client.CommonClient;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Logros del jugador: la lista (pedida a la API, obtenidos y por obtener) y la vista de un logro sobre la actividad.
 */
public class AchievementsManager extends DrabenexGamesDataSource {

    public static final String NEW_ACHIEVEMENT_TAG = "new_achievement_fg";

    public interface IAchievementsListener {
        void onAchievementsReceived(List<AchievementDTO> achievements);
    }

    protected CommonClient mClient;

    protected URLManager mURLManager;

    private List<AchievementDTO> mAchievements;

    public void afterInject() {
        // Later mClient calls depend on this rest template and root URL; refreshBaseURL reads the
        // URL from mURLManager again on each call.
        mClient.setRestTemplate(getRestTemplate());
        refreshBaseURL();
    }

    @Override
    public void refreshBaseURL() {
        mClient.setRootUrl(mURLManager.getBaseURL());
    }

    /**
     * Devuelve los logros ya cargados (o null) y los vuelve a pedir; el listener recibe la lista nueva.
     */
    public List<AchievementDTO> getAllAchievements(IAchievementsListener listener) {
        fetchAchievements(listener);
        return mAchievements;
    }

    // @Background
    void fetchAchievements(IAchievementsListener listener) {
        // If either request throws, both the cache update and the listener call are skipped, and
        // the error is only logged.
        try {
            List<AchievementDTO> achievements = new ArrayList<AchievementDTO>();
            achievements.addAll(getAchievements(AchievementDTO.Status.OBTAINED));
            achievements.addAll(getAchievements(AchievementDTO.Status.NOT_OBTAINED));
            Collections.sort(achievements, new Comparator<AchievementDTO>() {
                @Override
                public int compare(AchievementDTO a, AchievementDTO b) {
                    // Sorts in ascending order by id, mixing obtained and not-obtained entries.
                    return a.getId() - b.getId();
                }
            });
            mAchievements = achievements;
            onAchievementsReceived(listener, achievements);
        } catch (Exception e) {
            Logger.e("AchievementsManager", "Error cargando los logros", e);
        }
    }

    private List<AchievementDTO> getAchievements(final AchievementDTO.Status status) {
        AchievementListDTO result = doAuthenticatedRequest(new IAuthRequestRunnable<AchievementListDTO>() {
            @Override
            public AchievementListDTO run() {
                return mClient.getAchievements(mCredentialsManager.getUserId(), status);
            }
        });
        // A null response or list counts as no achievements of that status, so the other status
        // still loads.
        if (result == null || result.getList() == null) {
            return new ArrayList<AchievementDTO>();
        }
        return result.getList();
    }

    // @UiThread
    void onAchievementsReceived(IAchievementsListener listener, List<AchievementDTO> achievements) {
        // A null listener is allowed, and the list is still cached.
        if (listener != null) {
            listener.onAchievementsReceived(achievements);
        }
    }

    public void showNewAchievementView(AchievementDTO achievement) {
        showNewAchievementView(achievement, true);
    }

    /**
     * Muestra el logro sobre el contenido de la actividad (isUser: el logro es del propio usuario).
     */
    public void showNewAchievementView(AchievementDTO achievement, boolean isUser) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null || achievement == null) {
            return;
        }
        Fragment shown = fragmentManager.findFragmentByTag(NEW_ACHIEVEMENT_TAG);
        // An overlay already shown under the tag is removed before the new one is added.
        if (shown != null) {
            fragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        // android.R.id.content is the activity's content root, so the fragment's view is drawn
        // over the screen; commitAllowingStateLoss avoids the IllegalStateException a plain commit
        // throws once state is saved.
        fragmentManager.beginTransaction()
                .add(android.R.id.content, NewAchievementFragment.getNewFragment(achievement, isUser), NEW_ACHIEVEMENT_TAG)
                .commitAllowingStateLoss();
    }

    public void removeNewAchievementView() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        Fragment shown = fragmentManager.findFragmentByTag(NEW_ACHIEVEMENT_TAG);
        if (shown != null) {
            fragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss();
        }
    }

    private FragmentManager getFragmentManager() {
        // For any other context, both showing and removing do nothing.
        if (mContext instanceof FragmentActivity) {
            return ((FragmentActivity) mContext).getSupportFragmentManager();
        }
        return null;
    }
}
