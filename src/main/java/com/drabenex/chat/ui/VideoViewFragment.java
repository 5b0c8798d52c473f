/*
 * Plays one video whose path arrives as a fragment argument, loading and starting it again on
 * every resume. loadVideo points the injected VideoView at the path and anchors a
 * ChatMediaController to it. It then hooks three player events: errors go to the onLoadVideoError
 * callback, preparation shows the controls for 3000 ms, and completion shows them with a timeout
 * of 0.
 */
package com.drabenex.chat.ui;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.widget.VideoView;

import com.drabenex.R;
import com.drabenex.chat.widget.ChatMediaController;
import com.drabenex.tools.navigation.NavigationFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EFragment(R.layout.fragment_videoview)
public class VideoViewFragment extends NavigationFragment<VideoViewFragment.Callbacks> {
    @ViewById
    VideoView mVideoView;

    @FragmentArg
    String path;

    /**
     * The path travels in the arguments Bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static Fragment createFragment(String path) {
        return VideoViewFragment_.builder().path(path).build();
    }

    protected void loadVideo() {

        mVideoView.setVideoPath(path);
        final ChatMediaController mediaController = new ChatMediaController(getActivity());
        mediaController.setAnchorView(mVideoView);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {

                mCallbacks.onLoadVideoError();

                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaController.show(3000);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaController.show(0);
            }
        });

        mVideoView.setMediaController(mediaController);

        mVideoView.start();
    }

    @Override
    public void onResume() {
        // This runs before super.onResume, and mVideoView is already bound because views are
        // injected in onViewCreated, which comes before resume.
        loadVideo();
        super.onResume();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onLoadVideoError() {

            }
        };
    }

    public interface Callbacks {
        public void onLoadVideoError();
    }
}
