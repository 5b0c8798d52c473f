// Stand-in for the Drabenex cross-promotion catalogue (the other games and their icons): no catalogue here, it lists none.
package com.drabenex.tools.widget.dashboard;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The other Drabenex games offered on the dashboard's "more free games" panel.
 * This build carries no catalogue of other games (nor their icons), so the panel lists none.
 */
public class MoreFreeGamesHelper {

    public static List<GameItem> getAvailableGames(Activity activity) {
        return new ArrayList<GameItem>();
    }
}
