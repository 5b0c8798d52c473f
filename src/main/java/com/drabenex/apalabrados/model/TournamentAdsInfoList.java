/*
 * Extends the ads payload with a list of per-game tournament sponsor entries and looks one up by
 * its game tag.
 */
package com.drabenex.apalabrados.model;

import com.drabenex.gamescommon.datasource.dto.AdsDTO;

import java.util.List;

public class TournamentAdsInfoList extends AdsDTO {

    List<TournamentAdsInfo> tournament_info;

    public List<TournamentAdsInfo> getTournamentInfo(){
        return tournament_info;
    }

    /**
     * Scans linearly and returns the first entry whose tag equals the given one. It returns null
     * when the list is absent or nothing matches, and every entry must have a non-null tag because
     * equals is called on it.
     */
    public TournamentAdsInfo getTournamentInfoForTag(String tag) {
        if (tournament_info != null) {
            for (TournamentAdsInfo info : tournament_info) {
                if (info.getGameTag().equals(tag)) {
                    return info;
                }
            }
        }

        return null;
    }
}
