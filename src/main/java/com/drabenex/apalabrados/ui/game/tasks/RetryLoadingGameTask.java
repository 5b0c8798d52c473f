/*
 * Defers a game request: the background step does nothing, so requestGame(false, true) runs later
 * on the UI thread in onPostExecute.
 */
package com.drabenex.apalabrados.ui.game.tasks;

import android.os.AsyncTask;

import com.drabenex.apalabrados.ui.game.GameFragment;

public class RetryLoadingGameTask extends AsyncTask<Void, Void, Void> {

    GameFragment fragment;

    public RetryLoadingGameTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.requestGame(false, true);
    }
}
