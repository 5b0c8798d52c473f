/*
 * Wraps a REST client for a word game server. Most public methods build any request object and run
 * the client call inside the inherited doAuthenticatedRequest; getDictionary and checkWords call
 * the client directly instead. Calls need afterInject to have handed the client the parent's rest
 * template, and refreshBaseURL to have set its root URL. Gson is set up with a fixed date pattern
 * and a custom deserializer for stock pile responses. Some results are mixed with local state: a
 * SharedPreferences timestamp limits user refreshes, and fetched games get their remaining time
 * adjusted from a persisted game config.
 */
package com.drabenex.apalabrados.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabenex.apalabrados.datasource.client.ApalabradosClient;
import com.drabenex.apalabrados.datasource.dto.ApalabradosAppConfigDTO;
import com.drabenex.apalabrados.datasource.dto.AvailableSkinsDTO;
import com.drabenex.apalabrados.datasource.dto.DictionaryDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraDefinitionDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.datasource.dto.ResultDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;
import com.drabenex.apalabrados.datasource.dto.WordsValidationDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosErrorHandler;
import com.drabenex.apalabrados.domain.feature.FeatureModel;
import com.drabenex.apalabrados.model.TournamentAdsInfoList;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.config.CommonAppData;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Locale;

public class ApalabradosDataSource extends DrabenexGamesDataSource {

    /**
     * Every request in this class goes through this client; its rest template comes from
     * afterInject and its root URL from refreshBaseURL.
     */
    protected ApalabradosClient mApiClient;

    protected URLManager mURLManager;

    protected CommonAppData mCommonAppData;

    protected CommonDataSource mCommonDataSource;

    /**
     * Source of the game config stored under "fastGameConfig", read when a game is fetched or
     * created.
     */
    protected DtoPersistanceManager mDtoPersistanceManager;

    protected ErrorMapper mErrorMapper;

    @Override
    protected GsonBuilder getGsonBuilder() {
        // Starts from the parent builder so its settings stay, then adds only this game's date
        // format and stock pile deserializer.
        GsonBuilder gsonBuilder = super.getGsonBuilder();

        gsonBuilder.setDateFormat("MM/dd/yyyy HH:mm:ss zzz");
        // Stock pile responses are parsed by ExtraStockPileDeserializer instead of Gson's default
        // field mapping.
        gsonBuilder.registerTypeAdapter(ExtraStockPileDTO.class, new ExtraStockPileDeserializer());
        return gsonBuilder;
    }

    /**
     * Request errors are handled by the game-specific handler, not the generic one.
     */
    @Override
    protected APIErrorHandler getErrorHandler() {
        return new ApalabradosErrorHandler();
    }

    public void afterInject() {
        // Must run before any request, since the client otherwise has no template from this data
        // source.
        mApiClient.setRestTemplate(getRestTemplate());
    }

    public void refreshBaseURL() {
        // Call again whenever the base URL changes, so later requests go to the new root.
        mApiClient.setRootUrl(mURLManager.getBaseURL());
    }

    public void deleteOldGames(final long playerId) {
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.deleteOldGames(playerId);
                return null;
            }
        });
    }



    /**
     * Not wrapped in doAuthenticatedRequest, so it runs without the session handling the other
     * calls get.
     */
    public DictionaryDTO getDictionary(String locale) {
        DictionaryDTO dic = mApiClient.getDictionary(locale);
        return dic;
    }



    public WordsValidationDTO checkWords(String locale, Word[] words) {
        // Each Word is turned into text with toString and the results are joined with commas, so
        // two words give "a,b" and an empty array gives an empty string.
        String currentWords = TextUtils.join(",", words);
        return mApiClient.checkWords(locale, currentWords);
    }


    public void invitePlayer(final Long receiverId) {
        // Only the receiver's id is set; the sender is the stored user id, read when the request
        // runs.
        final UserDTO user = new UserDTO();
        user.setId(receiverId);
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.invitePlayer(mCredentialsManager.getUserId(), user);
                return null;
            }
        });
    }

    public void checkAds() {
        // The ads fetch is passed as a runnable so that CommonDataSource decides when to call the
        // server and how to store the result.
        mCommonDataSource.checkAds(TournamentAdsInfoList.class,
                new CommonDataSource.IRunnable<TournamentAdsInfoList>() {
                    @Override
                    public TournamentAdsInfoList run() {
                        return mApiClient.getAds();
                    }
                });

    }

    // Refreshes the stored user data at most once a day; returns null when no refresh was due.
    public PlayerDTO checkUpdateUser() {
        // Uses the preferences file named after CommonDataSource; a missing "SAVE_DATE" reads as
        // 0, so the first call always refreshes.
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                CommonDataSource.class.getName(), Context.MODE_PRIVATE);
        long lastSaveDate = sharedPreferences.getLong("SAVE_DATE", 0);

        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before
        // being widened.
        long checkTime = 24 * 60 * 60 * 1000;

        // Strictly less than: if the last save was at T, a call at exactly T + 86,400,000 does not
        // refresh, and one a millisecond later does.
        boolean shouldSave = (lastSaveDate + checkTime) < System.currentTimeMillis();

        if (shouldSave) {
            return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<PlayerDTO>() {
                @Override
                public PlayerDTO run() {
                    PlayerDTO playerDTO = mApiClient.getUserById(mCredentialsManager.getUserId());

                    // Keeps the current cookie and replaces every stored profile field with the
                    // server's values.
                    mCredentialsManager.storeCredentials(mCredentialsManager.getCookie(), playerDTO.getId(), playerDTO.getEmail(), playerDTO.getUsername(), playerDTO.getHas_pass(), playerDTO.getPhotoUrl(), playerDTO.getFacebook_id(),
                            playerDTO.getFacebook_name(), playerDTO.getFb_show_name(), playerDTO.getFb_show_picture(), playerDTO.getGender(), playerDTO.getBirthdate(),
                            playerDTO.getNationality());

                    // The timestamp is written only after the fetch and store succeed, so if
                    // either throws, the next call tries again.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("SAVE_DATE", System.currentTimeMillis());
                    // commit writes synchronously, so the new timestamp is on disk before the
                    // player is returned.
                    editor.commit();
                    return playerDTO;
                }
            });
        } else {
            return null;
        }
    }


    public ExtraStockPileDTO getExtraStockPile(final long playerId, final long gameId) {

        final ExtraDTO extraRequest = new ExtraDTO();
        // The extra type tells the server which extra is wanted; this one asks for the stock pile.
        extraRequest.setExtra("STOCK_PILE");

        return doAuthenticatedRequest(new IAuthRequestRunnable<ExtraStockPileDTO>() {
            @Override
            public ExtraStockPileDTO run() {
                return mApiClient.getExtraStockPile(playerId, gameId, extraRequest);
            }
        });
    }

    /**
     * Sends a "VALIDATOR" extra through the same client call as the stock pile and drops the
     * response, so callers get nothing back.
     */
    public void getExtraValidator(final long playerId, final long gameId) {

        final ExtraDTO extraRequest = new ExtraDTO();
        extraRequest.setExtra("VALIDATOR");

        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.getExtraStockPile(playerId, gameId, extraRequest);
                return null;
            }
        });
    }

    public ExtraDefinitionDTO getExtraDefinition(final long playerId, final long gameId,List<String> postWords) {

        final ExtraDTO extraRequest = new ExtraDTO();
        extraRequest.setExtra("WORD_DEFINITION");
        // Only the definition extra carries words; the server gets the list exactly as passed.
        extraRequest.setWords(postWords);

        return doAuthenticatedRequest(new IAuthRequestRunnable<ExtraDefinitionDTO>() {
            @Override
            public ExtraDefinitionDTO run() {
                return mApiClient.getExtraDefinition(playerId, gameId, extraRequest);
            }
        });
    }

    public PlayerDTO getOpponentById(final long playerId, final long opponentId) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<PlayerDTO>() {
            @Override
            public PlayerDTO run() {
                return mApiClient.getOpponentById(playerId, opponentId);
            }
        });
    }

    public GenericGameListDTO getGames() {
        return doAuthenticatedRequest(new IAuthRequestRunnable<GenericGameListDTO>() {
            @Override
            public GenericGameListDTO run() {
                //Get config version
                ApalabradosAppConfigDTO apalabradosAppConfigDTO = new ApalabradosAppConfigDTO();

                // A new default config object and its class are passed in; only the version of the
                // returned object is sent with the games request.
                apalabradosAppConfigDTO = mCommonAppData.getAppConfig(apalabradosAppConfigDTO,
                        ApalabradosAppConfigDTO.class);

                return mApiClient.getGames(mCredentialsManager.getUserId(),apalabradosAppConfigDTO.getVersion());
            }
        });
    }

    public GameDTO getGameById(final long currentGameId) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<GameDTO>() {
            @Override
            public GameDTO run() {
                // Expects a config already stored under "fastGameConfig"; it supplies the turn
                // time and tolerance used below.
                GameConfigDTO gameConfigDTO =  mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);
                GameDTO gameDTO=mApiClient.getGameById(mCredentialsManager.getUserId(), currentGameId);

                // The tolerance is taken off only when the remaining time is longer than one turn.
                // With turn time 60, tolerance 5 and remaining 90, the result is 85; a remaining
                // time of 60 stays 60.
                if (gameDTO.getRemainingTime() > gameConfigDTO.getTurnTime()) {
                    gameDTO.setRemainingTime(gameDTO.getRemainingTime() - gameConfigDTO.getToleranceTime());
                }

                return gameDTO;}
        });
    }

    public GameDTO postNewGame(final PostNewGameDTO postNewGameDTO) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<GameDTO>() {
            @Override
            public GameDTO run() {
                GameConfigDTO gameConfigDTO =  mDtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);

                // Besides the request body, the server gets the user id, whether the app is the
                // pro version, and the country code of the device's default locale.
                GameDTO gameDTO=mApiClient.postNewGame(postNewGameDTO, mCredentialsManager.getUserId(), mAppUtils.isAppProVersion(),Locale.getDefault().getCountry());

                // Same remaining-time adjustment as in getGameById, so new and fetched games
                // report time the same way.
                if (gameDTO.getRemainingTime() > gameConfigDTO.getTurnTime()) {
                    gameDTO.setRemainingTime(gameDTO.getRemainingTime() - gameConfigDTO.getToleranceTime());
                }

                return gameDTO;
            }
        });
    }

    public void deleteGame(final long playerId, final long currentGameId) {
        doAuthenticatedRequest(new IAuthRequestRunnable<Void>() {
            @Override
            public Void run() {
                mApiClient.deleteGame(playerId, currentGameId);
                return null;
            }
        });
    }

    /**
     * Passes calculatePoint through to the server; the overload below leaves it out and calls the
     * client method without it.
     */
    public TurnStatusDTO getTurnPlayedStatus(final long userId, final long gameId, final PlayTurnDTO playTurn, final boolean calculatePoint) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<TurnStatusDTO>() {
            @Override
            public TurnStatusDTO run() {
                return mApiClient.getTurnPlayedStatus(
                        userId, gameId, playTurn, calculatePoint);
            }
        });
    }

    public TurnStatusDTO getTurnPlayedStatus(final long userId, final long gameId, final PlayTurnDTO playTurn) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<TurnStatusDTO>() {
            @Override
            public TurnStatusDTO run() {
                return mApiClient.getTurnPlayedStatus(
                        userId, gameId, playTurn);
            }
        });
    }

    /**
     * Lists the skins the server offers this user.
     */
    public AvailableSkinsDTO getAvailableSkins(final long userID) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<AvailableSkinsDTO>() {
            @Override
            public AvailableSkinsDTO run() {
                return mApiClient.getAvailableSkins(userID);
            }
        });
    }

    /**
     * Unlike the other calls here, the user id is passed as a String.
     */
    public FeatureModel[] getFeatures(final String userID) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<FeatureModel[]>() {
            @Override
            public FeatureModel[] run() {
                return mApiClient.getFeatures(userID);
            }
        });
    }

    /**
     * Asks the server to make this skin the user's current one.
     */
    public ResultDTO selectSkin(final long userID, final String skinID) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<ResultDTO>() {
            @Override
            public ResultDTO run() {
                return mApiClient.selectSkin(userID, skinID);
            }
        });
    }

    /**
     * Tells the server the user went back to the default skin.
     */
    public ResultDTO defaultSkinSelected(final long userID) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<ResultDTO>() {
            @Override
            public ResultDTO run() {
                return mApiClient.defaultSkinSelected(userID);
            }
        });
    }

    /**
     * Asks the server to buy the skin for the user; the outcome comes back in the ResultDTO.
     */
    public ResultDTO buySkin(final long userID, final String skinID) {
        return doAuthenticatedRequest(new IAuthRequestRunnable<ResultDTO>() {
            @Override
            public ResultDTO run() {
                return mApiClient.buySkin(userID, skinID);
            }
        });
    }
}
