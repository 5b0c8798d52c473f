package com.drabenex.chat.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * The Intent Builder for the {@link VideoViewActivity} activity.
 */
public class VideoViewActivity_$IntentBuilder_
    extends ActivityIntentBuilder<VideoViewActivity_$IntentBuilder_>
{

    private android.app.Fragment fragment_;
    private Fragment fragmentSupport_;

    public VideoViewActivity_$IntentBuilder_(Context context) {
        super(context, VideoViewActivity_.class);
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

    public VideoViewActivity_$IntentBuilder_ path(String path) {
        return super.extra("path", path);
    }

}
