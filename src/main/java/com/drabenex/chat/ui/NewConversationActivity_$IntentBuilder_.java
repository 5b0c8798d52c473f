package com.drabenex.chat.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * The Intent Builder for the {@link NewConversationActivity} activity.
 */
public class NewConversationActivity_$IntentBuilder_
    extends ActivityIntentBuilder<NewConversationActivity_$IntentBuilder_>
{

    private android.app.Fragment fragment_;
    private Fragment fragmentSupport_;

    public NewConversationActivity_$IntentBuilder_(Context context) {
        super(context, NewConversationActivity_.class);
    }


    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }

    public NewConversationActivity_$IntentBuilder_ mUri(Uri mUri) {
        return super.extra("mUri", mUri);
    }

}
