/*
 * Prepares a skins page: reads `pageNumber` from the fragment arguments, fetches the shared
 * `SkinManager` singleton, and inflates the `skin_page` layout unless the parent class returned a
 * view. The builder writes `pageNumber` under the same key that `injectFragmentArguments_` reads
 * back, so the page index survives fragment recreation. Both steps run in `onCreate`, before the
 * parent class's `onViewCreated` uses them to place items.
 */
package com.drabenex.apalabrados.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SkinsPageFragment_ extends SkinsPageFragment implements HasViews {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        skinManager = SkinManager_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists and after `onDestroyView`.
        return (contentView == null)? null : contentView.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier during setup and restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.skin_page, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, `pageNumber` keeps its default of 0, so the page shows the
        // first four items.
        if (args!= null) {
            if (args.containsKey("pageNumber")) {
                pageNumber = args.getInt("pageNumber");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SkinsPageFragment> {

        public SkinsPageFragment build() {
            SkinsPageFragment_ fragment_ = new SkinsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the index in the arguments bundle under `pageNumber`, the key read in
         * `injectFragmentArguments_`.
         */
        public FragmentBuilder_ pageNumber(int pageNumber) {
            args.putInt("pageNumber", pageNumber);
            return this;
        }
    }

}
