/*
 * Paces the reveal of a turn's played words: doInBackground waits between words and publishes each
 * one, while the UI-thread callbacks count them, remember the primary word and report finish or
 * cancellation to the Callback. onPreExecute must reset delay, count and multiple before
 * doInBackground reads them.
 */
package com.drabenex.apalabrados.ui.game.tasks;

import android.os.AsyncTask;

import com.drabenex.apalabrados.datasource.dto.TurnDTO;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.apalabrados.ui.game.enums.Duration;

public class AnimatePlayTask extends AsyncTask<TurnDTO, Word, Void>{
	
	private Callback callback;
	private Integer count;
	private Boolean multiple;
	private Word primaryWord;
	private TurnDTO turn;
	private Integer delay;
	
	// The first call only sets the delay; later calls wait for it.
	private void sleep(){
		if (delay>0){
			try {
				synchronized(this){
					this.wait(delay);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}else{
		    delay = (Duration.BADGE.getValue()/3);
		}
	}
	
	@Override
	protected Void doInBackground(TurnDTO... params) {
		turn = params[0];
		Word[] playedWords = turn.getPlayedWords();
		
		if (playedWords!=null){
			// multiple keeps the true set in onPreExecute when the turn has no played words.
			multiple = (playedWords.length>1);
			for (Word word:playedWords){
				// With BADGE at 1500 the delay becomes 500 ms, so for two words the first shows at
				// once, the second after 500 ms, and the finish comes after another 500 ms.
				sleep();
				publishProgress(word);
			}
			sleep();
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Word... values) {
		// If several words are primary, the last one published wins.
		if (values[0].isPrimary()){
			primaryWord = values[0];
		}
		count++;
		callback.onProgressUpdate(values[0],count,multiple);
	}

	
	@Override
	protected void onPostExecute(Void result) {
		callback.onFinish(multiple,primaryWord,turn);
	}
	
	@Override
	protected void onCancelled() {
		callback.onCancelled();
		super.onCancelled();
	}
	
	@Override
	protected void onPreExecute() {
		this.delay=0;
		this.count = 0;
		this.multiple = true;
	}

	public interface Callback {
		abstract void onProgressUpdate(Word word, Integer count, Boolean multiple);
		abstract void onFinish(Boolean multiple, Word word, TurnDTO turn);
		abstract void onCancelled();
	}
	
	public AnimatePlayTask(Callback callback){
		this.callback=callback;
	}

}
