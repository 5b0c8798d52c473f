/*
 * Looks up word definitions through the dictionary extra and shows them as HTML inside the dialog.
 * newFragment stores the data source, error mapper, game screen, words and game in static fields,
 * so every instance shares them and the latest call wins. When the view is built, preset words are
 * requested at once; with none, the search box is shown, and tapping a list entry or pressing
 * ENTER starts a search. Each request runs a task that, on success, charges the extra's cost and
 * renders the HTML, and on error or an empty result returns to the word list.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.ExtraDefinitionDTO;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.datasource.errorhandler.ApalabradosException;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.apalabrados.views.DictionaryItem;
import com.drabenex.apalabrados.views.ExtraDictionaryDialogFragment;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog used to show the information returned by a Dictionary Extra
 * 
 */
public class DictionaryExtraDialog extends ExtraDictionaryDialogFragment {

    public DictionaryExtraDialog() {
        this.setTargetFragment(this, 0);
    }


    public static DictionaryExtraDialog newFragment(GameFragment pGameFragment, ApalabradosDataSource dataSource,
            ErrorMapper mErrorMapper, List<String> pWords) {
        DictionaryExtraDialog fragment = new DictionaryExtraDialog();
        // These are static assignments, so creating a second dialog replaces the values that the
        // first one reads.
        mDataSource = dataSource;
        ExtraDictionaryDialogFragment.mErrorMapper = mErrorMapper;
        gameFragment = pGameFragment;
        words = pWords;
        game = gameFragment.getGame();
        // The bundle is built from the current game's WORD_DEFINITION extra.
        ExtraInfoDTO extra = ExtraInfoDTO.getExtraByKey("WORD_DEFINITION", gameFragment.getGame().getGameDTO()
                .getExtras());
        fragment.setArguments(getBundle(extra));
        return fragment;
    }

    /**
     * Sends a new dictionary extra request
     * 
     * @param pUserExpression
     */
    final void search(String pUserExpression) {
        // Wraps one trimmed expression in a single-item list so typed searches and preset words
        // share requestDictionaryExtra; for example " casa " becomes ["casa"].
        List<String> tmpUserExpression = new ArrayList<String>();
        tmpUserExpression.add(pUserExpression.trim());
        requestDictionaryExtra(tmpUserExpression);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the layout first; listView, search and llWordSearch below are
        // inherited fields.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                DictionaryItem gottenItem = (DictionaryItem) l.getItemAtPosition(position);
                search(gottenItem.getText());
            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-up half of ENTER counts, so one press fires one search. An empty
                // box is ignored, but ENTER is still consumed, while other keys return false and
                // pass through.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // validate word
                    if (search.getText() != null && search.getText().toString().length() > 0) {
                        search(search.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Preset words are requested straight away; with none, the search box is made visible for
        // typing.
        if (words != null && words.size() > 0) {
            requestDictionaryExtra(words);
        } else {
            llWordSearch.setVisibility(View.VISIBLE);
        }

        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // made again by the system with its screen: the game it searches for is that screen's
        if (getParentFragment() instanceof GameFragment)
            gameFragment = (GameFragment) getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes a new dictionary extra request
     * 
     * @param words
     *            , words to search
     */
    public void requestDictionaryExtra(final List<String> words) {
        // The loading text comes from gameFragment, the static field that onCreate may have
        // replaced with the parent fragment.
        String message = gameFragment.getResources().getString(R.string.loading);
        AuthDialogErrorManagedAsyncTask<GameFragment, ExtraDefinitionDTO> task = new AuthDialogErrorManagedAsyncTask<GameFragment, ExtraDefinitionDTO>(
                message) {

            @Override
            public ExtraDefinitionDTO doInBackground() throws Exception {
                // A single data source call carries the user id, the game id and the whole word
                // list.
                return mDataSource.getExtraDefinition(gameFragment.getUserId(), gameFragment.getGameId(), words);
            }

            @Override
            protected void onException(GameFragment t, Exception e) {
                // setShowError(false) is applied before super.onException runs, and the word list
                // view is restored for every error, known code or not.
                this.setShowError(false);
                showWordListView();
                if (e instanceof ApalabradosException) {
                    switch (((ApalabradosException) e).getCode()) {
                        // Code 281 opens a message dialog with no listener on the game screen's
                        // child fragment manager, tagged word_not_found.
                        case 281: // word not found
                            AcceptDialogFragment.newFragment(t.getString(R.string.extra_dictionary_error_01),
                                    t.getString(R.string.extra_dictionary_error_02), t.getString(R.string.find_word), null).show(
                                    t.getChildFragmentManager(), "word_not_found");
                            break;
                        // Code 2011 logs the event and opens the mini shop for the dictionary
                        // extra. The dialog is dismissed whenever the requested list is non-empty,
                        // which holds for preset words and for typed searches, since search always
                        // passes one item.
                        case 2011: // not enough coins to use the extra
                            gameFragment.getAnalyticsManager().onGamePuButNoCoins();
                            t.showMiniShopPopup(MarketEvent.EXTRA_DICTIONARY);
                            if (words != null && words.size() > 0) {
                                DictionaryExtraDialog.this.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Every error, whether handled above or not, is then passed to super.onException.
                super.onException(t, e);
            }

            @Override
            @SuppressLint("SetJavaScriptEnabled")
            protected void onPostExecute(GameFragment listener, ExtraDefinitionDTO result) {
                String htmlDefinition = result.getHtmlContent();
                // Null or empty HTML counts as no definition: the word list comes back and no
                // coins are deducted.
                if (htmlDefinition != null && htmlDefinition.length() > 0) {
                    ExtraInfoDTO extra = ExtraInfoDTO.getExtraByKey("WORD_DEFINITION", listener.getGame().getGameDTO()
                            .getExtras());
                    // The cost is taken from the game's coin count and the result is written to
                    // preferences under COINS, to the game and to the extras bar, so all three
                    // agree; for example, 120 coins and a cost of 20 give 100 in each.
                    int coins = listener.getGame().getCoins() - extra.getCost();
                    listener.getPreferences().putLong("COINS", coins);
                    listener.getGame().setCoins(coins);
                    listener.getExtrasBar().setCoins(coins);

                    WebView webView = (WebView) rootView.findViewById(R.id.web_view);
                    // INVISIBLE rather than GONE keeps the search box's space in the layout while
                    // the definition panel shows.
                    llWordSearch.setVisibility(View.INVISIBLE);
                    rlDefinition.setVisibility(View.VISIBLE);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setDefaultTextEncodingName("utf-8");
                    // With JavaScript on, scripts in the returned HTML run; clearView drops the
                    // previous page before the new HTML loads with no base URL.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setSupportZoom(false);
                    webView.clearView();
                    webView.loadDataWithBaseURL(null, result.getHtmlContent(), "text/html", "utf-8", "");
                    listener.tagger.tagExtraClicked("pu_used", "diccionario", listener.getGame());
                    gameFragment.getAnalyticsManager().onGamePuDictionatyUsed();
                } else {
                    showWordListView();
                }
                super.onPostExecute(listener, result);
            }

        };
        // The game screen is the task's listener and comes back as t and listener in the callbacks
        // above.
        task.execute(gameFragment);
    }
}
