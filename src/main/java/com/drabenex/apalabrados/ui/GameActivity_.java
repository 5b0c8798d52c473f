/*
 * Concrete subclass that is actually launched: every intent builder targets GameActivity_.class.
 * Before GameActivity.onCreate runs, init_ assigns each injected manager and copies the Intent
 * extras into the @Extra fields, so getInitialContent sees them. setIntent re-reads the extras
 * whenever a new Intent is set. For the duration of onCreate its own view-change notifier is
 * installed as the current one, and every setContentView overload fires it afterwards.
 * IntentBuilder_ writes extras under the same string keys that injectExtras_ reads.
 */
package com.drabenex.apalabrados.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.chat.ChatManager_;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("DefaultLocale")
public final class GameActivity_
    extends GameActivity
    implements HasViews
{

    /**
     * Delegates to the platform lookup; declared here to satisfy the HasViews interface.
     */
    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so only listeners
        // registered during this creation attach to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate: anything the base class does during creation relies on
        // the managers and extras already being set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        mShopManager = ShopManager_.getInstance_(this);
        mAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(this);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(this);
        mChatManager = ChatManager_.getInstance_(this);
        mFacebookManager = FacebookManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the platform does not route the back key to onBackPressed, so the
        // first press (repeat count 0) is routed by hand; super is still called either way.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are told only after the layout is in place, so view lookups made inside them
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // getIntent now returns newIntent, so the extras are refreshed from it.
        injectExtras_();
    }

    private void injectExtras_() {
        // A key that is absent leaves its field untouched; after setIntent with a DTO-only Intent,
        // for example, gameId keeps whatever value it had before.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gameId")) {
                gameId = extras_.getLong("gameId");
            }
            if (extras_.containsKey("showRematch")) {
                showRematch = extras_.getBoolean("showRematch");
            }
            if (extras_.containsKey("showReject")) {
                showReject = extras_.getBoolean("showReject");
            }
            if (extras_.containsKey("gameDTO")) {
                // Round-trips through the Serializable extra written by IntentBuilder_.gameDTO.
                gameDTO = (GameDTO) extras_.getSerializable("gameDTO");
            }
        }
    }

    public static GameActivity_.IntentBuilder_ intent(Context context) {
        return new GameActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GameActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GameActivity_.class);
        }

        public GameActivity_.IntentBuilder_ gameId(long gameId) {
            return super.extra("gameId", gameId);
        }

        public GameActivity_.IntentBuilder_ showReject(boolean showReject) {
            return super.extra("showReject", showReject);
        }

        public GameActivity_.IntentBuilder_ showRematch(boolean showRematch) {
            return super.extra("showRematch", showRematch);
        }

        public GameActivity_.IntentBuilder_ gameDTO(GameDTO gameDTO) {
            return super.extra("gameDTO", gameDTO);
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) { ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); } else { context.startActivity(intent, lastOptions); }
                }
            }
        }

    }

}
