/*
 * Shows a popup that asks the user to confirm sending an image or video to the current
 * interlocutor. onCreateView wires the buttons, disables Send and starts loadPreview. Once Glide
 * decodes the thumbnail, a preview path is generated. The full file is then downloaded
 * (loadRemoteFull) when mFilePath parses as a URL, or otherwise copied or rescaled locally
 * (loadLocalFull). The flags mIsPreviewReady and mIsFullFileReady are set under the fragment's
 * monitor, and updateView enables Send only once both are true. Confirming hands a Bundle of paths
 * to mListener, and cancelling removes the stored preview.
 */
package com.drabenex.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.system.ErrnoException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabenex.R;
import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.analytics.event.MessageSource;
import com.drabenex.chat.analytics.event.MessageType;
import com.drabenex.chat.data.db.storage.ImageStorageUtils;
import com.drabenex.chat.data.db.storage.VideoStorageUtils;
import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.adapter.GlideUtils;
import com.drabenex.chat.widget.MediaHelper;
import com.drabenex.chat.widget.Preview;
import com.drabenex.tools.widgetv2.CustomFontButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

@EFragment
public class ConfirmSendFragment extends ConfirmationPopupFragment {
    /**
     * Keys of the map built by getValidOrientation and read back in loadLocalFull.
     */
    private final String ORIENTATION_WIDTH = "WIDTH";
    private final String ORIENTATION_HEIGHT = "HEIGHT";


    @Bean
    ChatEngine mChatEngine;
    @Bean
    protected ConversationsManager mConversationsManager;
    /**
     * Set for images only, after the full file has been copied or re-encoded into app storage;
     * videos use mFilePath instead.
     */
    String mFullImagePath;
    private CustomFontButton sendButton;

    /**
     * Makes onConfirmSend fire on the first valid tap only, even if Send is tapped again.
     */
    boolean isConfirmed = false;
    protected RelativeLayout mMediaPreviewCorners;
    protected CardView mMediaContainer;
    private ViewFlipper mViewFlipper;
    /**
     * Child indexes of mViewFlipper: the loading indicator and the video play control.
     */
    private final int LOADING = 0;
    private final int PLAY = 1;
    /**
     * Readiness flags, reset in onCreateView and read together in checkEverythingIsReady.
     */
    private boolean mIsFullFileReady;
    private boolean mIsPreviewReady;
    /**
     * Preview cache taken from the chat fragment in setPreviewCache; it must be set before any
     * preview is generated.
     */
    private Preview mPreview;
    private BitmapRequestBuilder<String, Bitmap> mBitmapRequest;
    private String mPreviewPath;

    public ConfirmSendFragment() {
        super();
    }


    /**
     * Called from the thumbnail load; marking the preview ready may enable Send if the full file
     * finished first.
     */
    protected void generatePreviewPath(final Bitmap bmp) {
        mPreviewPath = mPreview.getPreviewPath(bmp);
        previewIsReady();
    }


    //region dialog action.
    final void cancelAction() {
        // The preview is removed only if it was created; onCancel gets an empty string when no
        // full image path exists yet, such as for videos or an unfinished load.
        if (mPreviewPath != null)
            mPreview.removePreview(mPreviewPath);
        mListener.onCancel(mFullImagePath != null ? mFullImagePath : "");
    }

    private void configurePopUpTitle(View v) {
        try {
            TextView titleView = (TextView) v.findViewById(R.id.confirm_title);
            // Any exception while resolving the interlocutor's name, such as a missing current
            // interlocutor, falls through to the catch, which shows "..." in the same title
            // format.
            String titleText = String.format(getResources().getString(R.string.send_to_user),
                    mConversationsManager.getCurrentInterlocutor().getDisplayName());
            titleView.setText(titleText);
        } catch (Exception exception) {
            TextView message = (TextView) v.findViewById(R.id.confirm_title);
            String textMessage = String.format(getResources().getString(R.string.send_to_user), "...");
            message.setText(textMessage);
        }
    }

    private void configureSendButton(View v) {
        sendButton = (CustomFontButton) v.findViewById(R.id.btn_confirm_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both paths must exist before sending; otherwise an error toast is shown and the
                // popup is cancelled as if the user had tapped Cancel.
                if (!isConfirmed) {
                    if (hasPreviewPath() && hasFullPath()) {
                        isConfirmed = true;
                        mListener.onConfirmSend(makeConfirmedSendActionBundle());
                    } else {
                        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_LONG).show();
                        cancelAction();
                    }
                }
            }
        });

        // Send starts disabled; only updateView re-enables it, once both preview and full file are
        // ready.
        disableSendButton();
    }

    final boolean hasPreviewPath() {
        return mPreviewPath != null;
    }

    final boolean hasFullPath() {
        boolean value = false;
        // For video, mFilePath may have been replaced by a local copy of a remote download; for
        // images, the prepared copy in mFullImagePath is what counts.
        if (isVideo) {
            value = mFilePath != null;
        } else {
            value = mFullImagePath != null;
        }
        return value;
    }

    private void disableSendButton() {
        this.sendButton.setEnabled(false);
        this.sendButton.setClickable(false);
    }

    private void enableSendButton() {
        this.sendButton.setEnabled(true);
        this.sendButton.setClickable(true);
    }

    /**
     * Keys read by the listener: the source, previewPath, the messageType (VIDEO or IMAGE), and
     * path, which holds the file to send.
     */
    final Bundle makeConfirmedSendActionBundle() {
        Bundle extras = new Bundle();
        extras.putSerializable("source", this.messageSource);
        extras.putString("previewPath", mPreviewPath);
        extras.putSerializable("messageType", isVideo ? MessageType.VIDEO : MessageType.IMAGE);
        extras.putString("path", isVideo ? mFilePath : mFullImagePath);
        return extras;
    }

    //endregion

    public static Fragment getNewFragment(String filePath, boolean isVideo, MessageSource messageSource) {
        // The builder generated by AndroidAnnotations for @EFragment fills the source path, media
        // kind and message origin on the new instance.
        return ConfirmSendFragment_.builder()
                .mFilePath(filePath)
                .isVideo(isVideo)
                .messageSource(messageSource).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popup_confirm_send, parent, false);
        // Must run before any load can finish, because updateView calls enableSendButton on
        // sendButton.
        this.configureSendButton(view);
        mIsPreviewReady = false;
        mIsFullFileReady = false;

        mMediaPreviewCorners = (RelativeLayout) view.findViewById(R.id.image_container_corners);
        mMediaContainer = (CardView) view.findViewById(R.id.image_container);
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        ImageView imagePreview = (ImageView) view.findViewById(R.id.image_preview);

        // From Lollipop on, the CardView draws its own rounded corners, so the corners view is
        // hidden; older versions size the corners view by hand.
        if (mMediaPreviewCorners != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaPreviewCorners.setVisibility(View.GONE);
                mMediaContainer.setRadius(getResources().getDimension(R.dimen.chat_bubble_corner_radius));
            } else {
                configureViewAsCardViewForPreLollipopDevices(imagePreview.getLayoutParams());
            }
        }
        // Must precede loadPreview, since generatePreviewPath reads mPreview.
        setPreviewCache();

        configurePopUpTitle(view);
        // Built before loadPreview and reused by loadLocalFull for the scaled decode.
        mBitmapRequest = GlideUtils.getBitmapRequestBuilder(getActivity());

        mViewFlipper.setVisibility(View.VISIBLE);
        // Shows the loading child until updateView switches or hides the flipper.
        mViewFlipper.setDisplayedChild(LOADING);
        loadPreview(imagePreview);


        view.findViewById(R.id.btn_cancel_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAction();
            }
        });

        view.findViewById(R.id.media_play).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a remote video download, mFilePath points to the local copy, so playback
                // uses that file.
                mListener.onPreviewVideo(mFilePath);
            }
        });
        return view;
    }

    /**
     * The preview's layout params get a height of half the computed width, e.g. 1788 px wide gives
     * 894 px high, and are then applied to the corners view.
     */
    private void configureViewAsCardViewForPreLollipopDevices(ViewGroup.LayoutParams layoutParams) {
        int width = isOrientationLandscape() ? configurePreviewWidthAsLandscape() : configurePreviewWidthAsPortrait();
        layoutParams.height = width / 2;
        mMediaContainer.setRadius(0);
        mMediaPreviewCorners.setLayoutParams(layoutParams);
    }

    private int configurePreviewWidthAsLandscape() {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = mMediaContainer.getLayoutParams();
        int width;
        // Screen width minus the side padding on both sides; the container is set 5 px narrower,
        // and the returned width also drops the left blank. E.g. 1920 - 2*16 = 1888, container
        // 1883, returned 1888 - 100 = 1788.
        width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.chat_message_side_padding) * 2;
        layoutParams.width = width - 5;

        width -= getResources().getDimensionPixelSize(R.dimen.chat_message_out_left_blank_size);
        return width;
    }

    private int configurePreviewWidthAsPortrait() {
        // Same width rule as landscape, but the container's own width is left unchanged.
        int width = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.chat_message_side_padding) * 2;
        width -= getResources().getDimensionPixelSize(R.dimen.chat_message_out_left_blank_size);
        return width;
    }


    private boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    private void loadPreview(final ImageView imgView) {
        // The thumbnail is loaded fit-centered from mFilePath; success triggers preview generation
        // and then preparation of the full file.
        mBitmapRequest.load(mFilePath).fitCenter().
                into(new BitmapImageViewTarget(imgView) {
                         @Override
                         public void onLoadFailed(Exception e, Drawable errorDrawable) {
                             // An OutOfMemoryError cause is only logged; every failure reports
                             // onPreviewError to the listener.
                             if (e != null && (e.getCause() instanceof OutOfMemoryError)) {
                                 CLogger.i("ConfirmSendFragment", "La carga de la imagen en Glide genero un OutOfMemoryError");
                             }
                             mListener.onPreviewError();
                             super.onLoadFailed(e, errorDrawable);
                         }

                         @Override
                         public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                             CLogger.d("ConfirmSendFragment", "onResourceReady for full Thumbnail");
                             generatePreviewPath(resource);
                             try {
                                 // A path that parses as a URL is treated as remote media
                                 URL url = new URL(mFilePath);
                                 // In this branch super.onResourceReady is not called, so this
                                 // target does not set the bitmap on the ImageView.
                                 loadRemoteFull();

                             } catch (MalformedURLException e) {
                                 // A local video needs no copying, because mFilePath already is
                                 // the full file.
                                 if (isVideo) {
                                     fullFileIsReady();
                                 } else {
                                     loadLocalFull();
                                 }

                                 super.onResourceReady(resource, glideAnimation);
                             }
                         }

                     }
                );
    }


    /**
     * Images under the pixel limit are copied unchanged to a new storage name; larger ones are
     * decoded at a bounded size and re-encoded as JPEG.
     */
    final void loadLocalFull() {
        if (isSizeValidFor(mFilePath)) {
            String fileName = mFilePath;
            try {
                // fileName starts as mFilePath, so onCancel receives the source path if
                // getFileName itself throws, and the target name if the copy fails.
                fileName = ImageStorageUtils.getFileName(getActivity());
                mPreview.copyFileFromTo(mFilePath, fileName);
            } catch (Exception e) {
                CLogger.e("ConfirmSendFragment", "La carga de la imagen full genero un Error", e.getCause());
                mListener.onCancel(fileName);
                // A cause of ErrnoException is treated as full storage and reported to the chat
                // engine, in addition to the cancel.
                if (e.getCause() != null && e.getCause() instanceof ErrnoException) {
                    mChatEngine.onStorageFullCreatingAttachment();
                }
                return;
            }

            mFullImagePath = fileName;
            MediaHelper.informMediaChangesOnGallery(this.getActivity(), mFullImagePath);
            fullFileIsReady();
        } else {
            // The bounding box swaps width and height for images that display as portrait, so the
            // longer side is matched to the larger limit.
            HashMap<String, Integer> validOrientation = getValidOrientation(mFilePath);
            final int width = validOrientation.get(ORIENTATION_WIDTH);
            final int height = validOrientation.get(ORIENTATION_HEIGHT);

            // Glide is asked for a bitmap bounded by width by height, and the result is written to
            // a new file.
            mBitmapRequest.load(mFilePath).into(new SimpleTarget<Bitmap>(width, height) {

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (e != null && e.getCause() != null && (e.getCause() instanceof OutOfMemoryError)) {
                        CLogger.i("ConfirmSendFragment", "La carga de la imagen en Glide genero un OutOfMemoryError");
                        e.getCause().printStackTrace();
                    }
                    mListener.onPreviewError();
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    FileOutputStream ostream = null;
                    try {
                        String fileName = ImageStorageUtils.getFileName(getActivity());
                        ostream = new FileOutputStream(fileName);
                        // Quality 100 JPEG. mFullImagePath is set only after compress returns, and
                        // on a storage or file error it is only logged, so the flag stays false
                        // and Send stays disabled.
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        mFullImagePath = fileName;
                        fullFileIsReady();
                        MediaHelper.informMediaChangesOnGallery(getActivity(), fileName);
                    } catch (CreateDirStorageException | FileNotFoundException e) {
                        CLogger.e("ConfirmSendFragment", "Error al almacenar imagen full escalada", e);
                    } finally {
                        // The stream is closed whether or not writing succeeded.
                        if (ostream != null)
                            try {
                                ostream.close();
                            } catch (IOException e) {
                                CLogger.e("ConfirmSendFragment", "Error al almacenar imagen full escalada", e);
                            }

                    }

                }
            });
        }
    }

    /**
     * A bounds-only decode reads the dimensions without allocating pixels. The pixel count must be
     * strictly below max width times max height; e.g. with 1280x960 (1,228,800), a 1200x1000 image
     * (1,200,000) passes.
     */
    private boolean isSizeValidFor(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        final int realImageSize = width * height;
        final int targetImageSize = Configuration.getPhotoMaxWidth() * Configuration.getPhotoMaxHeight();
        return realImageSize < targetImageSize;
    }

    /**
     * The stored dimensions are combined with the EXIF orientation to find the displayed shape.
     * For example, 4000x3000 stored with ROTATE_90 displays as portrait, so WIDTH gets the max
     * height. If EXIF cannot be read, the image is treated as normal, and flip or transpose values
     * fall to the default box.
     */
    private HashMap<String, Integer> getValidOrientation(String filePath) {
        HashMap<String, Integer> ret = new HashMap<String, Integer>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        final int width = options.outWidth;
        final int height = options.outHeight;

        int orientation = ExifInterface.ORIENTATION_NORMAL;
        ExifInterface exifReader = null;
        try {
            exifReader = new ExifInterface(filePath);
            orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean isRotated90Degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
        boolean isWidthValid = isRotated90Degrees && width > height;
        boolean isHeightValid = (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_ROTATE_180) && height > width;

        if (isWidthValid || isHeightValid) {
            ret.put(ORIENTATION_WIDTH, Configuration.getPhotoMaxHeight());
            ret.put(ORIENTATION_HEIGHT, Configuration.getPhotoMaxWidth());
        } else {
            ret.put(ORIENTATION_WIDTH, Configuration.getPhotoMaxWidth());
            ret.put(ORIENTATION_HEIGHT, Configuration.getPhotoMaxHeight());
        }
        return ret;
    }

    final void fullFileIsReady() {
        // Each flag is set and checked under the same monitor, so the call that completes the pair
        // triggers updateView.
        synchronized (this) {
            mIsFullFileReady = true;
            checkEverythingIsReady();
        }
    }

    private void previewIsReady() {
        synchronized (this) {
            mIsPreviewReady = true;
            checkEverythingIsReady();
        }
    }

    private void checkEverythingIsReady() {
        synchronized (this) {
            if (mIsFullFileReady && mIsPreviewReady) {
                updateView();
            }
        }
    }

    /**
     * Video switches to the play control; an image hides the flipper so the preview shows. Either
     * way Send becomes usable.
     */
    protected void updateView() {
        if (isVideo) {
            mViewFlipper.setDisplayedChild(PLAY);

        } else {
            mViewFlipper.setVisibility(View.GONE);
        }
        enableSendButton();
    }

    private void setPreviewCache() {
        // Requires a ChatFragment registered under "CHAT_FRAGMENT_TAG"; its preview cache is
        // shared with this popup.
        ChatFragment chat = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CHAT_FRAGMENT_TAG");
        mPreview = chat.getPreviewCache();
    }

    protected void loadRemoteFull() {
        // Downloads the remote file into Glide's cache as a File, with the photo size limits as
        // the target size.
        Glide.with(getActivity()).load(mFilePath).downloadOnly(new SimpleTarget<File>(Configuration.getPhotoMaxWidth(), Configuration.getPhotoMaxHeight()) {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                CLogger.i("ConfirmSendFragment", "onLoadFailed !!");
                // A storage error (ErrnoException cause) is reported as full storage while
                // receiving; any other failure becomes a preview error.
                if (e != null && e.getCause() != null && e.getCause() instanceof ErrnoException) {
                    mChatEngine.onStorageFullReceivingAttachment();
                } else {
                    mListener.onPreviewError();
                }
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                CLogger.d("ConfirmSendFragment", "Archivo remoto descargado: " + file);
                try {
                    // A video is copied into video storage and mFilePath is repointed to the copy.
                    // An image points mFilePath at the downloaded file and runs the same
                    // copy-or-rescale path as local images.
                    if (isVideo) {

                        String fileName = VideoStorageUtils.getFileName(getActivity());
                        mPreview.copyFileFromTo(file.getAbsolutePath(), fileName);
                        MediaHelper.informMediaChangesOnGallery(getActivity(), fileName);
                        mFilePath = fileName;
                        fullFileIsReady();
                    } else {
                        mFilePath = file.getAbsolutePath();
                        loadLocalFull();
                    }
                } catch (CreateDirStorageException e) {
                    CLogger.e("ConfirmSendFragment", "no se puedo copiar el video descargado", e);

                } catch (Exception e) {
                    // Other exceptions are acted on only when caused by ErrnoException, which
                    // cancels with the downloaded path and reports full storage.
                    if (e.getCause() != null && e.getCause() instanceof ErrnoException) {
                        mListener.onCancel(file.getAbsolutePath());
                        mChatEngine.onStorageFullReceivingAttachment();
                    }
                }
            }
        });
    }
}
