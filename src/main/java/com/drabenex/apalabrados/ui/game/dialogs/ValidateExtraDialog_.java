/*
 * Subclass of ValidateExtraDialog that binds textviewDontAskAgain and then runs init once the view
 * exists, using the AndroidAnnotations view-change notifier. onCreate registers the fragment,
 * onCreateView keeps the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged. FragmentBuilder_ creates the instances.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValidateExtraDialog_
    extends ValidateExtraDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static ValidateExtraDialog_.FragmentBuilder_ builder() {
        return new ValidateExtraDialog_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in around
        // init_ and super.onCreate, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so the lookup in onViewChanged can find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textviewDontAskAgain = ((TextView) hasViews.findViewById(R.id.textview_dont_ask_again));
        // init reads the field, so the field must be bound first.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ValidateExtraDialog_.FragmentBuilder_, ValidateExtraDialog>
    {


        public ValidateExtraDialog build() {
            ValidateExtraDialog_ fragment_ = new ValidateExtraDialog_();
            // The builder's args are applied here; ValidateExtraDialog.newFragment then replaces
            // them with its own setArguments call.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
