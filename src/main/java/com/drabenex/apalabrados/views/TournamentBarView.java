/*
 * Shows a banner for the player's current tournament and lets an eliminated player dismiss it for
 * good. setTournament stores the tournament and hides the bar when the tournament is null or its
 * id is in a dismissed list, which is kept in preferences as a JSON array string. When a
 * tournament is set it fills either the elimination views or a status line with the time to the
 * next round. closeBar stops the sponsor flipper, hides the bar and appends the id to that list,
 * so later setTournament calls with the same tournament keep it hidden. setSponsorImage starts the
 * flipper shortly after a sponsor bitmap is set.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.TimeUtils;
import com.drabenex.apalabrados.model.Tournament;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.tools.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class TournamentBarView extends LinearLayout {

    Tournament tournament;
    DrabenexGamesPreferences mPreferences;

    public TournamentBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mPreferences = DrabenexGamesPreferences_.getInstance_(context);
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged, so "quedan 2 horas"
     * becomes "Quedan 2 horas"; an empty string makes substring(0, 1) throw.
     */
    private static String capitalize(final String text) {
        String firstLetter = text.substring(0, 1);
        String rest = text.substring(1);
        return firstLetter.toUpperCase() + rest;
    }

    /**
     * Needs tournament to be non-null because its id is appended. Duplicates are not checked, so
     * the same id can be stored twice, which isVisible tolerates.
     */
    final void closeBar() {
        ((AdGameStatusView) findViewById(R.id.tournament_header_flipper)).stopFlipping();
        setVisibility(GONE);
        JSONArray tournaments = getDismissedTournaments();
        tournaments.put(tournament.getId());
        mPreferences.putString(DrabenexGamesPreferences.Preference.TOURNAMENTS, tournaments.toString());
    }

    /**
     * A missing preference defaults to "[]" and any parse error yields an empty array, so a
     * corrupt value makes every tournament visible again until the next closeBar overwrites it.
     */
    private JSONArray getDismissedTournaments() {
        JSONArray res;
        try {
            final String tournaments = mPreferences.getString(DrabenexGamesPreferences.Preference.TOURNAMENTS, "[]");
            res = new JSONArray(tournaments);
        } catch (Exception e1) {
            res = new JSONArray();
        }
        return res;
    }

    /**
     * True only when a tournament is set and its id is not among the dismissed ids. If getInt
     * throws on a non-numeric entry, the result stays true, because a match would already have
     * ended the loop.
     */
    private boolean isVisible() {
        boolean visible = false;
        if (tournament != null) {
            visible = true;
            try {
                JSONArray tournaments = getDismissedTournaments();
                for (int i = 0; i < tournaments.length(); i++) {
                    if (tournaments.getInt(i) == tournament.getId()) {
                        visible = false;
                        break;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return visible;
    }

    /**
     * textId must be a format string that takes the time text as its argument.
     */
    private void setStatus(final int textId, final String time) {
        String status = String.format(getContext().getString(textId), time);
        TextView statusView = (TextView) findViewById(R.id.tournament_status);
        statusView.setText(capitalize(status));
    }

    public void setSponsorClickListener(OnClickListener onClickListener) {
        findViewById(R.id.tournament_sponsor_parent).setOnClickListener(onClickListener);
    }

    public void setSponsorImage(final Bitmap sponsorImage) {
        if (sponsorImage != null) {
            ImageView sponsor = (ImageView) findViewById(R.id.tournament_sponsor);
            sponsor.setImageBitmap(sponsorImage);
            // Flipping starts 20 ms later on the UI thread, and only when a non-null bitmap was
            // given.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((AdGameStatusView) findViewById(R.id.tournament_header_flipper)).startFlipping();
                }
            }, 20);
        }
    }

    /**
     * A null tournament hides the bar and leaves the inner views as they were.
     */
    public void setTournament(final Tournament tournament) {
        this.tournament = tournament;
        if (!isVisible()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (tournament != null) {

            TextView tournamentText = (TextView) findViewById(R.id.tournament_text);
            tournamentText.setText(getContext().getString(R.string.tournament).toUpperCase());

            // Eliminated players get the lose views and a button that dismisses the bar for this
            // tournament id; otherwise the status line shows the countdown.
            if (tournament.isEliminated()) {
                this.findViewById(R.id.lose_title).setVisibility(VISIBLE);
                this.findViewById(R.id.lose_legend).setVisibility(VISIBLE);
                this.findViewById(R.id.lose_btn).setVisibility(VISIBLE);
                this.findViewById(R.id.tournament_status).setVisibility(GONE);
                this.findViewById(R.id.lose_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeBar();
                    }
                });
            } else {
                this.findViewById(R.id.lose_title).setVisibility(GONE);
                this.findViewById(R.id.lose_legend).setVisibility(GONE);
                this.findViewById(R.id.lose_btn).setVisibility(GONE);
                this.findViewById(R.id.tournament_status).setVisibility(VISIBLE);
                String timeLeft;
                try {
                    // Time left runs from the server-adjusted current time to the next round; a
                    // NullPointerException, such as from a missing next round, is logged and
                    // replaced by a fixed short-time text.
                    timeLeft = TimeUtils.toElapsedTime(getResources(), ServerUtils.getServerTimeNow(getContext()).getTime(), tournament.getNextRound().getTime());
                } catch (NullPointerException e) {
                    Log.d("TournamentBarView", "Exception: " + e.getMessage());
                    Log.d("TournamentBarView", "Resources: " + getResources());
                    Log.d("TournamentBarView", "NextRoundTime: " + tournament.getNextRound());
                    Log.d("TournamentBarView", "ServerTime: " + ServerUtils.getServerTimeNow(getContext()).getTime());
                    timeLeft = getResources().getString(R.string.not_long_left);
                }
                // Round 0 selects the tournament-start text. In later rounds, zero pending games
                // selects the next-round text, and any pending games select the finish-round text.
                if (tournament.getCurrentRound() == 0) {
                    setStatus(R.string.time_to_start_the_tournament, timeLeft);
                } else {
                    if (tournament.getGamesPending() == 0) {
                        setStatus(R.string.time_to_start_next_round, timeLeft);
                    } else {
                        setStatus(R.string.time_to_finish_round, timeLeft);
                    }
                }
            }
        }
    }

}
