/*
 * Runs one word check for ExtraValidator. onPreExecute replaces the layout's views with one word
 * view per Word, doInBackground produces a WordsValidationDTO, and onPostExecute passes it and the
 * turn's points to ExtraValidator.drawValidation. The task reads the validator's game, turn,
 * wordValidator, activity and layout fields directly, so those must be set before it runs.
 */
package com.drabenex.apalabrados.model;

import android.support.v4.app.FragmentActivity;

import com.drabenex.apalabrados.datasource.dto.WordsValidationDTO;
import com.drabenex.apalabrados.views.ExtraValidatorWordView;
import com.drabenex.tools.taskv2.ManagedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.MultiValueMap;

class ValidateWordsTask extends ManagedAsyncTask<FragmentActivity, WordsValidationDTO> {
    final Word[] words;
    final boolean forceInvalid;
    /**
     * The same Words grouped by text, used by drawValidation to mark each string's Words.
     */
    final MultiValueMap<String, Word> wordMap;
    final ExtraValidator validator;

    ValidateWordsTask(ExtraValidator validator, Word[] words, boolean forceInvalid,
                      MultiValueMap<String, Word> wordMap) {
        this.validator = validator;
        this.words = words;
        this.forceInvalid = forceInvalid;
        this.wordMap = wordMap;
    }

    @Override
    public WordsValidationDTO doInBackground() throws Exception {
        WordsValidationDTO result;
        // Forced mode skips the word validator: each word's toString goes into the wrong list and
        // ok is left unset, which drawValidation accepts because it checks ok for null.
        if (forceInvalid) {
            List<String> x = new ArrayList<String>();
            for(Word w : words) {
                x.add(w.toString());
            }

            result = new WordsValidationDTO();
            result.setWrong(x);
        } else {
            result = validator.wordValidator.checkWords(validator.game.getLanguage(), words);
        }

        return result;
    }

    @Override
    protected void onPostExecute(FragmentActivity activity, WordsValidationDTO validation) {
        int points = validator.turn.getPoints();
        int availableTiles = validator.turn.getPlayedTiles() != null ? validator.turn.getPlayedTiles().length : 0;
        // Playing exactly seven tiles adds 40 to the turn's points, so 25 becomes 65 before
        // drawing.
        if (7 == availableTiles) {
            points += 40;
        }
        validator.drawValidation(wordMap, validation.getOk(), validation.getWrong(), points);
        super.onPostExecute(activity, validation);
    }

    @Override
    protected void onPreExecute(FragmentActivity activity) {
        // Old word and points views are cleared before the new word views are added.
        validator.validatorLayout.removeAllViews();
        for(Word w : words) {
            ExtraValidatorWordView view = new ExtraValidatorWordView(validator.activity, w);
            validator.validatorLayout.addView(view);
        }
        validator.validatorLayout.invalidate();
        super.onPreExecute(activity);
    }
}
