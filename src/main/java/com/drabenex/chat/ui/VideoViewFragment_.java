/*
 * Wires VideoViewFragment at runtime: it builds instances with the path in their arguments, copies
 * that argument back into the path field during onCreate, inflates fragment_videoview, and binds
 * mVideoView once the view exists. The binding goes through a private OnViewChangedNotifier.
 * onCreate registers this fragment on it, and onViewCreated fires it, which calls onViewChanged to
 * look up R.id.video_view.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.drabenex.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoViewFragment_
    extends VideoViewFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static VideoViewFragment_.FragmentBuilder_ builder() {
        return new VideoViewFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no "path" key, the field keeps its current value, which is null for
        // a new instance.
        if (args_ != null && args_.containsKey("path")) {
            path = args_.getString("path");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and registers on whichever notifier is current,
        // so this notifier must be swapped in before init_ runs. The previous one is restored
        // afterwards, which keeps the registration local to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, this falls back to inflating the layout without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_videoview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null between onDestroyView and the next
        // onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so mVideoView is assigned only once the view is in
        // place, ahead of onResume using it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mVideoView = ((VideoView) hasViews.findViewById(R.id.video_view));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VideoViewFragment_.FragmentBuilder_, VideoViewFragment>
    {


        @Override
        public VideoViewFragment build() {
            VideoViewFragment_ fragment_ = new VideoViewFragment_();
            // The args Bundle filled by path() becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public VideoViewFragment_.FragmentBuilder_ path(String path) {
            args.putString("path", path);
            return this;
        }

    }

}
