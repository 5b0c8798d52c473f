/*
 * Checks the words the player has laid on the board but not yet sent, and draws the verdict on an
 * ExtraValidatorLayout. validate() evaluates the board through Game.evaluateBoard, stores the
 * TurnDTO in turn, groups the words by their text and starts a ValidateWordsTask. That task reads
 * game, turn, wordValidator, activity and validatorLayout from this object and finishes by calling
 * drawValidation, which marks each Word valid or invalid and adds a points view at a chosen
 * reference word. Only one task is tracked at a time: starting a new check cancels an unfinished
 * previous one. Checking runs only while the game's VALIDATOR extra is marked used.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.datasource.dto.TurnDTO;
import com.drabenex.apalabrados.datasource.dto.WordsValidationDTO;
import com.drabenex.apalabrados.views.ExtraValidatorLayout;
import com.drabenex.apalabrados.views.ExtraValidatorPointsView;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ExtraValidator {
    /**
     * Package-visible because ValidateWordsTask reads game for its language.
     */
    Game game;
    /**
     * Set by validate() before the task starts; ValidateWordsTask reads its points and played
     * tiles when it completes.
     */
    TurnDTO turn;

    /**
     * The last task started, kept so a newer validation can cancel it if it is still running.
     */
    private ManagedAsyncTask<FragmentActivity, WordsValidationDTO> currentValidationTask;

    FragmentActivity activity;
    ExtraValidatorLayout validatorLayout;
    WordValidator wordValidator;
    private boolean enabled = false;

    private ExtraInfoDTO extraInfo;



    public ExtraValidator(FragmentActivity activity,
                          Game game,
                          ExtraValidatorLayout validatorLayout,
                          WordValidator mWordValidator) {
        this.activity = activity;
        this.validatorLayout = validatorLayout;
        this.wordValidator = mWordValidator;
        setGame(game);
    }

    /**
     * Called by ValidateWordsTask with the text-to-Word map and the accepted and rejected strings.
     * A points view is built in both branches, but it is added to the layout only when points is
     * positive.
     */
    final void drawValidation(MultiValueMap<String, Word> wordMap, List<String> ok, List<String> wrong, int points) {

        ExtraValidatorPointsView pointsView;
        Word refWord = null;
        if (wrong == null || wrong.isEmpty()) {

            // No rejected words: every Word under every key is marked valid, and the last primary
            // Word met becomes the reference.
            List<Word> values = getValues(wordMap);
            for(Word w : values) {
                w.setValid(true);
                if (w.isPrimary()) {
                    refWord = w;
                }
            }
            pointsView = new ExtraValidatorPointsView(activity, points, validatorLayout.getTileSize(), true);

        } else {

            for(String incorrecta : wrong) {
                List<Word> words = wordMap.get(incorrecta);
                for(Word word : words) {
                    word.setValid(false);
                    if (refWord == null) {
                        refWord = word;
                        continue;
                    }
                    // Choosing the reference among rejected words: the first word seeds it; a
                    // primary word always takes over; between two non-primary words the longer
                    // wins, and on equal length the one with the higher last position wins; a
                    // non-primary word never displaces a primary reference. E.g. SOL (non-primary)
                    // is replaced by LUNA (non-primary, longer), LUNA by a primary MAR, and a
                    // later non-primary word leaves MAR in place.
                    boolean newToRefLength = refWord.getWord().length() < word.getWord().length();
                    boolean notPrimary = !word.isPrimary();
                    boolean refNotPrimary = !refWord.isPrimary();
                    boolean noPrimary = refNotPrimary && notPrimary;
                    // una palabra primaria siempre pasa a ser la referencia
                    if (!notPrimary) {
                        refWord = word;
                        continue;
                    }
                    if (noPrimary && newToRefLength) {
                        refWord = word;
                        continue;
                    }
                    boolean justInPlace = refWord.getWord().length() == word.getWord().length()
                            && refWord.getLastPosition() < word.getLastPosition();
                    if (justInPlace && noPrimary) {
                        refWord = word;
                    }
                }
            }

            // In a mixed result the accepted words are marked valid, and removeView is called with
            // each accepted word's text.
            if (ok != null && !ok.isEmpty()) {
                for(String sCorrecta : ok) {
                    List<Word> words = wordMap.get(sCorrecta);
                    for(Word word : words) {
                        word.setValid(true);
                        validatorLayout.removeView(word.getWord());
                    }
                }
            }

            pointsView = new ExtraValidatorPointsView(activity, points, validatorLayout.getTileSize(), false);
        }

        if (points > 0) {
            // Row and column come from the reference word's last position: 37 gives row 37/15 = 2
            // and column 37%15 = 7.
            ExtraValidatorLayout.LayoutParams params = new ExtraValidatorLayout.LayoutParams(-2, -2);
            params.row = refWord.getLastPosition() / 15;
            params.col = refWord.getLastPosition() % 15;
            validatorLayout.addPointsView(pointsView, params);
        }

        validatorLayout.invalidate();
    }



    /**
     * Flattens every key's list into one list, so Words sharing the same text each appear
     * separately.
     */
    private List<Word> getValues(MultiValueMap<String, Word> wordMap) {
        List<Word> r = new ArrayList<Word>();
        for(List<Word> ww : wordMap.values()) {
            r.addAll(ww);
        }
        return r;
    }

    private ManagedAsyncTask<FragmentActivity, WordsValidationDTO> newValidateAsyncTask(Word[] words, boolean force) {
        // Words with the same text share one key, so a rejected or accepted string updates every
        // Word that spells it. LinkedMultiValueMap keeps the order in which the words were added.
        MultiValueMap<String, Word> wordMap = new LinkedMultiValueMap<String, Word>();
        for(Word w : words) {
            wordMap.add(w.getWord(), w);
        }
        return new ValidateWordsTask(this, words, force, wordMap);
    }

    private void validate(Word[] words, boolean forceInvalid) {
        // Only an unfinished task is cancelled; either way the new task replaces the reference.
        if (currentValidationTask != null && !currentValidationTask.isFinished()) {
            Logger.i("ExtraValidator", "Existe una verificaci\u00f3n en curso. Se cancela.");
            currentValidationTask.cancel();
        }

        currentValidationTask = newValidateAsyncTask(words, forceInvalid);
        currentValidationTask.execute(activity);
    }

    public int getCost() {
        return extraInfo.getCost();
    }

    public ExtraInfoDTO getExtraInfo() {
        return extraInfo;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGame(Game game) {
        this.game = game;
        // The enabled flag mirrors whether this extra is used, so switching to another game can
        // turn checking on or off.
        this.extraInfo = ExtraInfoDTO.getExtraByKey("VALIDATOR", game.getGameDTO().getExtras());
        if (extraInfo.isUsed()) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    public void validate() {
        // While disabled nothing is evaluated and the layout is left unchanged.
        if (!enabled) return;

        turn = game.evaluateBoard();
        Word[] newWords = turn.getPlayedWords();
        Tile[] newTiles = turn.getPlayedTiles();

        int type = turn.getType();
        if (type == 5) { // cada ficha jugada se toma como palabra suelta y se fuerza como invalida

            if (newTiles != null && newTiles.length > 0) {
                // One single-tile Word per played tile, with origin and last position both at that
                // tile's board position and zero points. With no tiles, no task starts and the
                // layout is not cleaned.
                Word[] allBoardWords = new Word[newTiles.length];

                int i = 0;
                for(Tile t : newTiles) {
                    Word w = new Word(t.getLetter());
                    w.setOrigin(t.getBoardPosition());
                    w.setLastPosition(t.getBoardPosition());
                    w.setNumberOfTiles(1);
                    w.setPoints(0);
                    allBoardWords[i] = w;
                    i ++;
                }

                validate(allBoardWords, true);
            }

        } else if (newWords != null && newWords.length > 0) {
            validate(newWords, false);
        } else {
            // Reached only when the type is not 5 and no words were played, so stale marks are
            // cleared instead.
            validatorLayout.clean();
        }
    }

}
