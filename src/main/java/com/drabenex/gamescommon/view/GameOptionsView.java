/*
 * A LinearLayout that inflates a fixed set of game option buttons and routes their clicks to one
 * listener. The constructors call initialize, which inflates the layout and maps each GameOptions
 * value to its button. setGameOptions then sets the listener and chooses which buttons are shown,
 * and disableGameOptions can grey out some of the shown ones afterwards. onClick tells the buttons
 * apart by view id, not through the map.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.R;

import java.util.HashMap;
import java.util.Map;

public class GameOptionsView extends LinearLayout implements View.OnClickListener {
    private GameOptionsListener listener;
    /**
     * Filled once by initialize, with one entry per GameOptions value; it stays empty in edit
     * mode, so the option methods expect a normal, non-preview run.
     */
    private Map<GameOptions, GameOptionButton> options;

    public GameOptionsView(Context context) {
        super(context);

        options = new HashMap<GameOptions, GameOptionButton>();
        initialize(context);
    }

    public GameOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        options = new HashMap<GameOptions, GameOptionButton>();
        initialize(context);
    }

    public void disableGameOptions(GameOptions... gameOptions) {
        for (GameOptions option : gameOptions) {
            options.get(option).disable();
        }
    }

    /**
     * The layout editor's preview skips all of this, so no children are inflated or mapped there.
     */
    public void initialize(Context context) {
        if (!isInEditMode()) {
            inflate(context, R.layout.game_options_layout, this);

            options.put(GameOptions.PROFILE, (GameOptionButton) findViewById(R.id.game_option_profile));
            options.put(GameOptions.CHAT, (GameOptionButton) findViewById(R.id.game_option_chat));
            options.put(GameOptions.POKE, (GameOptionButton) findViewById(R.id.game_option_poke));
            options.put(GameOptions.REJECT, (GameOptionButton) findViewById(R.id.game_option_reject));
            options.put(GameOptions.RESIGN, (GameOptionButton) findViewById(R.id.game_option_resign));
            options.put(GameOptions.DELETE, (GameOptionButton) findViewById(R.id.game_option_delete));
            options.put(GameOptions.REMATCH, (GameOptionButton) findViewById(R.id.game_option_rematch));
            options.put(GameOptions.PUBLISH, (GameOptionButton) findViewById(R.id.game_option_publish));

            // Every button shares this view as its click listener, and onClick decides by id which
            // callback to fire.
            for (GameOptions option : options.keySet()) {
                options.get(option).setOnClickListener(this);
            }

            // In Android's View, setting a click listener, even null, also marks the container
            // clickable, so taps on the empty space between buttons stop here.
            setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until setGameOptions supplies a listener, and ids outside the eight
        // options are ignored.
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.game_option_profile) {
                listener.onProfileSelected();
            } else if (id == R.id.game_option_chat) {
                listener.onChatSelected();
            } else if (id == R.id.game_option_poke) {
                listener.onPokeSelected();
            } else if (id == R.id.game_option_reject) {
                listener.onRejectSelected();
            } else if (id == R.id.game_option_resign) {
                listener.onResignSelected();
            } else if (id == R.id.game_option_delete) {
                listener.onDeleteSelected();
            } else if (id == R.id.game_option_rematch) {
                listener.onRematchSelected();
            } else if (id == R.id.game_option_publish) {
                listener.onPublishSelected();
            }
        }
    }

    /**
     * Hides every button first, then shows and re-enables only the ones listed. For example,
     * calling setGameOptions(l, CHAT, RESIGN) and then disableGameOptions(RESIGN) leaves two
     * visible buttons with RESIGN disabled, and a later setGameOptions listing RESIGN enables it
     * again.
     */
    public void setGameOptions(GameOptionsListener listener, GameOptions... gameOptions) {
        this.listener = listener;

        for (GameOptions option : options.keySet()) {
            options.get(option).setVisibility(GONE);
        }

        for (GameOptions option : gameOptions) {
            options.get(option).setVisibility(VISIBLE);
            options.get(option).enable();
        }
    }

    /**
     * Each value has its own button id in game_options_layout.
     */
    public enum GameOptions {
        PROFILE, CHAT, POKE, REJECT, RESIGN, DELETE, REMATCH, PUBLISH
    }

    /**
     * One callback per option, called from onClick on the main thread.
     */
    public interface GameOptionsListener {
        void onProfileSelected();

        void onChatSelected();

        void onPokeSelected();

        void onRejectSelected();

        void onResignSelected();

        void onDeleteSelected();

        void onRematchSelected();

        void onPublishSelected();
    }
}
