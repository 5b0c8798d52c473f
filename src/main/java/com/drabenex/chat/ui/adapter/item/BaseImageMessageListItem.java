/*
 * Image message row that sizes a preview from the screen width and loads the picture into it with
 * Glide. init, reached from the base constructor, computes the preview width. showItem first lets
 * the media base record the message and set the transfer controls. It then sizes the preview,
 * adjusts rounded corners for the platform level, and loads either the full local file or the
 * thumbnail. The width is static, so every instance shares the value computed by the most recent
 * init.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.adapter.GlideUtils;

import java.io.File;

public class BaseImageMessageListItem extends BaseMediaMessageListItem {

    /**
     * Shared by all instances: screen width minus both side paddings and the outgoing blank
     * margin.
     */
    private static int mPreviewWidth;
    protected CardView mMediaContainer;
    protected RelativeLayout mMediaPreviewCorners;
    protected ImageView mMediaPreview;
    private BitmapRequestBuilder<String, Bitmap> mOomRequest;
    private int mPreviewHeight;

    public BaseImageMessageListItem(Context context) {
        super(context);
    }

    public BaseImageMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init(Context context) {
        super.init(context);

        mMediaContainer = (CardView) findViewById(R.id.media_container);
        mMediaPreview = (ImageView) findViewById(R.id.media);
        mMediaPreviewCorners = (RelativeLayout) findViewById(R.id.image_container_corners);
        // Example: a 1080 px wide screen with 24 px side padding and a 120 px blank gives 1080 -
        // 48 - 120 = 912 px.
        mPreviewWidth = getResources().getDisplayMetrics().widthPixels;
        mPreviewWidth -= getResources().getDimensionPixelSize(R.dimen.chat_message_side_padding) * 2;
        mPreviewWidth -= getResources().getDimensionPixelSize(R.dimen.chat_message_out_left_blank_size);
    }

    @Override
    public void showItem(final ChatMessage message) {
        super.showItem(message);

        ViewGroup.LayoutParams layoutParams = mMediaPreview.getLayoutParams();
        // Clears the bitmap left from the message this reused view showed before, so the old image
        // does not stay visible while the new one loads.
        mMediaPreview.setImageBitmap(null);

        mOomRequest = GlideUtils.getBitmapRequestBuilder(getContext());

        // Landscape images get half-height previews and others get square ones: with a 912 px
        // width that is 456 px or 912 px tall.
        if (message.isLandscape()) {
            layoutParams.height = mPreviewWidth / 2;
            mPreviewHeight = mPreviewWidth / 2;
        } else {
            layoutParams.height = mPreviewWidth;
            mPreviewHeight = mPreviewWidth;
        }

        if (mMediaPreviewCorners != null) {
            // From Lollipop on, CardView clips its content to the corner radius itself, so the
            // corners view is hidden. On older levels the card radius is zeroed and the corners
            // view gets the preview's size instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaPreviewCorners.setVisibility(View.GONE);
                mMediaContainer.setRadius(getResources().getDimension(R.dimen.chat_bubble_corner_radius));
            } else {
                mMediaContainer.setRadius(0f);
                mMediaPreviewCorners.setLayoutParams(layoutParams);
            }
        }
        mMediaPreview.setLayoutParams(layoutParams);

        // The full local file is used only when its path is set and the attachment status is not
        // 0; otherwise the thumbnail branch is tried.
        if (mChatMessage.getLocalResource() != null && mChatMessage.getAttachmentStatus() != 0) {
            //LOCAL RESOURCE
            Uri imagePreview = Uri.fromFile(new File(mChatMessage.getLocalResource()));
            mOomRequest
                    .load(imagePreview.getPath())
                    .fitCenter()
                    .into(new BitmapImageViewTarget(mMediaPreview) {

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // An OutOfMemoryError wrapped as the cause is only logged; the
                            // superclass call still applies the error drawable.
                            if (e != null && e.getCause() instanceof OutOfMemoryError) {
                                CLogger.i("Glide", "La carga de la imagen en Glide genero un OutOfMemoryError");
                            }
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });

        } else if (mChatMessage.getThumbnailPath() != null) {
            //THUMBNAIL
            Uri imagePreview = Uri.fromFile(new File(mChatMessage.getThumbnailPath()));
            // Thumbnails are decoded at the preview's size and shown without animation.
            Glide.with(getContext())
                    .load(imagePreview)
                    .dontAnimate()
                    .override(mPreviewWidth, mPreviewHeight)
                    .into(mMediaPreview);

        } else {
            //ERROR
            CLogger.e("CHAT", "Error al mostrar el item, no tiene recurso completo ni thumbnail");
        }

    }
}
