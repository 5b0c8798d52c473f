/*
 * A dialog fragment that lists the words played on the current game's board, shows a coin cost
 * taken from its arguments, and switches between a definition panel and a word search panel. The
 * game, data source, error mapper and host fragment are static fields assigned from outside before
 * the dialog is shown. onDestroy clears them, so an instance the system recreates finds no game
 * and dismisses itself. The static words list is cleared on dismiss and decides how the back key
 * behaves.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import java.util.List;

public class ExtraDictionaryDialogFragment extends BaseDialogFragment {

    /**
     * Key under which getBundle stores the extra's cost and onCreateView reads it back.
     */
    private static String COINS = "coins";

    public static ApalabradosDataSource mDataSource;

    protected static ErrorMapper mErrorMapper;
    public static GameFragment gameFragment;

    protected static Game game;
    protected static List<String> words;

    protected ListView listView;
    public View rlDefinition;
    public View llWordSearch;
    public EditText search;

    private TextView mainTitle;

    /**
     * The arguments carry only the cost: an extra costing 50 gives "coins" = 50, which
     * onCreateView shows as "50".
     */
    protected static Bundle getBundle(ExtraInfoDTO extra) {
        Bundle args = new Bundle();
        args.putInt(COINS, extra.getCost());
        return args;
    }

    protected int getViewResource() {
        return R.layout.extras_dictionary_dialog;
    }

    public View rootView;

    private TextView coins;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the container's layout params are not applied to the inflated root.
        rootView = inflater.inflate(getViewResource(), null);
        mainTitle = (TextView) rootView.findViewById(R.id.main_title_text_view);

        coins = (TextView) rootView.findViewById(R.id.coins_text_view);
        listView = (ListView) rootView.findViewById(R.id.word_list);
        rlDefinition = rootView.findViewById(R.id.ll_web_view);
        llWordSearch = rootView.findViewById(R.id.ll_dictionary);
        search = (EditText) rootView.findViewById(R.id.search_box);

        if (game == null) { // made again by the system after onDestroy let its game go: nothing to list, so it closes
            words = null;
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return rootView;
        }

        // The adapter receives every word on the board, scored with the game's letter
        // distribution, plus the words played in the last turn.
        ExtraDictionaryAdapter listAdapter = new ExtraDictionaryAdapter(rootView.getContext(), game.getBoard().getAllPlayedWords(game.getLetterDistribution()), game.getLastTurn().getPlayedWordsList());

        listView.setAdapter(listAdapter);

        coins.setText(Integer.toString(getArguments().getInt(COINS)));

        mainTitle.setVisibility(View.VISIBLE);
        // Hiding the keyboard and focusing the list keeps the search box from taking input when
        // the dialog opens.
        InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

        listView.requestFocus();

        return rootView;
    }

    @Override
    public void onDestroy() {
        mDataSource = null;
        mErrorMapper = null;
        gameFragment = null;
        game = null;

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        words = null;
        super.onDismiss(dialog);
    }

    /**
     * On a back-key release that was not canceled, if the definition panel is visible and words is
     * null, the search panel is restored and the key is consumed. Otherwise false is returned so
     * the dialog handles back itself. Other keys go to the superclass.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean canceled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            if(rlDefinition.getVisibility() == View.VISIBLE && words == null) {
                rlDefinition.setVisibility(View.INVISIBLE);
                llWordSearch.setVisibility(View.VISIBLE);
            } else {
                canceled = false;
            }
        } else{
            canceled = super.onKey(dialog, keyCode, event);
        }

        return canceled;
    }

    /**
     * Performs the same panel swap as the back-key path, for callers outside this class.
     */
    public void showWordListView() {
        rlDefinition.setVisibility(View.INVISIBLE);
        llWordSearch.setVisibility(View.VISIBLE);
    }
}
