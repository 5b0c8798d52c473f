/*
 * Drives one conversation screen. On first creation onCreate adds the chat fragment under a tag,
 * and the first onStart sets the same content view again. Sending media runs capturePhoto,
 * captureVideo or pickMedia, then onActivityResult, then showConfirmSend, which lays the confirm
 * fragment over the chat. The confirm callbacks remove that fragment, and on confirm they hand the
 * file to the chat fragment. The camera file path is the state shared between launch and result,
 * and it is saved with the instance state.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.analytics.event.MessageSource;
import com.drabenex.chat.analytics.event.MessageType;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.db.storage.ImageStorageUtils;
import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.utils.FileUtils;
import com.drabenex.chat.widget.MediaHelper;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;

import org.androidannotations.annotations.Bean;

/**
 * Base of the screen of one conversation: puts the toolbar and the chat fragment of {@link #getConversation()} on
 * screen, takes photos and videos with the camera or from the device and shows them in the confirm screen
 * before they are sent.
 */
public abstract class BaseChatActivity extends AppCompatActivity implements ConfirmationPopupFragment.IConfirmSendCallbacks {

    /**
     * The tag lets getChatFragment find the fragment again, including the one the fragment manager
     * restores after recreation.
     */
    private static final String CHAT_FRAGMENT_TAG = "CHAT_FRAGMENT_TAG";
    private static final String CONFIRM_FRAGMENT_TAG = "confirm_image";
    private static final String CAMERA_FILE_PATH = "camera_file_path";

    /**
     * These codes route results in onActivityResult and must differ from any other request code
     * this activity uses.
     */
    public static final int REQUEST_CAPTURE_PHOTO = 210;
    public static final int REQUEST_CAPTURE_VIDEO = 211;
    public static final int REQUEST_PICK_MEDIA = 212;

    /**
     * Static, so every instance in the process shares one value; onCreate reads it when building a
     * new chat fragment, and it stays until set again.
     */
    protected static ChatEventFrom mChatEventFrom;

    @Bean
    protected ChatEngine mChatEngine;

    protected Toolbar toolbar;

    private View mContentView;
    /**
     * Keeps onStart from setting the content view again on later starts of the same instance, such
     * as after returning from the camera.
     */
    private boolean mContentNotified = false;
    /**
     * The file the camera writes the photo into: chosen in capturePhoto before launch and read in
     * onActivityResult, possibly after the activity was recreated.
     */
    private String mCameraFilePath;

    public static void setChatEventFrom(ChatEventFrom chatEventFrom) {
        mChatEventFrom = chatEventFrom;
    }

    public static ChatEventFrom getChatEventFrom() {
        return mChatEventFrom;
    }

    /**
     * @return Id of the conversation shown.
     */
    protected abstract Long getConversation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are there for the subclass's onCreate (its toolbar and titles); its @AfterViews wait for onStart.
        mContentView = getLayoutInflater().inflate(R.layout.activity_chat, null);
        super.setContentView(mContentView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // With saved state, the fragment manager restores the tagged chat fragment itself, so the
        // fragment is added only on first creation; adding it here as well would give two.
        if (savedInstanceState != null) {
            mCameraFilePath = savedInstanceState.getString(CAMERA_FILE_PATH);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_fragment_container, ChatFragment.getNewFragment(getConversation(), getChatEventFrom()),
                            CHAT_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        if (!mContentNotified) {
            mContentNotified = true;
            setContentView(mContentView);
        }
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CAMERA_FILE_PATH, mCameraFilePath);
    }

    protected ChatFragment getChatFragment() {
        return (ChatFragment) getSupportFragmentManager().findFragmentByTag(CHAT_FRAGMENT_TAG);
    }

    //region camera and device gallery
    public void capturePhoto() {
        // If the image directory cannot be created, the capture is abandoned with a toast and no
        // camera is launched.
        try {
            mCameraFilePath = ImageStorageUtils.getFileName(this);
        } catch (CreateDirStorageException e) {
            CLogger.e("CHAT", "No se pudo crear el directorio de imágenes", e);
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to this content URI, and the write flag grants it
        // permission for that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.makeContentURIFromFile(this, mCameraFilePath));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    public void captureVideo() {
        // No output location is given, so the camera app chooses one and returns its URI in the
        // result data, which onActivityResult reads.
        startForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE_VIDEO);
    }

    public void pickMedia() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result may be an image or a video, and onActivityResult tells them apart by the file
        // path.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startForResult(intent, REQUEST_PICK_MEDIA);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CLogger.e("CHAT", "No hay aplicación para " + intent.getAction(), e);
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result shows nothing and leaves mCameraFilePath as it was.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CAPTURE_PHOTO:
                // A photo result has no URI, so the path chosen in capturePhoto is used, and the
                // gallery is told of the new file first.
                MediaHelper.informMediaChangesOnGallery(this, mCameraFilePath);
                showConfirmSend(mCameraFilePath, false, MessageSource.CAMERA);
                break;
            case REQUEST_CAPTURE_VIDEO:
                // A URI that FileUtils cannot turn into a path gives null, which showConfirmSend
                // reports as a preview error.
                if (data != null && data.getData() != null)
                    showConfirmSend(FileUtils.getPath(this, data.getData()), true, MessageSource.CAMERA);
                break;
            case REQUEST_PICK_MEDIA:
                if (data != null && data.getData() != null) {
                    String path = FileUtils.getPath(this, data.getData());
                    showConfirmSend(path, !FileUtils.isImage(path), MessageSource.GALLERY);
                }
                break;
            default:
                break;
        }
    }

    protected void showConfirmSend(String filePath, boolean isVideo, MessageSource source) {
        // A null path goes to onPreviewError instead of opening the confirm screen.
        if (filePath == null) {
            onPreviewError();
            return;
        }
        // hidden as the Toolbar it is: ChatActivity's back key shows it again
        toolbar.setVisibility(View.GONE);
        // This runs from onActivityResult, where state may already be saved and a plain commit
        // would throw IllegalStateException; commitAllowingStateLoss avoids that, but the
        // transaction can then be lost.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.chat_confirm_container, ConfirmSendFragment.getNewFragment(filePath, isVideo, source),
                        CONFIRM_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the confirm fragment when one is found by its tag, then shows the support action bar
     * if there is one; with no confirm screen open, only the action bar is touched.
     */
    private void removeConfirmSend() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CONFIRM_FRAGMENT_TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().show();
    }
    //endregion

    //region IConfirmSendCallbacks
    @Override
    public void onConfirmSend(Bundle bundle) {
        // The confirm screen is removed first, so it closes even when no chat fragment is found.
        removeConfirmSend();

        ChatFragment chatFragment = getChatFragment();
        if (chatFragment == null)
            return;

        // The keys source, previewPath, path and messageType must match what the confirm fragment
        // puts in the bundle; a missing key reads as null.
        MessageSource source = (MessageSource) bundle.getSerializable("source");
        String previewPath = bundle.getString("previewPath");
        String path = bundle.getString("path");

        // Only VIDEO takes the video branch, and any other type, or none, is sent as an image.
        // Each branch inserts the item first and passes the returned message to the matching send
        // call.
        if (bundle.getSerializable("messageType") == MessageType.VIDEO) {
            ChatMessage message = chatFragment.insertVideoItem(previewPath, path, source);
            chatFragment.sendVideoChat(message, path, previewPath);
        } else {
            ChatMessage message = chatFragment.insertImageItem(previewPath, path, source);
            chatFragment.onSendImageConfirmed(message, path, previewPath);
        }
    }

    @Override
    public void onCancel(String filePath) {
        removeConfirmSend();
    }

    @Override
    public void onPreviewVideo(String filePath) {
        VideoViewActivity_.intent(this).path(filePath).start();
    }

    @Override
    public void onPreviewError() {
        removeConfirmSend();
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }
    //endregion

    /**
     * Asks where the picture to send comes from: the camera or the device.
     */
    public static class AttachDialog {

        private final Context mContext;
        private final BaseChatActivity mActivity;

        public AttachDialog(Context context, BaseChatActivity activity) {
            mContext = context;
            mActivity = activity;
        }

        public void show() {
            String[] options = new String[]{mContext.getString(R.string.camera), mContext.getString(R.string.video),
                    mContext.getString(R.string.image)};
            new AlertDialog.Builder(mContext)
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Choice 0 takes a photo, 1 records a video, and any other index, here
                            // 2, picks media from the device.
                            switch (which) {
                                case 0:
                                    mActivity.capturePhoto();
                                    break;
                                case 1:
                                    mActivity.captureVideo();
                                    break;
                                default:
                                    mActivity.pickMedia();
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
