/*
 * Shows a small floating dialog placed just below the centre of an anchor view, and closes it when
 * its content is tapped or the user touches outside it. make() stores the anchor. onStart sizes
 * the window to its content and pins it to the top-left. onViewCreated posts run(), which moves
 * the window once the dialog's own view has a measured width. A fragment built without make() has
 * no anchor, and run() then leaves the window where it is.
 */
package com.drabenex.apalabrados.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drabenex.apalabrados.pro.R;

public class TooltipDialogFragment extends DialogFragment implements View.OnClickListener, Runnable {

    private View view;

    /**
     * Looks up the platform's status bar dimension by name and returns it in pixels; run()
     * subtracts it from the anchor's window y.
     */
    private int getStatusBarHeight() {
        return getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static TooltipDialogFragment make(final View view) {
        final TooltipDialogFragment dialog = new TooltipDialogFragment();
        dialog.view = view;
        return dialog;
    }

    @Override
    public void onClick(final View view) {
        // Registered on the dialog's root view in onViewCreated; the state-loss variant does not
        // throw if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogStyle);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.tooltip_dialog, container, false);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With top-left gravity, the x/y set in run() are offsets from the screen's top-left
        // corner, so they can be taken straight from the anchor's position.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                          WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        // Posting defers run() until after layout, so getView().getWidth() is measured when the
        // tooltip is centred.
        view.post(this);
    }

    @Override
    public void run() {
        final int[] viewPos = new int[2];
        if (view != null) {
            view.getLocationInWindow(viewPos);
            int viewPosX = viewPos[0];
            int viewPosY = viewPos[1];

            if (getDialog() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                // Centres the tooltip on the anchor, e.g. anchor x 100 and width 80 with tooltip
                // width 60 gives 100 + 40 - 30 = 110.
                params.x = viewPosX + view.getWidth() / 2 - getView().getWidth() / 2;
                // Puts the tooltip's top 80% of the way down the anchor, e.g. y 300, height 50 and
                // status bar 24 give 300 - 24 + 40 = 316.
                params.y = (int) (viewPosY - getStatusBarHeight() + view.getHeight() * 0.80f);
                getDialog().getWindow().setAttributes(params);
            }
        }
    }
}
