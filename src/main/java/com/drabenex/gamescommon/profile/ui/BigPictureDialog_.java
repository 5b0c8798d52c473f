/*
 * Subclass that supplies BigPictureDialog's arguments and views. Its builder packs the user into
 * the argument bundle. onCreate copies that user back into mUser, onCreateView inflates the
 * big_picture_fragment layout, and onViewCreated fires the notifier. That notifier makes
 * onViewChanged bind picture and loading and run initialize. The listener is registered on this
 * instance's own notifier, so only its own view events reach it.
 */
package com.drabenex.gamescommon.profile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.FragmentBuilder;
public final class BigPictureDialog_ extends BigPictureDialog
         implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static BigPictureDialog_.FragmentBuilder_ builder() {
        return new BigPictureDialog_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no mUser key the field keeps its current value, for example null in
        // an instance not built through the builder.
        if (args != null) {
            if (args.containsKey("mUser")) {
                mUser = ((IUserPopulable) args.getSerializable("mUser"));
            }
        }
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the inflated content, so they return null before onCreateView and
        // after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so mUser is already restored when the base class
        // starts; the previous static notifier is put back afterwards so other registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.big_picture_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        picture = ((ImageView) hasViews.findViewById(R.id.picture));
        loading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        initialize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BigPictureDialog>
    {

        @Override
        public BigPictureDialog build() {
            BigPictureDialog_ fragment_ = new BigPictureDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mUser(IUserPopulable mUser) {
            args.putSerializable("mUser", mUser);
            return this;
        }

    }
}
