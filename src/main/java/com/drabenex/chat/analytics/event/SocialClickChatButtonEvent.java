package com.drabenex.chat.analytics.event;

import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.useranalytics.UserInfoKey;

/** A press on a button of the chat window, with where the chat was opened from. */
public class SocialClickChatButtonEvent extends BaseEvent {

    private final UserInfoKey mEventName;

    public SocialClickChatButtonEvent(UserInfoKey eventName, ChatEvent.ChatEventFrom referral) {
        mEventName = eventName;
        attributes.add("referral", String.valueOf(referral));
    }

    @Override
    public UserInfoKey getEventName() {
        return mEventName;
    }
}
