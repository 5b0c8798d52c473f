/*
 * Header bar for a list section. It shows either a fixed section title on that section's color, or
 * a tournament's name and current round on a lime background. The child views are protected fields
 * that stay null here and are assigned from outside once the layout is inflated; init then fills
 * them from whichever of section or tournament a constructor stored. Only the two code-side
 * constructors store one, so a header built from layout attributes shows nothing until loadData or
 * loadTournament is called.
 */
package com.drabenex.apalabrados.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.model.Tournament;
import com.drabenex.apalabrados.pro.R;

public class HeaderSection extends LinearLayout {

    /**
     * Each constant pairs a color resource id with a title string resource id.
     */
    public enum Section {
        YOUR_MOVE(R.color.orange_darker, R.string.your_move),
        SUGGESTED_OPPONENT(R.color.blue_facebook, R.string.suggested_opponent_plural),
        OTHER_GAME(R.color.gray_blue, R.string.other_games),
        AWAITING_APPROVAL(R.color.green, R.string.pending_approval),
        THEIR_MOVE(R.color.blue_electric_dark, R.string.their_move),
        FINISH_GAME(R.color.red, R.string.finished_games);

        int color;
        int title;

        Section(int color, int title) {
            this.color = color;
            this.title = title;
        }

        public int getColor() {
            return color;
        }

        public int getTitle() {
            return title;
        }
    }

    private Tournament tournament;
    private Section section = null;

    protected TextView roundTextView;
    protected ImageView tournamentIcon;
    protected ImageView trashView;
    protected View background;
    protected TextView header;

    public HeaderSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public HeaderSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeaderSection(Context context, Tournament tournament) {
        super(context);
        this.tournament = tournament;
    }

    public HeaderSection(Context context, Section section){
        super(context);
        this.section = section;
    }

    protected void init(){
        // A section takes precedence over a tournament; with neither set, nothing is loaded.
        if (section != null){
            loadData(section);
        } else if (tournament != null){
            loadTournament(tournament);
        }
    }

    public void loadData(Section section) {
        // Every optional view is hidden first, so a header that last showed a tournament loses its
        // icon and round text.
        roundTextView.setVisibility(View.GONE);
        tournamentIcon.setVisibility(View.GONE);
        trashView.setVisibility(View.GONE);
        header.setText(section.getTitle());
        // The color id is applied as a background resource.
        background.setBackgroundResource(section.getColor());
        // Only the finished-games header shows the trash icon.
        if(section == Section.FINISH_GAME){
            trashView.setVisibility(View.VISIBLE);
        }
    }


    public void loadTournament(Tournament tournament) {
        tournamentIcon.setVisibility(View.VISIBLE);
        trashView.setVisibility(View.GONE);
        header.setText(getResources().getString(R.string.tournament) + " " + tournament.getName());
        roundTextView.setVisibility(View.VISIBLE);
        // Formats the current round into the round string and prefixes it with "- ".
        roundTextView.setText("- " + String.format(getResources().getString(R.string.round), tournament.getCurrentRound()));
        background.setBackgroundColor(getResources().getColor(R.color.lime_dark));
    }

    public void setOnTrashClickListener(OnClickListener onClickListener) {
        // trashView is null until the child views are bound, so a listener passed before then is
        // dropped.
        if(trashView!=null){
            trashView.setOnClickListener(onClickListener);
        }

    }
}
