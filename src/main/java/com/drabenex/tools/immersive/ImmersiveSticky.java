/*
 * Wraps the window calls behind immersive mode, and each one does nothing unless the
 * immersive_enabled resource is true and the window is non-null. goToImmersiveSticky hides the
 * status and navigation bars and lays content out as if they were hidden. copySystemUIVisibility
 * mirrors one window's flags onto another. The focusable pair toggles FLAG_NOT_FOCUSABLE.
 */
package com.drabenex.tools.immersive;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabenex.R;

public class ImmersiveSticky {
    private Context context;

    public ImmersiveSticky(Context context) {
        this.context = context;
    }

    public void copySystemUIVisibility(Window sourceWindow, Window destinationWindow) {
        // System UI visibility flags on the decor view exist only from API 11, hence the Honeycomb
        // check.
        if (isImmersiveEnabled() && sourceWindow != null && destinationWindow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            destinationWindow.getDecorView().setSystemUiVisibility(sourceWindow.getDecorView().getSystemUiVisibility());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void goToImmersiveSticky(Window window) {
        // On Jelly Bean and later, the combined flags replace the decor view's visibility outright
        // rather than being merged with earlier bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && isImmersiveEnabled() && window != null) {
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public boolean isImmersiveEnabled() {
        // Read on every call, so it follows whatever value the resources resolve for the current
        // configuration.
        return context.getResources().getBoolean(R.bool.immersive_enabled);
    }

    public void makeFocusable(Window window) {
        if (isImmersiveEnabled() && window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void makeNotFocusable(Window window) {
        if (isImmersiveEnabled() && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

}
