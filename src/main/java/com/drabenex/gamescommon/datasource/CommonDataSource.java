/*
 * Wraps the common game API calls made for the logged-in user: friends, blocks, invitations, user
 * search, reports, preferences, profile picture, nudges and the ad configuration. Each call goes
 * through doAuthenticatedRequest with the stored user id, so afterInject must run first to give
 * the client its template and base URL. Adding or removing a favorite also refreshes the friends
 * manager and the recently-searched state, then notifies the registered FriendsUpdateListeners.
 * The ad configuration is kept through DtoPersistanceManager, with its request time in private
 * SharedPreferences, and is requested again only once its TTL has passed or when forced.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.datasource.client.CommonClient;
import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.datasource.errorhandler.CommonErrorHandler;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.mediation.MediationManager;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Pedidos a la API comunes a los juegos: amigos, bloqueos, busqueda, perfil, preferencias y publicidad.
 */
public class CommonDataSource extends DrabenexGamesDataSource {

    /**
     * Preference key holding the time of the last stored ads answer, in milliseconds since the
     * epoch.
     */
    private static final String ADS_DATE_KEY = "ADS_DATE";

    protected CommonClient mClient;
    protected ShopDataSouce shopDataSouce;
    protected MediationManager mMediationManager;
    protected DtoPersistanceManager mDtoPersistanceManager;
    protected RecentlySearchedManager mRecentlyManager;
    protected FriendsManager mfriendsManager;
    protected URLManager mURLManager;

    /**
     * Kept free of duplicates by addFriendsUpdateListener.
     */
    private final List<FriendsUpdateListener> mFriendsUpdateListeners = new ArrayList<FriendsUpdateListener>();

    public interface FriendsUpdateListener {
        void onFriendAdded(Long friendId);

        void onFriendRemoved(Long friendId);
    }

    public interface IAdsRequestCallback {
        void onAdsRequestFinished(String error);
    }

    /**
     * Lets checkAds take any request that yields an AdsDTO or a subclass of it.
     */
    public interface IRunnable<T> {
        T run();
    }

    public void afterInject() {
        mClient.setRestTemplate(getRestTemplate());
        refreshBaseURL();
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        return new CommonErrorHandler();
    }

    public void refreshBaseURL() {
        mClient.setRootUrl(mURLManager.getBaseURL());
    }

    public void addFriendsUpdateListener(FriendsUpdateListener listener) {
        // Registering the same listener twice has no effect, so it is called once per change.
        if (!mFriendsUpdateListeners.contains(listener)) {
            mFriendsUpdateListeners.add(listener);
        }
    }

    public void removeFriendsUpdateListener(FriendsUpdateListener listener) {
        mFriendsUpdateListeners.remove(listener);
    }

    private void notifyFriendChanged(Long friendId, boolean added) {
        mfriendsManager.forceFriendListUpdate();
        mRecentlyManager.changeStateFavorite(friendId, added);
        // Loops over a copy, so a listener may remove itself during its callback without a
        // ConcurrentModificationException.
        for (FriendsUpdateListener listener : new ArrayList<FriendsUpdateListener>(mFriendsUpdateListeners)) {
            if (added) {
                listener.onFriendAdded(friendId);
            } else {
                listener.onFriendRemoved(friendId);
            }
        }
    }

    public void addFavorite(final Long userId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.addFavorite(mCredentialsManager.getUserId(), new UserDTO(userId));
                return null;
            }
        });
        // If the request throws, this line is never reached, so no local state changes and no
        // listener hears of the change.
        notifyFriendChanged(userId, true);
    }

    public void removeFavorite(final Long userId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.removeFavorite(mCredentialsManager.getUserId(), userId);
                return null;
            }
        });
        notifyFriendChanged(userId, false);
    }

    public void addBlock(final Long userId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.addBlacklisted(mCredentialsManager.getUserId(), new UserDTO(userId));
                return null;
            }
        });
        // Blocking refreshes the friend list, but unlike the favorite calls it leaves the
        // recently-searched state and the listeners alone.
        mfriendsManager.forceFriendListUpdate();
    }

    public void removeBlock(final Long userId) {
        // Unblocking makes only the server call; no local list is refreshed.
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.removeBlacklisted(mCredentialsManager.getUserId(), userId);
                return null;
            }
        });
    }

    public void inviteFriend(final Long userId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.inviteFriend(mCredentialsManager.getUserId(), new UserDTO(userId));
                return null;
            }
        });
    }

    public UserListDTO getFavorites() {
        return doAuthenticatedRequest(new IAuthRequestRunnable<UserListDTO>() {
            @Override
            public UserListDTO run() {
                return mClient.getFavorites(mCredentialsManager.getUserId());
            }
        });
    }

    public SuggestedOpponentDTO searchUsers(final String nameToSearch) {
        UserListDTO users = doAuthenticatedRequest(new IAuthRequestRunnable<UserListDTO>() {
            @Override
            public UserListDTO run() {
                return mClient.searchUsers(mCredentialsManager.getUserId(), nameToSearch);
            }
        });
        SuggestedOpponentDTO result = new SuggestedOpponentDTO();
        // A null response or list becomes an empty list, so the result always holds a non-null
        // list.
        result.setList(users != null && users.getList() != null ? users.getList() : new ArrayList<UserDTO>());
        return result;
    }

    /**
     * @return el usuario de la aplicacion con esa cuenta de Facebook, o null si no hay
     */
    public UserDTO searchUserWithFacebookId(final String facebookId) {
        // Searches by the Facebook id as query text, then keeps only the first user whose
        // facebook_id equals it exactly.
        UserListDTO users = doAuthenticatedRequest(new IAuthRequestRunnable<UserListDTO>() {
            @Override
            public UserListDTO run() {
                return mClient.searchUsers(mCredentialsManager.getUserId(), facebookId);
            }
        });
        if (users != null && users.getList() != null) {
            for (UserDTO user : users.getList()) {
                // Calling equals on facebookId means a null id throws NullPointerException once
                // the list has entries.
                if (facebookId.equals(user.getFacebook_id())) {
                    return user;
                }
            }
        }
        return null;
    }

    public UserDTO getUserById(final Long userId) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<UserDTO>() {
            @Override
            public UserDTO run() {
                return mClient.getUserById(mCredentialsManager.getUserId(), userId);
            }
        });
    }

    public void reportUser(final AbusiveReportDTO report) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.reportUser(mCredentialsManager.getUserId(), report);
                return null;
            }
        });
    }

    public PreferencesDTO getPreferences() {
        return doAuthenticatedRequest(new IAuthRequestRunnable<PreferencesDTO>() {
            @Override
            public PreferencesDTO run() {
                return mClient.getPreferences(mCredentialsManager.getUserId());
            }
        });
    }

    public void setPreferences(final PreferencesDTO preferences) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.setPreferences(mCredentialsManager.getUserId(), preferences);
                return null;
            }
        });
    }

    /**
     * Sube la nueva foto de perfil y guarda su URL.
     *
     * @return la URL de la foto
     */
    public String changeProfilePicture(File picture) {
        final MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        // Sent as the multipart part named "file".
        params.add("file", new FileSystemResource(picture));
        String photoUrl = doAuthenticatedRequest(new IAuthRequestRunnable<String>() {
            @Override
            public String run() {
                return mClient.changePicture(mCredentialsManager.getUserId(), params);
            }
        });
        // A null URL leaves the stored photo URL as it was.
        if (photoUrl != null) {
            mCredentialsManager.storePhotoUrl(photoUrl);
        }
        return photoUrl;
    }

    public void deleteProfilePicture() {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.deletePicture(mCredentialsManager.getUserId());
                return null;
            }
        });
        // The local URL is cleared only after the delete call returns without throwing.
        mCredentialsManager.storePhotoUrl(null);
    }

    public void nudge(final Long gameId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mClient.nudge(mCredentialsManager.getUserId(), gameId);
                return null;
            }
        });
    }

    public ProductListDTO getProductList() {
        // Delegates to the shop data source.
        return shopDataSouce.getProductList();
    }

    /**
     * Pide la configuracion de publicidad si vencio (o siempre, con force).
     */
    public void checkAds(boolean force, IAdsRequestCallback callback) {
        // A fresh AdsDTO is the fallback stored when the server answers null, so a forced check
        // still saves a DTO and a request time.
        checkAds(new AdsDTO(), AdsDTO.class, new IRunnable<AdsDTO>() {
            @Override
            public AdsDTO run() {
                return mClient.getAds();
            }
        }, force, callback);
    }

    /**
     * Pide la configuracion de publicidad de la aplicacion (un AdsDTO extendido) si vencio.
     */
    public <T extends AdsDTO> void checkAds(Class<T> dtoClass, IRunnable<T> runnable) {
        // No fallback and no callback: a null answer stores nothing, so the expiry stays as it was
        // and the next check may request again.
        checkAds(null, dtoClass, runnable, false, null);
    }

    private <T extends AdsDTO> void checkAds(T adsBaseDTO, Class<T> dtoClass, IRunnable<T> runnable, boolean force, IAdsRequestCallback callback) {
        // force skips the TTL test; otherwise a request is made only when adsExpired says so.
        if (force || adsExpired()) {
            fireAdsRequest(adsBaseDTO, dtoClass, runnable, callback);
        } else {
            // Still valid: the callback gets a null error, the same as after a successful request.
            onAdsRequestFinished(callback, null);
        }
    }

    private boolean adsExpired() {
        // The stored DTO is read as a base AdsDTO, whatever class was saved, since only its ttl is
        // needed.
        AdsDTO ads = mDtoPersistanceManager.getDtoIfPresent(MediationManager.ADS_DTO_TAG, AdsDTO.class);
        long lastRequest = getAdsPreferences().getLong(ADS_DATE_KEY, 0);
        // The TTL is in seconds. With ttl 3600 and the last request 3,700,000 ms ago, 3,700,000 >=
        // 3,600,000, so the ads are expired. A missing DTO always counts as expired, and a missing
        // date defaults to 0.
        return ads == null || System.currentTimeMillis() - lastRequest >= ads.getTtl() * 1000;
    }

    private SharedPreferences getAdsPreferences() {
        // Private preferences file named after this class, holding only the ads request time.
        return mContext.getSharedPreferences(CommonDataSource.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Hace el pedido (en segundo plano en CommonDataSource_).
     */
    public <T extends AdsDTO> void fireAdsRequest(T adsBaseDTO, Class<T> dtoClass, IRunnable<T> runnable, IAdsRequestCallback callback) {
        fireAdsRequest_(adsBaseDTO, dtoClass, runnable, callback);
    }

    /**
     * Pide la configuracion, la guarda para MediationManager y avisa al callback (error null si salio bien).
     */
    protected <T extends AdsDTO> void fireAdsRequest_(T adsBaseDTO, Class<T> dtoClass, final IRunnable<T> runnable, IAdsRequestCallback callback) {
        String error = null;
        try {
            // The caller's runnable runs inside doAuthenticatedRequest, so the ads call gets the
            // same authenticated handling as the other requests.
            T ads = doAuthenticatedRequest(new IAuthRequestRunnable<T>() {
                @Override
                public T run() {
                    return runnable.run();
                }
            });
            if (ads == null) {
                ads = adsBaseDTO;
            }
            // The DTO and the time are stored together, so the new ttl is measured from this
            // request.
            if (ads != null) {
                mDtoPersistanceManager.persistDto(MediationManager.ADS_DTO_TAG, ads);
                // commit writes synchronously, so the time is saved before the callback runs.
                getAdsPreferences().edit().putLong(ADS_DATE_KEY, System.currentTimeMillis()).commit();
            }
        } catch (BaseAPIException e) {
            // An API error is reported as its code in text form: code 500 gives "500".
            error = String.valueOf(e.getCode());
        } catch (Exception e) {
            Logger.e(CommonDataSource.class.getSimpleName(), "ads request failed", e);
            // Any other exception is reported by its simple class name, for example
            // "NullPointerException".
            error = e.getClass().getSimpleName();
        }
        // Reached after success or any caught exception, so a given callback hears exactly once
        // per request.
        onAdsRequestFinished(callback, error);
    }

    public void onAdsRequestFinished(IAdsRequestCallback callback, String errorCode) {
        // A null callback, as passed by the two-argument checkAds, gets no notification.
        if (callback != null) {
            callback.onAdsRequestFinished(errorCode);
        }
    }
}
