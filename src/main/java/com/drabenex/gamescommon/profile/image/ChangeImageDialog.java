/*
 * Shows a picker dialog and turns the chosen row into an image file. The rows are every activity
 * that answers an image pick intent, plus, when mCamera is set, every camera capture activity.
 * Call buildDialog first: it stores the fragment, listener and flags and creates the AlertDialog.
 * Then call show, which creates a new timestamped temp file before showing. The host fragment must
 * pass its onActivityResult and onRequestPermissionsResult calls to this object. Gallery results
 * are copied into mFileTemp and camera output is aimed at it; both then go to the listener, or to
 * the startCropImage hook when cropping is enabled.
 */
package com.drabenex.gamescommon.profile.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ChangeImageDialog {

    /**
     * One picker row. For APP and CAMERA rows, loadListItem passes the package name as `context`
     * and the activity class name as packageClassName. toString returns name, which ArrayAdapter
     * puts in text1.
     */
    public static class ListItem {
        final ChangeImageDialog dialog;
        public final PickImageType type;
        public final String name;
        public final Drawable icon;
        public final String packageClassName;
        public final String context;

        public ListItem(ChangeImageDialog dialog, PickImageType type, String name, Drawable icon, String context, String packageClassName) {
            this.dialog = dialog;
            this.type = type;
            this.name = name;
            this.icon = icon;
            this.context = context;
            this.packageClassName = packageClassName;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Uses the stock select_dialog_item layout and adds the row icon to the left of its text.
     */
    static class PickAdapter extends ArrayAdapter<ListItem> {
        final ChangeImageDialog dialog;

        public PickAdapter(ChangeImageDialog dialog, Context context, int resource, int textViewResourceId, List<ListItem> objects) {
            super(context, resource, textViewResourceId, objects);
            this.dialog = dialog;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView textView = (TextView) view.findViewById(android.R.id.text1);

            ListItem item = getItem(position);
            // Converts 32 dp to pixels with rounding; at density 2.0, 32 * 2.0 + 0.5 = 64.5, which
            // truncates to 64 px.
            int dp = (int) (32 * getContext().getResources().getDisplayMetrics().density + 0.5f);

            // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must
            // be set first or the icon may not appear.
            item.icon.setBounds(0, 0, dp, dp);
            textView.setCompoundDrawables(item.icon, null, null, null);

            // Same rounding for 5 dp: at density 3.0, 5 * 3.0 + 0.5 = 15.5, which gives 15 px.
            int dp5 = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            textView.setCompoundDrawablePadding(dp5);
            return view;
        }
    }

    /**
     * This class's loadListItem produces only APP and CAMERA; FACEBOOK and DELETE rows come from
     * the subclass.
     */
    public enum PickImageType {
        APP,
        FACEBOOK,
        CAMERA,
        DELETE
    }

    public interface OnChangeImageFinishListener {
        void onImageRecived(File image);
    }

    /**
     * onActivityResult switches on these request codes, so they must stay distinct.
     * CROP_FROM_CAMERA is only handled here; nothing in this class launches it.
     */
    protected static final int PICK_FROM_FILE = 272;
    protected static final int PICK_FROM_CAMERA = 528;
    protected static final int CROP_FROM_CAMERA = 784;

    private AlertDialog mDialog;
    /**
     * Destination for both the gallery copy and the camera output; set by createFile in show, or
     * rebuilt by reloadFile.
     */
    protected File mFileTemp;
    /**
     * Cache path with a fixed name that is the same on every call; this class computes it but
     * never writes to it.
     */
    protected File mBase64FileTemp;
    /**
     * When true, gallery and camera results go to startCropImage instead of the listener.
     */
    protected boolean mCropImage = false;
    /**
     * Read by loadListItem, so it must be assigned before the list is built, as buildDialog does.
     */
    protected boolean mCamera = true;
    protected OnChangeImageFinishListener mListener;
    protected Fragment mFragment;

    /**
     * Kept so onRequestPermissionsResult can still launch the chosen gallery after the user grants
     * access.
     */
    private ListItem mSelectedItem;
    /**
     * Reset at the start of every loadFileImage call; onActivityResult reads it to skip
     * resultGallery after a failed copy.
     */
    private boolean mGalleryLoadFailed = false;

    /**
     * Defaults to no cropping and a visible camera row.
     */
    public void buildDialog(Fragment fragment, OnChangeImageFinishListener listener){
        buildDialog(fragment, listener, false);
    }

    /**
     * Camera rows are shown by default.
     */
    public void buildDialog(Fragment fragment, OnChangeImageFinishListener listener, boolean cropImage) {
        buildDialog(fragment, listener, cropImage, true);
    }

    /**
     * The fields are set before loadListItem runs because that call reads mCamera. The temp file
     * is not created here; show does that.
     */
    public void buildDialog(Fragment fragment, OnChangeImageFinishListener listener, boolean cropImage, boolean camera) {
        mFragment = fragment;
        mListener = listener;
        mCamera = camera;
        mCropImage = cropImage;

        final List<ListItem> items = loadListItem(fragment.getActivity());
        final PickAdapter adapter = new PickAdapter(ChangeImageDialog.this, fragment.getActivity(),
                android.R.layout.select_dialog_item, android.R.id.text1, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Dismisses first, then dispatches the tapped index into `items`, the same list
                // the adapter displays, so the indices match.
                dialog.dismiss();
                ChangeImageDialog.this.onClickOption(items.get(item));
            }
        });

        mDialog = builder.create();
    }

    /**
     * Sends an implicit capture intent; the package and class of the chosen camera row are not
     * used, so the system picks the handler.
     */
    protected void getImageFromCamera() {
		/*
		 * ========== Lamada a la camara =============
		 */

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no activity can handle the intent, the exception is swallowed: no activity starts and
        // the listener is never called.
        try {

            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            // With external storage mounted, the camera writes straight to mFileTemp through a
            // file Uri. Otherwise the output goes to the content provider's Uri.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            }
            else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			/*
			 * Le decimos que regresi los datos
			 */
            intent.putExtra("return-data", true);
            mFragment.startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Targets the exact activity from the chosen row with setClassName, so no chooser appears. The
     * result comes back as PICK_FROM_FILE.
     */
    protected void getImageFromGallery(String pkgName, String className) {

		/*
		 * ================ Launcion del intent hacia la galeria
		 * ====================
		 */
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("image/*");

		/*
		 * El resultado nos debe de regresar en el metodo onActivityResult
		 */
        intent.setClassName(pkgName, className);

        mFragment.startActivityForResult(intent, PICK_FROM_FILE);

    }

    /**
     * Copies the content behind the returned Uri into mFileTemp. If that field is null, reloadFile
     * rebuilds the same path from the timestamp that createFile saved.
     */
    protected void loadFileImage(Intent data){
        mGalleryLoadFailed = false;

        if (mFileTemp == null) {
            reloadFile(mFragment.getActivity());
        }

        try {
            Log.d("URI-UPLAOD PIC", data.getData().getPath());
            InputStream inputStream = mFragment.getActivity().getContentResolver().openInputStream(data.getData());
            // Opening a FileOutputStream truncates any existing file, so earlier content in
            // mFileTemp is replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            Logger.e(ChangeImageDialog.class.getName(), "No se obtuvo un file", e);
            mGalleryLoadFailed = true;
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(ChangeImageDialog.class.getName(), "No se pudo guardar los datos en el archivo", e);
            mGalleryLoadFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * Gallery handlers come first, queried with no flags. Camera handlers follow, limited to
     * MATCH_DEFAULT_ONLY. If nothing matches, the list is empty.
     */
    protected List<ListItem> loadListItem(Context context) {

        final List<ListItem> items = new ArrayList<>();

        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> galleryList = pm.queryIntentActivities(gallery, 0);
        Iterator<ResolveInfo> it = galleryList.iterator();

        while (it.hasNext()) {
            final ResolveInfo res = it.next();
            ListItem item = new ListItem(this, PickImageType.APP, res.loadLabel(pm).toString(), res.loadIcon(pm), res.activityInfo.packageName, res.activityInfo.name);
            items.add(item);
        }

        if (mCamera) {
            List<ResolveInfo> list = pm.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : list) {
                final String pkg = resolveInfo.activityInfo.packageName;
                final String cls = resolveInfo.activityInfo.name;

                ListItem item = new ListItem(this, PickImageType.CAMERA, resolveInfo.loadLabel(pm).toString(), resolveInfo.loadIcon(pm), pkg, cls);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Only RESULT_OK is acted on; cancelled results and unknown request codes do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case PICK_FROM_FILE:
                    loadFileImage(data);
                    if (!mGalleryLoadFailed) {
                        resultGallery();
                    }
                    break;

                case PICK_FROM_CAMERA:
                    resultTakePicture();
                    break;
                case CROP_FROM_CAMERA:
                    resultCropImage();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * APP rows go through the storage permission check, and CAMERA rows launch directly. Other
     * types do nothing here.
     */
    protected void onClickOption(ListItem item) {
        mSelectedItem = item;
        switch (item.type) {
            case APP:
                checkPermissonsForGallery(item);
                break;
            case CAMERA:
                getImageFromCamera();
                break;
            default:
                break;
        }
    }

    /**
     * From API 23 onward, READ_EXTERNAL_STORAGE must be granted at runtime; below that, the
     * gallery is launched at once. When the permission is missing, a request is made and the
     * launch resumes in onRequestPermissionsResult.
     */
    private void checkPermissonsForGallery(ListItem item){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (mFragment.getActivity().checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (mFragment.getActivity().shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // When the system says a rationale is due, an explanation dialog appears
                    // before the request.
                    showExplanationAndRequestGalleryPermissions();
                } else  {
                    // No explanation needed, we can request the permission.
                    requestGalleryPermissions();
                }
            } else{
                getImageFromGallery(item.context, item.packageClassName);
            }
        } else {
            getImageFromGallery(item.context, item.packageClassName);
        }
    }

    /**
     * The negative button has no listener, so it only closes the dialog and no request is made.
     */
    private void showExplanationAndRequestGalleryPermissions() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragment.getActivity());
        dialog
                .setMessage(R.string.request_access_gallery)
                .setPositiveButton(mFragment.getString(R.string.accept).toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestGalleryPermissions();
                    }
                })
                .setNegativeButton(mFragment.getString(R.string.cancel).toUpperCase(), null).show();

    }

    /**
     * Request code 0 must match case 0 in onRequestPermissionsResult. The request goes through the
     * activity, so its result must be passed on to this object.
     */
    final void requestGalleryPermissions(){
        mFragment.getActivity().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }

    /**
     * Launches the remembered gallery only when the first result is granted. An empty grantResults
     * array, or a null mSelectedItem, leads to nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(mSelectedItem != null) {
            switch (requestCode) {
                case 0: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getImageFromGallery(mSelectedItem.context, mSelectedItem.packageClassName);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds the same paths as createFile but reuses the stored timestamp instead of making a new
     * one.
     */
    private void reloadFile(Context context) {

        String estado = Environment.getExternalStorageState();

        SharedPreferences imagePreference = context.getSharedPreferences(ChangeImageDialog.class.getName(), Context.MODE_PRIVATE);
        String timestamp = imagePreference.getString("timestamp", "");
        // This storage choice mirrors createFile, so a restored path matches the one created
        // earlier as long as the mount state is unchanged.
        if (Environment.MEDIA_MOUNTED.equals(estado)) {
            mFileTemp = new File(context.getExternalCacheDir(), "temp_photo_"+ timestamp + ".jpg");
            mBase64FileTemp = new File(context.getExternalCacheDir(), "temp_photo.jpg");
        }
        else {
            mFileTemp = new File(context.getCacheDir(), "temp_photo_" + timestamp + ".jpg");
            mBase64FileTemp = new File(context.getCacheDir(), "temp_photo.jpg");
        }

    }

    /**
     * Called on every show, so each showing gets a new photo file name. hh is the 12-hour field,
     * so the hour part runs from 01 to 12.
     */
    private void createFile(Context context) {

        String estado = Environment.getExternalStorageState();

        String timestamp = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(new Date());

        //Save file to restore if necessary
        SharedPreferences imagePreference = context.getSharedPreferences(ChangeImageDialog.class.getName(), Context.MODE_PRIVATE);
        // apply writes the preference asynchronously; the value lets reloadFile rebuild this path
        // later.
        imagePreference.edit().putString("timestamp", timestamp).apply();

        if (Environment.MEDIA_MOUNTED.equals(estado)) {
            mFileTemp = new File(context.getExternalCacheDir(), "temp_photo_"+ timestamp + ".jpg");
            mBase64FileTemp = new File(context.getExternalCacheDir(), "temp_photo.jpg");
        }
        else {
            mFileTemp = new File(context.getCacheDir(), "temp_photo_" + timestamp + ".jpg");
            mBase64FileTemp = new File(context.getCacheDir(), "temp_photo.jpg");
        }

    }

    /**
     * Hands mFileTemp to the listener, which buildDialog must have set, unless cropping is on.
     */
    protected void resultTakePicture() {
        if (mCropImage) {
            startCropImage();
        }
        else {
            mListener.onImageRecived(mFileTemp);
        }
    }

    /**
     * Empty here. With mCropImage true and no override, a result never reaches the listener.
     */
    protected void startCropImage() {
    }

    protected void resultCropImage() {
    }

    protected void resultGallery() {
        if (mCropImage) {
            startCropImage();
        }
        else {
            mListener.onImageRecived(mFileTemp);
        }
    }

    /**
     * Requires buildDialog first, because mDialog is null until then. The file is created before
     * showing, so mFileTemp exists before any row can be picked.
     */
    public void show() {
        createFile(mDialog.getContext());
        mDialog.show();
        Log.i(ChangeImageProfileDialog.class.getSimpleName(), mFileTemp.getPath());

    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and writes only bytesRead each time. For
     * example, 2500 bytes are written as 1024, 1024 and 452. Neither stream is closed here.
     */
    static public void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
