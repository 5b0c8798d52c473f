/*
 * Records the turn on which a rewarded video was watched. The reward holds from watchedAt through
 * watchedAt + 4, and on turns 0 and 1 once any video has been watched.
 */
package com.drabenex.apalabrados.domain.video_reward;

public class VideoReward {

    /**
     * MIN_VALUE means never watched; the watched period is then MIN_VALUE..MIN_VALUE+4, which
     * excludes every non-negative turn.
     */
    private int watchedAt = Integer.MIN_VALUE;

    private int getLastTurn(){
        return watchedAt + 4;
    }

    private boolean isFirstRound(int turn) {
        return turn == 0 || turn == 1;
    }

    private boolean isInWatchedPeriod(int turn) {
        return turn >= watchedAt && turn <= getLastTurn();
    }

    private boolean wasWatched(){
        return watchedAt != Integer.MIN_VALUE;
    }

    public boolean isFirstTurnWithoutReward(int turn) {
        // Example: watched at 10 covers 10–14, so only turn 16 answers true.
        return wasWatched() && getLastTurn() + 2 == turn;
    }

    public boolean isRewardEnabled(int turn) {
        return (wasWatched() && isFirstRound(turn)) || isInWatchedPeriod(turn);
    }

    public void setWatchedAt(int watchedAt) {
        this.watchedAt = watchedAt;
    }
}
