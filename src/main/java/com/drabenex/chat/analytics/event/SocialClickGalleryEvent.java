/*
 * Records a gallery button click. The conversation type label comes from the parent constructor,
 * and the event name is the gallery click key.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.useranalytics.UserInfoKey;

public class SocialClickGalleryEvent extends ButtonClickEvent {

    public SocialClickGalleryEvent(ConversationType conversationType) {
        super(conversationType);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.SOCIAL_CLICK_GALLERY;
    }
}
