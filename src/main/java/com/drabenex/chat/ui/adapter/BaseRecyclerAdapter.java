/*
 * Base RecyclerView adapter that holds a LongSparseArray of delegate adapters plus item-click and
 * long-click listeners, along with a ViewHolder that routes a row's input to them. As written it
 * reports zero items, creates no holders and returns no item for any position. The ViewHolder
 * sends a click on an ImageView to onMediaClick and any other click with a valid layout position
 * to onItemClick, looking the item up through the adapter's getItem. Long clicks go to the
 * long-click listener, and touches on the row container move the ripple hotspot.
 */
package com.drabenex.chat.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.delegate.DelegateAdapterRecycler;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    protected LongSparseArray<DelegateAdapterRecycler> mDelegateAdapterSparseArray;
    OnItemClickListener mItemClickListener;
    View.OnLongClickListener mLongClickListener;

    public BaseRecyclerAdapter(Context context)
    {
        // initDelegates can be overridden and runs from the constructor, so an override executes
        // before the subclass's own field initializers and constructor body.
        initDelegates(context);
    }

    protected void initDelegates(Context context) {
        mDelegateAdapterSparseArray = new LongSparseArray<DelegateAdapterRecycler>();
    }

    public BaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return null;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
    }

    public int getItemCount()
    {
        return 0;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mItemClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener)
    {
        mLongClickListener = listener;
    }

    public void  removeData(int position)
    {

    }

    public interface OnItemClickListener
    {
        public void onItemClick(Listable item, int position, View view);
        public void onMediaClick(Listable listable, int position, View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
    {
        View itemView;
        View row;
        public ImageView mediaView;
        View selectedOverlay;
        /**
         * This back-reference reaches the adapter's listeners and getItem at event time, so
         * listeners set after the holder is built still take effect.
         */
        final BaseRecyclerAdapter adapter;

        public ViewHolder( BaseRecyclerAdapter adapter,  View itemView)
        {
            super(itemView);

            this.adapter = adapter;
            this.itemView = itemView;
            this.itemView.getRootView().getBackground();
            mediaView = (ImageView)itemView.findViewById(R.id.media);
            row = itemView.findViewById(R.id.row_container);
            selectedOverlay = itemView.findViewById(R.id.overlay);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // mediaView and row are wired only when the layout contains R.id.media and
            // R.id.row_container, since findViewById returns null otherwise.
            if(mediaView != null)
            {
                mediaView.setOnClickListener(this);
                mediaView.setOnLongClickListener(this);
            }
            if (row != null) {
                row.setOnTouchListener(this);
            }
        }

        @Override
        public void onClick(View v) {

            final int adapterPosition = getLayoutPosition();

            // Both the media view and the item view use this holder as their listener, so the
            // ImageView check separates taps on the media from taps on the rest of the row.
            if(v instanceof ImageView)
            {
                adapter.mItemClickListener.onMediaClick((Listable)adapter.getItem(adapterPosition),adapterPosition, v);

                CLogger.d("RECYCLER","click on ImageView");
            }
            else if (adapterPosition != RecyclerView.NO_POSITION) {
                adapter.mItemClickListener.onItemClick((Listable) adapter.getItem(adapterPosition),adapterPosition, v);

                CLogger.d("RECYCLER","click on Item");
            }
        }

        @Override
        public boolean onLongClick(View v) {

            if(v instanceof ImageView)
            {
                // A long press on the media view hands the listener the whole item view, so it
                // sees the same view as for a long press on the row.
                adapter.mLongClickListener.onLongClick(itemView);

                CLogger.d("RECYCLER","long click on ItemImage");
            }
            else
            {
                adapter.mLongClickListener.onLongClick(v);

                CLogger.d("RECYCLER","long click on Item");
            }
            // Returning true consumes the long press so that no click follows it.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Since lollipop we can get the ripple to be started at the exact touch location.
            if (Build.VERSION.SDK_INT >= 21) {
                final Drawable d = row.getBackground();
                // setHotspot exists from API 21, and the event coordinates are relative to the
                // row, so the ripple starts under the finger.
                d.setHotspot(event.getX(), event.getY());
            }
            // Returning false leaves the event unconsumed, so normal touch handling, including the
            // ripple and click detection, continues.
            return false;
        }
    }
}
