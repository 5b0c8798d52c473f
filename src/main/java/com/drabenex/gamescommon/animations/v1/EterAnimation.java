/*
 * Holds the frame count and frame rate from which AnimatedView computes its cycle length.
 */
package com.drabenex.gamescommon.animations.v1;

public class EterAnimation {
    private int totalFrames;
    private int framerate;

    public int getFramerate() {
        return framerate;
    }

    public int getTotalFrames() {
        return totalFrames;
    }
}
