/*
 * Turns the picker into a profile-picture editor. Extra rows are added from the credentials state,
 * the remote picture can be deleted, and the cropped image is uploaded. Here, gallery and camera
 * results never go to the listener directly; with cropping on they reach startCropImage, and
 * resultCropImage starts the upload. The upload stores the local path as the photo URL while it
 * runs and restores the old URL on failure. The data-source and manager fields must be set before
 * buildDialog or any task runs, since loadListItem already reads mCredentialsManager.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.drabenex.R;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;

import java.io.File;
import java.util.List;

public class ChangeImageProfileDialog extends ChangeImageDialog{

    /**
     * Adds progress and error callbacks for the upload and delete tasks on top of the base image
     * callback.
     */
    public interface OnChangeImageProfileFinishListener extends OnChangeImageFinishListener {

        void onStartUpload(String path);
        void onFinishUpload(String newUrl);
        void onStartDelete();
        void onFinishDelete();
        void onError();
    }

    protected LoginDataSource mLoginDataSource;
    protected FacebookManager mFacebookManager;
    protected CredentialsManager mCredentialsManager;
    protected CommonDataSource mCommonDataSource;
    protected AnalyticsLogger mAnalyticsLogger;
    DtoPersistanceManager mDtoPersistanceManager;

    /**
     * Hides the base class's mListener, which the base methods keep using. This field is set only
     * when the listener implements the sub-interface; otherwise it stays null and every callback
     * below is skipped.
     */
    OnChangeImageProfileFinishListener mListener;

    /**
     * The base two-argument overload reaches this override through the three-argument call. A
     * direct call to the four-argument overload bypasses it and leaves this mListener unset.
     */
    @Override
    public void buildDialog(Fragment activity, final OnChangeImageFinishListener listener, boolean cropImage) {
        super.buildDialog(activity, listener, cropImage);
        if (listener instanceof  OnChangeImageProfileFinishListener) {
            mListener = (OnChangeImageProfileFinishListener) listener;
        }
    }

    /**
     * Reports onStartDelete, runs deleteProfilePicture in the background, then reports
     * onFinishDelete or onError.
     */
    public void deleteCustomImage(){

        new AuthDialogErrorManagedAsyncTask<Fragment, Void>(){

            @Override
            protected void onPreExecute(FragmentActivity activity) {
                if (mListener != null) {
                    mListener.onStartDelete();
                }
            }

            @Override
            public Object doInBackground() throws Exception {
                mCommonDataSource.deleteProfilePicture();
                return null;
            }

            @Override
            protected void onException(Fragment fragment, Exception ex) {
                super.onException(fragment, ex);

                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            protected void onPostExecute(Fragment fragment, Void result) {
                super.onPostExecute(fragment, result);

                if (mListener != null) {
                    mListener.onFinishDelete();
                }
            }
        }.execute(mFragment);
    }

    @Override
    protected List<ListItem> loadListItem(Context context) {

        List<ListItem> items = super.loadListItem(context);

        // The Facebook row is hidden only when a Facebook id exists, its picture is enabled and no
        // custom photo URL is stored. Choosing this row reaches the default case in onClickOption,
        // which does nothing.
        if (TextUtils.isEmpty(mCredentialsManager.getFacebookId()) || !mCredentialsManager.getFbShowPicture() || !TextUtils.isEmpty(mCredentialsManager.getPhotoUrl())) {
            ListItem item = new ListItem(this, PickImageType.FACEBOOK, context.getString(R.string.facebook), context.getResources().getDrawable(R.drawable.icon_fb), "", "");
            items.add(item);
        }

        // The delete row appears only when a custom photo URL is stored.
        if (!TextUtils.isEmpty(mCredentialsManager.getPhotoUrl())) {
            ListItem item = new ListItem(this, PickImageType.DELETE, context.getString(R.string.delete_picture), context.getResources().getDrawable(R.drawable.icon_close), "", "");
            items.add(item);
        }

        return items;
    }

    /**
     * Unlike the base class, APP rows launch the gallery with no permission check and do not
     * update mSelectedItem.
     */
    @Override
    protected void onClickOption(ListItem item) {
        switch (item.type) {
            case APP:
                getImageFromGallery(item.context, item.packageClassName);
                break;
            case CAMERA:
                getImageFromCamera();
                break;
            case DELETE:
                deleteCustomImage();
                break;
            default:
                break;
        }
    }

    /**
     * Without cropping, gallery results stop here and no callback runs; resultTakePicture below
     * behaves the same way.
     */
    @Override
    protected void resultGallery() {
        if (mCropImage) {
            startCropImage();
        }
    }

    @Override
    protected void resultTakePicture() {
        if (mCropImage) {
            startCropImage();
        }
    }

    /**
     * Reached through the base onActivityResult on CROP_FROM_CAMERA.
     */
    @Override
    protected void resultCropImage() {
        uploadImage();

    }

    /**
     * The upload sends mBase64FileTemp, not mFileTemp. The URL returned by the server replaces the
     * stored photo URL.
     */
    protected void uploadImage() {

        new AuthDialogErrorManagedAsyncTask<Fragment, String>() {
            private File fileTemp;
            private File base64FileTemp;
            private String oldPhotoUrl;

            // Deletes both snapshot files; the boolean results of delete are ignored.
            private void removeFiles() {
                Log.i(ChangeImageDialog.class.getSimpleName(), "removeFiles " + fileTemp);
                fileTemp.delete();
                base64FileTemp.delete();
            }

            @Override
            protected void onPreExecute(FragmentActivity activity) {

                // Captures the file fields at start, so a later show that replaces mFileTemp does
                // not change this running upload.
                fileTemp = mFileTemp;
                base64FileTemp = mBase64FileTemp;
                oldPhotoUrl=mCredentialsManager.getPhotoUrl();
                // The local path stands as the photo URL until the task ends. oldPhotoUrl is kept
                // so either failure path can restore it.
                mCredentialsManager.storePhotoUrl(fileTemp.getPath());
                if (mListener != null) {
                    mListener.onStartUpload(fileTemp.getPath());
                }
            }

            @Override
            public Object doInBackground() throws Exception {


               // Returns the new remote URL; a null result is treated as failure in onPostExecute.
               return  mCommonDataSource.changeProfilePicture(base64FileTemp);


            }

            @Override
            protected void onException(Fragment fragment, Exception ex) {
                super.onException(fragment, ex);
                // On an exception, the previous URL is restored and both temp files are removed
                // before onError.
                mCredentialsManager.storePhotoUrl(oldPhotoUrl);
                removeFiles();
                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            protected void onPostExecute(Fragment fragment, String newUrl) {
                super.onPostExecute(fragment, newUrl);

                // The temp files are removed on success too. A null newUrl keeps the old URL and
                // reports onError instead of onFinishUpload.
                removeFiles();
                mCredentialsManager.storePhotoUrl(newUrl != null ? newUrl : oldPhotoUrl);

                if (mListener!=null){
                    if (newUrl!=null){
                        mListener.onFinishUpload(newUrl);
                    }else {
                        mCredentialsManager.storePhotoUrl(oldPhotoUrl);

                        mListener.onError();
                    }
                }

            }
        }.execute(mFragment);

    }

}
