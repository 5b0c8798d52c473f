/*
 * Checks the words of the move being built before it is played. onPreExecute asks for the game
 * again and cancels itself when none is loaded. Otherwise it clears the badge view and copies the
 * game's being-played words and tiles onto the fragment; when tiles are placed, it totals their
 * points and shows a red points badge at the primary word. doInBackground checks the words given
 * to the constructor. onPostExecute starts ShowBeforePlayTask when no word is wrong, and otherwise
 * shows a toast and plays the error sound. onException and onPostExecute both clear
 * processingPlayOrder.
 */
package com.drabenex.apalabrados.ui.game;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabenex.apalabrados.analyticsevent.CheckWordEvent;
import com.drabenex.apalabrados.datasource.dto.WordsValidationDTO;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.apalabrados.model.WordValidator;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.tasks.RetryLoadingGameTask;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;

import java.util.ArrayList;

class GameFragmentValidatePlayedWordsTask
    extends DialogErrorManagedAsyncTask<GameFragment, WordsValidationDTO> {

  public WordsValidationDTO doInBackground() throws Exception {
    WordsValidationDTO wordsValidationDTO;

    // With no being-played words the wrong list gets one entry, so onPostExecute skips the valid
    // branch and shows the mispositioned-tiles toast.
    if (gameFragment.beingPlayedWords == null) {
      gameFragment.processingPlayOrder = false;
      wordsValidationDTO = new WordsValidationDTO();
      wordsValidationDTO.setWrong(new ArrayList<String>());
      wordsValidationDTO.getWrong() .add("dummy_wrong_word");
    } else {
      // TEST replaces the language code while testLanguage is on.
      wordsValidationDTO = gameFragment.wordValidator.checkWords(gameFragment.testLanguage ? "TEST" : languageCode, words);
    }

    return wordsValidationDTO;
  }

  protected void onException(GameFragment activity, Exception exception) {
    // Cleared on failure too, so the flag does not stay set after a failed check.
    gameFragment.processingPlayOrder = false;
    super.onException(activity, exception);
  }

  private void tagEvent(WordsValidationDTO wordsValidationDTO, String result) {
    CheckWordEvent event = new CheckWordEvent();
    event.setResult(result);
    // A cached result is tagged local, any other api.
    event.setType( wordsValidationDTO instanceof WordValidator.CacheWordsValidationDTO ?  "local" :  "api");
    gameFragment.mAnalyticsLogger.tagEvent( event );
  }

  protected void onPostExecute(GameFragment activity, WordsValidationDTO wordsValidationDTO) {
    if ((wordsValidationDTO.getWrong().size() == 0) && (gameFragment.beingPlayedWords != null)) {
      String result = "valid";
      tagEvent( wordsValidationDTO,  result );
      (new GameFragment.ShowBeforePlayTask( gameFragment ) ) .execute( new Void[0] );
    } else {
      String message = "";

      if (gameFragment.beingPlayedWords == null) {
        gameFragment.showToast( R.string.error_tiles_mispositioned );
      } else {
        String result = "invalid";
        tagEvent( wordsValidationDTO,  result );

        // One wrong word fills error_wrong_word with that word in single quotes, for example
        // 'XYZ'.
        if (wordsValidationDTO.getWrong().size() == 1) {
          String wrongWord = wordsValidationDTO.getWrong() .get(0);  
          wrongWord = "'" + wrongWord + "'";
          message = String.format( 
              gameFragment.getString( R.string.error_wrong_word ),  wrongWord );
        } else {
          // With several, the last is split off: A, B, C give 'A', 'B' and 'C' as the two
          // arguments. Removal by value drops the first equal entry and changes the DTO's list, so
          // A, B, A gives 'B', 'A' and 'A'.
          int indexLastWrong = wordsValidationDTO.getWrong().size() - 1;
          String lastWrongWord = wordsValidationDTO.getWrong() .get(indexLastWrong);
          wordsValidationDTO.getWrong() .remove( lastWrongWord );

          String formatWordsList = "'" + TextUtils.join( "', '",  wordsValidationDTO.getWrong() ) + "'";

          lastWrongWord = "'" + lastWrongWord + "'";

          message = String.format( 
              gameFragment.getString( R.string.error_wrong_words ),  formatWordsList,  lastWrongWord );
        }

        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText( activity.getActivity(),  message,  duration );
        toast.show();
      }

      // The error sound plays for both the mispositioned case and the wrong-word case.
      gameFragment.mSoundPlayer.playError();
    }

    gameFragment.processingPlayOrder = false;

    super.onPostExecute(activity, wordsValidationDTO);
  }

  protected void onPreExecute(FragmentActivity activity) {
    // A RetryLoadingGameTask for the instance fragment loads the game again, and this check is
    // cancelled.
    if (gameFragment.game == null) {
      (new RetryLoadingGameTask( instance ) ) .execute( new Void[0] );
      cancel();
    } else {
      gameFragment.badgeView.removeAllViews();

      gameFragment.beingPlayedWords = gameFragment.game.getBeingPlayedWords();
      gameFragment.beingPlayedTiles = gameFragment.game.getBeingPlayedTiles();

      if ((gameFragment.beingPlayedTiles != null) && (gameFragment.beingPlayedTiles.length > 0)) {
        // Points are rebuilt from zero on each check.
        gameFragment.beingPlayedPoints = 0;
        boolean isPrimaryWordVertical = false;
        int primaryLength = 0;
        int primaryY = 0;
        int primaryX = 0;

        if (gameFragment.beingPlayedWords != null) {
          for (Word word : gameFragment.beingPlayedWords) {
              gameFragment.beingPlayedPoints += word.getPoints();
            if (word.isPrimary()) {
              isPrimaryWordVertical = word.isVertical();
              primaryLength = word.getWord().length();
              // lastPosition is a row-major index with 15 per row: 37 gives row 2, column 7. If
              // several words are primary, the last one in the array wins.
              primaryY = word.getLastPosition() / 15;
              primaryX = word.getLastPosition() % 15;
            }
          }
        }

        // Exactly seven placed tiles add 40, so words worth 30 show 70.
        if (gameFragment.beingPlayedTiles.length == 7) {
          gameFragment.beingPlayedPoints += 40;
        }

        int buildRedRed = Color.rgb( 237,  28,  36 );
        int buildRedGreen = Color.rgb( 190,  30,  45 );

        gameFragment.beingPlayedRedBadge = gameFragment.showPointsBadge( 0,  
            0,  
            0,  
            true,  
            isPrimaryWordVertical,  
            primaryLength,  
            primaryY,  
            primaryX,  
            buildRedRed,  
            buildRedGreen,  
            gameFragment.beingPlayedPoints, false );
      }

      super.onPreExecute( activity );
    }
  }

  /**
   * gamefragment1 does all the work; the other fragment is only handed to RetryLoadingGameTask.
   */
  GameFragmentValidatePlayedWordsTask(GameFragment gamefragment1, String s, GameFragment gamefragment, String s1, Word[] words) {
    super(s);
    gameFragment = gamefragment1;
    instance = gamefragment;
    languageCode = s1;
    this.words = words;
  }

  final GameFragment gameFragment;
  final GameFragment instance;
  final String languageCode;
  final Word[] words;
}
