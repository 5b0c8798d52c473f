// Stand-in for the design library's android.support.design.widget.Snackbar: a message bar added at the bottom of the
// screen's content FrameLayout (or else the outermost FrameLayout above the view) and taken away when its time is up.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_LONG = 0;

    private static final int LONG_DURATION_MS = 2750;

    private final ViewGroup mParent;
    private final TextView mView;

    private Snackbar(ViewGroup parent, CharSequence text) {
        mParent = parent;
        mView = new TextView(parent.getContext());
        mView.setText(text);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(0xFF323232);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding, padding, padding);
    }

    /**
     * The duration argument is ignored here, so every bar stays 2750 ms. The design library's
     * Snackbar gives LENGTH_SHORT and LENGTH_LONG different times and keeps LENGTH_INDEFINITE up.
     */
    public static Snackbar make(View view, int resId, int duration) {
        return new Snackbar(findSuitableParent(view), view.getResources().getText(resId));
    }

    public void show() {
        mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mView);
            }
        }, LONG_DURATION_MS);
    }

    /**
     * Only FrameLayouts count here, while the design library's Snackbar also picks a
     * CoordinatorLayout.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return fallback;
    }
}
