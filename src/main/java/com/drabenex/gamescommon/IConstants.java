/*
 * ACHIEVEMENT_UNLOCK refers to the achievement-unlocked sound resource.
 */
package com.drabenex.gamescommon;

import com.drabenex.R;

public interface IConstants {

    public final static int ACHIEVEMENT_UNLOCK = R.raw.sfx_achievement_unlocked;
}
