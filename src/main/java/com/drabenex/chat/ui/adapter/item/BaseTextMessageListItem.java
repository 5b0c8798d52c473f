/*
 * Text message row: showItem runs the base display, then turns the message text into a spannable
 * with emoticons and detected links. The result is shown in a link-aware text view whose touch
 * handling reports to the fragment callbacks.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;

import com.drabenex.R;
import com.drabenex.chat.URLFinder;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.CustomLinkableFontTextView;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.LinkTouchMovementMethod;
import com.drabenex.gamescommon.chat.ui.Emoticons;

public class BaseTextMessageListItem extends BaseMessageListItem {

    protected CustomLinkableFontTextView mChatMessageText;
    protected IFragmentToListItemCallbacks fragmentToListItemCallbacks;

    public BaseTextMessageListItem(Context context) {
        super(context);
    }

    public void addListener(IFragmentToListItemCallbacks fragmentToListItemCallbacks){
        this.fragmentToListItemCallbacks=fragmentToListItemCallbacks;
    }

    /**
     * Returning false lets an AbsListView treat taps on the row as item clicks even though the
     * text view handles link touches.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mChatMessageText = (CustomLinkableFontTextView) findViewById(R.id.chat_message_text);
    }

    @Override
    public void showItem(final ChatMessage message) {
        super.showItem(message);
        Spannable chatMessageText = Emoticons.getSmiledText(getContext(), message.getTextMessage());

        mChatMessageText.setText(URLFinder.getUrlFromText(getContext(),chatMessageText));
        mChatMessageText.setHighlightColor(Color.TRANSPARENT);

        // The callbacks are passed in at this moment, so addListener must be called before
        // showItem for link taps to reach them.
        mChatMessageText.setMovementMethod(new LinkTouchMovementMethod(fragmentToListItemCallbacks));
    }
}
