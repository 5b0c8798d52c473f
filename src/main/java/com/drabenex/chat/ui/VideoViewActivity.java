package com.drabenex.chat.ui;

import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.navigation.BaseFragmentActivity;

/**
 * Full-screen player for the video at path. It goes back when the video fails to load.
 */
public class VideoViewActivity extends BaseFragmentActivity implements VideoViewFragment.Callbacks {
    /**
     * Set from the "path" extra before onCreate. It is null when the extra is absent.
     */
    String path;
    VideoViewFragment mVideoViewFragment;
    /**
     * Switches the window to full screen and creates the video fragment for {@link #path}.
     *
     * @return The main content fragment.
     */
    @Override
    protected Fragment getInitialContent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVideoViewFragment = (VideoViewFragment) VideoViewFragment.createFragment(path);
        return mVideoViewFragment;
    }

    /**
     * Called by VideoViewFragment when the video cannot be loaded. Shows a toast, then leaves the
     * screen.
     */
    public void onLoadVideoError(){
        Toast.makeText(this, R.string.video_not_processed, Toast.LENGTH_SHORT).show();
        onBackPressed();
    }
}
