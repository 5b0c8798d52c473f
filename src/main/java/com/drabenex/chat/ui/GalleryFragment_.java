/*
 * Extends GalleryFragment to fill in its arguments, singletons, view fields and click handlers,
 * and to run some base methods on other threads. onCreate makes this fragment's own notifier
 * current while init_ registers the fragment with it, and onViewCreated later fires that notifier
 * so onViewChanged binds the views. loadGalleryInfo runs the base version on a background
 * executor, while onBack and populate post the base versions to the main thread. FragmentBuilder_
 * writes the conversation and message id into the arguments bundle, and injectFragmentArguments_
 * reads them back under the same keys.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.provider.ConversationsManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GalleryFragment_
    extends GalleryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Scoped to this fragment: it is current only during init_, so the registration there lands
     * here, and onViewCreated fires it once a view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so posted calls run on the UI thread whichever thread called
     * onBack or populate.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static GalleryFragment_.FragmentBuilder_ builder() {
        return new GalleryFragment_.FragmentBuilder_();
    }

    /**
     * Arguments are injected before the singletons and before afterInject, so afterInject already
     * sees mConversation and mMessageId.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mConversationManager = ConversationsManager_.getInstance_(getActivity());
        mChatEngine = ChatEngine_.getInstance_(getActivity());
        afterInject();
    }

    /**
     * A missing key leaves that field unchanged, and a null bundle skips both; a builder given
     * only mConversation leaves mMessageId at its prior value.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("mConversation")) {
                mConversation = ((Conversation) args.getSerializable("mConversation"));
            }
            if (args.containsKey("mMessageId")) {
                mMessageId = args.getLong("mMessageId");
            }
        }
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so lookups then give null rather
     * than failing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * The base work runs off the main thread, and any throwable is handed to the default
     * uncaught-exception handler instead of being dropped.
     */
    public void loadGalleryInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    GalleryFragment_.super.loadGalleryInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posting delays the base onBack until the main thread handles the message, even when called
     * from the main thread.
     */
    public void onBack() {
        handler_.post(new Runnable() {


            public void run() {
                GalleryFragment_.super.onBack();
            }
        }
        );
    }

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during init_ go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view wins; gallery_fragment is inflated, unattached to the container,
        // only when the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.gallery_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before the base teardown so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Casts each lookup straight into a field, so a missing id leaves that field null; share and
     * delete get click handlers only when present.
     */
    public void onViewChanged(HasViews hasViews) {
        mLayout_top = ((RelativeLayout) hasViews.findViewById(R.id.layout_top));
        mPreviousImage = ((ImageView) hasViews.findViewById(R.id.previous));
        mTxtImageCounter = ((TextView) hasViews.findViewById(R.id.image_counter));
        mTxtTitle = ((TextView) hasViews.findViewById(R.id.title));
        mPager = ((ViewPager) hasViews.findViewById(R.id.page_viewer));
        mLayout_bottom = ((RelativeLayout) hasViews.findViewById(R.id.layout_bottom));
        mNextImage = ((ImageView) hasViews.findViewById(R.id.next));
        mTxtSubtitle = ((TextView) hasViews.findViewById(R.id.subtitle));
        View view_share = hasViews.findViewById(R.id.share);
        if (view_share!= null) {
            view_share.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GalleryFragment_.this.share();
                }
            }
            );
        }
        View view_delete = hasViews.findViewById(R.id.delete);
        if (view_delete!= null) {
            view_delete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GalleryFragment_.this.delete();
                }
            }
            );
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base onViewCreated runs before the fields are bound, so it cannot rely on them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Like onBack, the base populate is posted to the main thread and runs later, not inline.
     */
    public void populate() {
        handler_.post(new Runnable() {


            public void run() {
                GalleryFragment_.super.populate();
            }
        }
        );
    }

    /**
     * Collects arguments with chained calls; build attaches them to a new GalleryFragment_ under
     * the keys injectFragmentArguments_ expects.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<GalleryFragment_.FragmentBuilder_, GalleryFragment>
    {


        public GalleryFragment build() {
            GalleryFragment_ fragment_ = new GalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GalleryFragment_.FragmentBuilder_ mConversation(Conversation mConversation) {
            args.putSerializable("mConversation", mConversation);
            return this;
        }

        public GalleryFragment_.FragmentBuilder_ mMessageId(long mMessageId) {
            args.putLong("mMessageId", mMessageId);
            return this;
        }
    }
}
