/*
 * Subclass of VideoViewActivity that fills the path field from the "path" extra before the
 * parent's onCreate runs, so path is set before any creation logic reads it. It re-reads the extra
 * whenever the intent is replaced. It also provides an intent builder that sets that extra and can
 * start the activity for a result from a support fragment, a framework fragment or an activity
 * context.
 */
package com.drabenex.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.support.v4.app.Fragment;
import org.androidannotations.api.builder.ActivityIntentBuilder;
public final class VideoViewActivity_
    extends VideoViewActivity
    implements HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while the parent creates its views, then restores the
        // previous notifier.
        OnViewChangedNotifier onViewChangedNotifierPreviousValue = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that path is already set when getInitialContent builds the
        // video fragment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPreviousValue);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras or no "path" key, path keeps its current value, which starts as null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("path")) {
                path = extras_.getString("path");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Layout listeners are notified only after the view is set. All three variants follow the
        // same pattern.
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
        // Re-reads path from the new intent; the fragment that was already created is left as it
        // is.
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case  KeyEvent.KEYCODE_BACK:
                // Handles back itself only on SDK versions below 5 and only for the first event of
                // a press. Every key then still reaches the base implementation.
                if (SdkVersionHelper.getSdkInt()<5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static VideoViewActivity_.IntentBuilder_ intent(Context context) {
        return new VideoViewActivity_.IntentBuilder_(context);
    }

    /**
     * The Intent Builder for the {@link VideoViewActivity} activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoViewActivity_.class);
        }


        /**
         * Prefers the support fragment, then the framework fragment, then an activity context. A
         * context that is not an activity gets a plain start and loses the request code.
         */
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

        /**
         * Sets the extra under the "path" key that injectExtras_ reads.
         */
        public IntentBuilder_ path(String path) {
            return super.extra("path", path);
        }

    }
}
