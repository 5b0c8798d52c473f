/*
 * Holds one game tag's sponsor image URL and link, and loads the sponsor image into a
 * caller-supplied Glide target. The nested TournamentAd describes an ad's URL, link, display
 * frequency and pro-edition flag.
 */
package com.drabenex.apalabrados.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class TournamentAdsInfo {

    String game_tag;
    String file_extension = "png";
    String sponsor_url;
    String link;

    public String getGameTag() {
        return game_tag;
    }

    public String getLink() {
        return link;
    }

    /**
     * Glide loads the image asynchronously and without animation, and delivers it to the target.
     * When no URL is set, nothing is requested and the target gets no callback.
     */
    public void getSponsorBitmap(Context context, Target target) {
        if(sponsor_url != null) {
            Glide
                    .with(context)
                    .load(sponsor_url)
                    .dontAnimate()
                    .into(target);
        }
    }

    /**
     * A sponsor's ad shown around tournaments: one show in {@code frequency}, optionally in the pro edition too.
     */
    public static class TournamentAd {

        String sponsor_url;
        String link;
        int frequency;
        boolean show_in_pro;

        /**
         * An ad counts as usable only when both its image URL and its link are present.
         */
        public boolean isValid(Context context) {
            return sponsor_url != null && link != null;
        }

        public int getFrequency() {
            return frequency;
        }

        public boolean isShowInPro() {
            return show_in_pro;
        }
    }
}
