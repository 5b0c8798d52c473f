/*
 * Builds the runnable chat fragment on top of ChatFragment: it injects arguments and shared
 * managers, binds views, and moves selected calls onto the right thread. FragmentBuilder_ writes
 * arguments into a Bundle, and injectFragmentArguments_ reads them back during onCreate. onCreate
 * runs init_ before the parent's onCreate, while this instance's notifier is the current one.
 * onCreateView keeps the root view so findViewById works, and onViewCreated then fires
 * onViewChanged to bind the buttons. Adapter and input-bar calls are posted to the main looper,
 * while processContactsUpdate and updateInputBar run on BackgroundExecutor.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.analytics.ChatAnalyticsManager_;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.data.provider.XMPPChatDataSource_;
import com.drabenex.chat.security.PermissionHelper_;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.FragmentBuilder;
public final class ChatFragment_ extends ChatFragment implements HasViews, OnViewChangedListener {

  /**
   * Owned by this instance and installed as the current notifier only for the span of onCreate, so
   * the listener registered in init_ ends up here and is fired from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds what the parent's onCreateView returned; it is null before that call and again after
   * onDestroyView.
   */
  private View contentView_;
  /**
   * Bound to the main looper. post only queues the Runnable, so every wrapped call below returns
   * at once and its body runs later, in posting order, even when the caller is already on the main
   * thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  /**
   * Use this rather than the constructor so that mComingFrom and mConversationId travel in the
   * arguments Bundle and survive re-creation.
   */
  public static ChatFragment_.FragmentBuilder_ builder() {
    return new ChatFragment_.FragmentBuilder_();
  }

  /**
   * The order matters: the listener must be registered while onCreate's notifier is current, and
   * afterInject runs last so it sees the arguments and every manager field already set.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    mNotificationDataSource = NotificationDataSource_.getInstance_(getActivity());
    mContactsManager = ContactsManager_.getInstance_(getActivity());
    mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(getActivity());
    mChatManager = ChatManager_.getInstance_(getActivity());
    mChatDataSource = XMPPChatDataSource_.getInstance_(getActivity());
    mDrabenexGamesPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
    mPermissionHelper = PermissionHelper_.getInstance_(getActivity());
    mChatAnalyticsManager = ChatAnalyticsManager_.getInstance_(getActivity());
    mChatEngine = ChatEngine_.getInstance_(getActivity());
    mConversationsManager = ConversationsManager_.getInstance_(getActivity());
    afterInject();
  }

  /**
   * A null Bundle or an absent key leaves the field as it was. The keys must match the ones
   * written by FragmentBuilder_, or the values are silently skipped.
   */
  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey("mComingFrom")) {
        mComingFrom = ((ChatEvent.ChatEventFrom) args_.getSerializable("mComingFrom"));
      }
      if (args_.containsKey("mConversationId")) {
        mConversationId = ((Long) args_.getSerializable("mConversationId"));
      }
    }
  }

  public void clearTextInput() {
    // Posting defers the parent's work to the main thread. Any caller relying on the input being
    // cleared right after this call returns will not see that yet.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.clearTextInput();
      }
    });
  }

  @Override
  public View findViewById(int id) {
    // Before onCreateView or after onDestroyView there is no root, so lookups give null instead of
    // throwing.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  public void insertFirstPageOnAdapter(final ArrayList<ChatMessage> firstPageOfMessages) {
    // The list is captured by reference; if the caller changes it before the posted Runnable runs,
    // the parent sees the changed contents.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.insertFirstPageOnAdapter(firstPageOfMessages);
      }
    });
  }

  public void insertLastSentMessageOnAdapter(final ChatMessage messageToInsert) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.insertLastSentMessageOnAdapter(messageToInsert);
      }
    });
  }

  public void insertMessageOnAdapter(final ChatMessage message) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.insertMessageOnAdapter(message);
      }
    });
  }

  public void insertMessageOnAdapter(final ArrayList<ChatMessage> messages) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.insertMessageOnAdapter(messages);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, which is put back afterwards so this
    // fragment's setup does not leak into whatever created it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // init_ runs first, so the parent's onCreate can already use the injected managers and
    // arguments.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent inflates the layout; keeping the result lets findViewById and onViewChanged reach
    // the child views.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Cleared before the parent's teardown, so any lookup made from then on returns null.
    contentView_ = null;
    super.onDestroyView();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any of these lookups can yield null if the layout lacks that id, which is why each listener
    // below is set only after a null check.
    imgBloomedCamera = ((ImageView) hasViews.findViewById(R.id.img_bloomed_camera));
    mGalleryButtonBloomed = ((ImageView) hasViews.findViewById(R.id.img_bloomed_gallery));
    mSendButtonBloomed = ((ImageView) hasViews.findViewById(R.id.img_bloomed_send));
    mGalleryButtonBgDrawable = ((ImageView) hasViews.findViewById(R.id.btn_gallery));
    imgCameraBgDrawable = ((ImageView) hasViews.findViewById(R.id.btn_camera));
    mSendButtonBgDrawable = ((ImageView) hasViews.findViewById(R.id.btn_send));
    if (mGalleryButtonBgDrawable != null) {
      mGalleryButtonBgDrawable.setOnTouchListener(new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // The gallery view's touches go to btnMicroTouched; its boolean result tells Android
          // whether the touch was consumed.
          return ChatFragment_.this.btnMicroTouched(view, motionEvent);
        }
      });
    }
    if (imgCameraBgDrawable != null) {
      imgCameraBgDrawable.setOnTouchListener(new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          // The camera view's touches are handed to btnChatTouched.
          return ChatFragment_.this.btnChatTouched(view, motionEvent);
        }
      });
    }
    if (mSendButtonBgDrawable != null) {
      mSendButtonBgDrawable.setOnTouchListener(new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          return ChatFragment_.this.btnSendTouched(view, motionEvent);
        }
      });
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired only after the parent has finished, and after contentView_ was set in onCreateView, so
    // onViewChanged can find every view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void performInputBarUpdate(final String chatDataStatus) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.performInputBarUpdate(chatDataStatus);
      }
    });
  }

  public void processContactsUpdate(final Participant single, final ArrayList<BaseContact> contacts) {
    // The parent's method runs off the main thread, so it must not touch views directly. The two
    // arguments are captured by reference.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ChatFragment_.super.processContactsUpdate(single, contacts);
        } catch (Throwable e) {
          // A Throwable is handed to the default uncaught-exception handler instead of being
          // swallowed inside the executor, so it is reported like a crash on this worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void removeMessageOnAdapter(final ChatMessage messageToRemove) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.removeMessageOnAdapter(messageToRemove);
      }
    });
  }

  /**
   * Posted like the single-message removal, so a removal queued after an insert is applied after
   * it.
   */
  public void removeMessagesOnAdapter(final ArrayList<ChatMessage> messagesToRemove) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.removeMessagesOnAdapter(messagesToRemove);
      }
    });
  }

  public void removeNewMessagesMarkerOnAdapter() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.removeNewMessagesMarkerOnAdapter();
      }
    });
  }

  public void setInputBarChatDisabled() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.setInputBarChatDisabled();
      }
    });
  }

  public void setInputBarInBlockedState() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.setInputBarInBlockedState();
      }
    });
  }

  public void setInputBarInNormalState() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.setInputBarInNormalState();
      }
    });
  }

  public void updateInputBar() {
    // Same background pattern as processContactsUpdate; the parent's logic can therefore post
    // follow-up calls such as performInputBarUpdate, which return to the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ChatFragment_.super.updateInputBar();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void updateMessageOnAdapter(final ChatMessage updatedMessage) {
    // Updates queued here are applied in order with the inserts and removals posted before them.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        ChatFragment_.super.updateMessageOnAdapter(updatedMessage);
      }
    });
  }

    /**
     * Chain setters and then call build; for example builder().mConversationId(42L).build() stores
     * 42 under "mConversationId", and injectFragmentArguments_ copies it back into
     * mConversationId.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChatFragment>
    {


        @Override
        public ChatFragment build() {
            ChatFragment_ fragment_ = new ChatFragment_();
            // The Bundle is attached before the fragment is returned, so it is in place by the
            // time onCreate reads it.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mComingFrom(ChatEvent.ChatEventFrom mComingFrom) {
            // A null mComingFrom is stored under the key, so the field is set to null instead of
            // staying untouched.
            args.putSerializable("mComingFrom", mComingFrom);
            return this;
        }

        public FragmentBuilder_ mConversationId(Long mConversationId) {
            args.putSerializable("mConversationId", mConversationId);
            return this;
        }

    }
}
