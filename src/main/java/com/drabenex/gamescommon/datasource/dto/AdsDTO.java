package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.gamescommon.mediation.MediationManager;

import java.io.Serializable;
import java.util.List;

/**
 * Configuracion de publicidad: que mediador y que ad unit usar para cada tipo de anuncio.
 */
public class AdsDTO implements Serializable {

    private List<MediationManager.AdMediationConfig> mediation;

    /** Segundos hasta volver a pedir la configuracion. */
    private long ttl;

    public List<MediationManager.AdMediationConfig> getMediation() {
        return mediation;
    }

    public long getTtl() {
        return ttl;
    }
}
