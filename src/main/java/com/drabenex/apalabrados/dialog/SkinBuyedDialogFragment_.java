/*
 * Subclass of SkinBuyedDialogFragment that restores its argument and binds its views. The builder
 * stores the skin under "mSkin" in an arguments bundle. onCreate installs this fragment's
 * notifier, registers the fragment and copies "mSkin" back into the field. onCreateView inflates
 * skin_buyed_dialog if the parent returns no view. onViewCreated fires onViewChanged, which looks
 * up the three views by id and then calls init. init depends on both mSkin and the views being set
 * first.
 */
package com.drabenex.apalabrados.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.FragmentBuilder;
public final class SkinBuyedDialogFragment_
    extends SkinBuyedDialogFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    /**
     * Holds the listener registered in init_ and fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SkinBuyedDialogFragment_.FragmentBuilder_ builder() {
        return new SkinBuyedDialogFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current at this point, which onCreate has switched
        // to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments or no "mSkin" key, mSkin keeps its previous value.
        if (args_ != null) {
            if (args_.containsKey("mSkin")) {
                mSkin = ((SkinDTO) args_.getSerializable("mSkin"));
            }
        }
    }

    @Override
    public View findViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups return null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ reaches it, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false; the fragment framework adds the returned view to
            // the container itself.
            contentView_ = inflater.inflate(R.layout.skin_buyed_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        skinThumb = ((ImageView) hasViews.findViewById(R.id.skin_thumb));
        button = hasViews.findViewById(R.id.button);
        descriptionText = ((TextView) hasViews.findViewById(R.id.description_text));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the views and calls init each time a view is created, for example when the view is
        // rebuilt after a configuration change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SkinBuyedDialogFragment>
    {


        @Override
        public SkinBuyedDialogFragment build() {
            SkinBuyedDialogFragment_ fragment_ = new SkinBuyedDialogFragment_();
            // args is the bundle filled in by the setter methods below.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mSkin(SkinDTO mSkin) {
            // The key must match the one read in injectFragmentArguments_.
            args.putSerializable("mSkin", mSkin);
            return this;
        }

    }
}
