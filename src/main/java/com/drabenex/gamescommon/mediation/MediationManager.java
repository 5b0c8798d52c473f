/*
 * Decides which ad mediator and ad unit id serve a given ad unit type. The lookup reads the AdsDTO
 * stored under ADS_DTO_TAG in DtoPersistanceManager and returns the first mediation entry that
 * matches. When nothing matches, it falls back to a config for the default mediator with no id.
 * The one-argument form takes the default from mContext, which must implement
 * IApplicationMediation.
 */
package com.drabenex.gamescommon.mediation;

import android.content.Context;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;

import java.io.Serializable;

/**
 * Elige el mediador de publicidad y el ad unit de cada tipo de anuncio, segun la configuracion
 * de publicidad guardada (ver CommonDataSource.checkAds) o el mediador por defecto de la aplicacion.
 */
public class MediationManager {

    public static final String ADS_DTO_TAG = "com.drabenex.common.ads";

    public enum AdMediatorType {
        admob, appodeal, mopub
    }

    public interface IApplicationMediation {
        AdMediatorType getDefaultMediation();
    }

    /**
     * One entry of the stored mediation list: an ad unit type, the mediator for it and that
     * mediator's ad unit id.
     */
    public static class AdMediationConfig implements Serializable {

        private String ad_unit_type;
        private AdMediatorType mediator;
        private String id;

        public AdMediationConfig() {
        }

        public AdMediationConfig(String adUnitType, AdMediatorType mediator, String id) {
            this.ad_unit_type = adUnitType;
            this.mediator = mediator;
            this.id = id;
        }

        public String getAdUnitType() {
            return ad_unit_type;
        }

        public AdMediatorType getMediator() {
            return mediator;
        }

        public String getId() {
            return id;
        }
    }

    protected Context mContext;
    protected DtoPersistanceManager mDtoPersistanceManager;

    public void afterInject() {
    }

    public AdMediationConfig getMediationForAdUnitType(String adUnitType) {
        // Any mediator is accepted here (defaultOnly is false). A context that does not implement
        // IApplicationMediation makes this cast throw ClassCastException.
        return getMediationForAdUnitType(adUnitType, false, ((IApplicationMediation) mContext).getDefaultMediation());
    }

    /**
     * @param defaultOnly solo se acepta una configuracion del mediador por defecto
     */
    public AdMediationConfig getMediationForAdUnitType(String adUnitType, boolean defaultOnly, AdMediatorType defaultMediation) {
        AdsDTO ads = mDtoPersistanceManager.getDtoIfPresent(ADS_DTO_TAG, AdsDTO.class);
        if (ads != null && ads.getMediation() != null) {
            // The first match in list order wins, and entries with a null mediator are skipped.
            // Example with default admob and the list [(banner, mopub, "x"), (banner, admob,
            // "y")]: defaultOnly false returns "x", while defaultOnly true skips mopub and returns
            // "y".
            for (AdMediationConfig config : ads.getMediation()) {
                if (adUnitType.equals(config.getAdUnitType()) && config.getMediator() != null
                        && (!defaultOnly || config.getMediator() == defaultMediation)) {
                    return config;
                }
            }
        }
        // This fallback covers three cases: no stored DTO, no mediation list, or no match. In each
        // case the config has the default mediator and a null id.
        return new AdMediationConfig(adUnitType, defaultMediation, null);
    }
}
