/*
 * Linear layout that inflates a fixed layout and fills up to four image slots with game icons from
 * MoreFreeGamesHelper. Tapping a slot passes that game's prefix to
 * DrabenexAppsUtils.runOrGoToMarket. Both the lookup and the click need an Activity context; with
 * any other context nothing is filled and an error is logged.
 */
package com.drabenex.tools.widget.dashboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.tools.utils.DrabenexAppsUtils;
import com.drabenex.utils.Logger;

import java.util.List;

public class MoreFreeGamesView extends LinearLayout {

    public MoreFreeGamesView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.more_free_games_view, this);

        if (getContext() instanceof Activity) {
            List<GameItem> gameItems = MoreFreeGamesHelper.getAvailableGames((Activity)getContext());

            // Stops at four or at the list size: with two games, i runs 0 and 1, filling
            // free_game_1 and free_game_2 while slots 3 and 4 keep their layout defaults.
            for(int i = 0; (i < 4) && (i < gameItems.size()); i++) {
                // Declared final so the click listener below can capture this slot's own item.
                final GameItem item = gameItems.get(i);

                // Ids are resolved by name, so the layout must declare free_game_1 through
                // free_game_4.
                ImageView image = (ImageView) findViewById(getResources().getIdentifier("free_game_" + (i + 1), "id", getContext().getPackageName()));
                image.setImageResource(item.getIconResource());
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrabenexAppsUtils.runOrGoToMarket((Activity)getContext(), item.getGamePrefix());
                    }
                });
            }

        } else {
            Logger.e("MoreFreeGamesView", "El context debe ser instancia de Activity para poder obtener la lista de apps y redirigir al store");
        }

    }
}
