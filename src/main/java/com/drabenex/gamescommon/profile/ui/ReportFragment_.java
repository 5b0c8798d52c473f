/*
 * Extends ReportFragment with dependency and argument injection and view binding through the
 * AndroidAnnotations runtime API. onCreate registers the fragment on its own notifier and fills
 * mAbuserId and the three beans. onCreateView keeps the root view so that findViewById can search
 * it. onViewCreated then fires the notifier, which leads to onViewChanged binding every view
 * field, attaching click listeners and finally calling init. The nested builder stores the abuser
 * id under the same argument key that the injection step reads.
 */
package com.drabenex.gamescommon.profile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportFragment_
    extends ReportFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Only this fragment is registered on this notifier, in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root view between onCreateView and onDestroyView; it is null outside that span.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while this fragment's notifier is current, so the listener attaches to it and not
        // to another component's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Uses the host activity as context; it is available because a fragment is attached before
        // onCreate.
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mDataSource = CommonDataSource_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only for init_ and the parent's onCreate, then
        // restores the previous one so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // If the parent supplies no view, the report_fragment layout is inflated without
                // attaching it, leaving the framework to add it to the container.
                contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.report_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent has handled the new view, so onViewChanged finds the
        // inflated children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing bundle or a missing key leaves mAbuserId unchanged.
            if (args_.containsKey("mAbuserId")) {
                mAbuserId = args_.getLong("mAbuserId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; a view absent from the layout leaves its field null, and
        // that view gets no click listener below.
        reportTickCheat = ((ImageView) hasViews.findViewById(R.id.reportTickCheat));
        reportTickOther = ((ImageView) hasViews.findViewById(R.id.reportTickOther));
        txtReportItemOther = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemOther));
        inputComment = ((EditText) hasViews.findViewById(R.id.inputComment));
        txtReportItemPicture = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemPicture));
        txtReportItemCheat = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemCheat));
        btnSendReport = ((CustomFontTextView) hasViews.findViewById(R.id.btnSendReport));
        reportItemCheat = ((RelativeLayout) hasViews.findViewById(R.id.reportItemCheat));
        reportTickPicture = ((ImageView) hasViews.findViewById(R.id.reportTickPicture));
        reportItemChat = ((RelativeLayout) hasViews.findViewById(R.id.reportItemChat));
        reportItemOther = ((RelativeLayout) hasViews.findViewById(R.id.reportItemOther));
        reportTickChat = ((ImageView) hasViews.findViewById(R.id.reportTickChat));
        txtReportItemChat = ((CustomFontTextView) hasViews.findViewById(R.id.txtReportItemChat));
        reportItemPicture = ((RelativeLayout) hasViews.findViewById(R.id.reportItemPicture));
        if (reportItemCheat!= null) {
            reportItemCheat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemCheat();
                }

            });
        }
        if (reportItemPicture!= null) {
            reportItemPicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemPicture();
                }

            });
        }
        if (reportItemOther!= null) {
            reportItemOther.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemOther();
                }

            });
        }
        if (reportItemChat!= null) {
            reportItemChat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reportItemChat();
                }

            });
        }
        if (btnSendReport != null) {
            btnSendReport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnSendReport();
                }

            });
        }
        // Called last so that selectOption finds all rows, ticks and labels already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReportFragment>
    {


        @Override
        public ReportFragment build() {
            ReportFragment_ fragment_ = new ReportFragment_();
            // Hands the args collected by the builder's setters to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mAbuserId(long long_) {
            // This key must match the one read in injectFragmentArguments_.
            args.putLong("mAbuserId", long_);
            return this;
        }

    }

}
