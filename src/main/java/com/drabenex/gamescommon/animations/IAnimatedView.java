/*
 * Declares the state and looping-type enums that animated views share.
 */
package com.drabenex.gamescommon.animations;

public interface IAnimatedView {

    enum AnimatedViewState {
        EMPTY, PRE_LOADED, LOADED, PLAYING
    }

    enum AnimatedViewType {
        INFINITE, ONESHOT
    }
}
