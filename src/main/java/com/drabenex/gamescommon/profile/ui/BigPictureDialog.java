/*
 * Full-screen dialog that shows a user's profile picture, with a spinner until the picture loads.
 * The user arrives through fragment arguments set by newFragment. Once the view exists, the
 * binding subclass sets picture and loading and calls initialize, which picks an image source or
 * closes the dialog. Glide results come back through Closure1, which hides the spinner or
 * dismisses the dialog on failure. isShow is true from a show call until the next dismiss.
 */
package com.drabenex.gamescommon.profile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;

import java.io.File;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
public class BigPictureDialog extends DialogFragment
{

    IUserPopulable mUser;
    ImageView picture;
    ProgressBar loading;
    private boolean isShow = false;

    /**
     * The instance is the subclass BigPictureDialog_, whose builder stores the user as a
     * Serializable argument so it survives fragment recreation.
     */
    public static BigPictureDialog newFragment(IUserPopulable user)
    {
        BigPictureDialog f = BigPictureDialog_.builder().mUser(user).build();
        return f;
    }


    @SuppressLint("NewApi")
    protected void initialize()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int deviceWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();
            display.getSize(size);
            deviceWidth = size.x;
        }
        else
        {
            deviceWidth = display.getWidth();
        }
        // Three cases. A photo path naming an existing local file is loaded directly, skipping the
        // memory cache and hiding the spinner at once. An empty path with no usable Facebook
        // picture closes the dialog. Anything else, such as a non-empty path with no file behind
        // it, loads the user model itself through Glide with a 10% thumbnail.
        if (!TextUtils.isEmpty(mUser.getPhotoUrl()) && new File(mUser.getPhotoUrl()).exists())
        {
            Glide.with(getActivity()).load(new File(mUser.getPhotoUrl())).dontAnimate()
                    .skipMemoryCache(true).into(picture);
            loading.setVisibility(View.INVISIBLE);
        }
        else if (TextUtils.isEmpty(mUser.getPhotoUrl()) &&
                (!mUser.isFbShowPicture() || TextUtils.isEmpty(mUser.getFacebookId())))
        {
            dismiss();
        }
        else
        {
            Glide.with(getActivity()).load(mUser).dontAnimate().thumbnail(0.1f).listener(new BigPictureDialog.Closure1(this)).into(picture);
        }

    }

    public boolean isShow()
    {
        return isShow;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the frame style is set here; the window theme is chosen in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new Dialog(getActivity(), R.style.Theme_BigPictureDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        isShow = false;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag)
    {
        // This overload sets the flag before super.show, while the FragmentManager overload sets
        // it after; either way it is true once show returns, and onDismiss clears it.
        isShow = true;
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
        isShow = true;
    }

    static class Closure1 implements RequestListener<IUserPopulable, GlideDrawable>
    {
        final BigPictureDialog dialog;

        Closure1(BigPictureDialog dialog)
        {
            this.dialog = dialog;
        }

        /**
         * Returning false lets Glide carry on with its own failure handling after the dialog has
         * been dismissed.
         */
        public boolean onException(Exception e, IUserPopulable model, Target<GlideDrawable> target, boolean isFirstResource)
        {
            this.dialog.dismiss();
            return false;
        }

        public boolean onResourceReady(GlideDrawable resource, IUserPopulable model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
        {
            this.dialog.loading.setVisibility(4);
            return false;
        }
    }
}
