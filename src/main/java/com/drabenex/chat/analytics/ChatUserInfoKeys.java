package com.drabenex.chat.analytics;

import com.drabenex.useranalytics.UserInfoKey;

/**
 * Defines the named keys used by chat analytics events as UserInfoKey instances, each carrying a
 * readable name passed to the superclass. ChatAnalyticsManager picks the click constants when it
 * builds SocialClickChatButtonEvent.
 */
public class ChatUserInfoKeys extends UserInfoKey {
    /**
     * Each constant is a separate instance created once, when the class loads.
     */
    public static final ChatUserInfoKeys NAVIGATION_VIEW_CHATS = new ChatUserInfoKeys("Navigation - View Chat List");
    public static final ChatUserInfoKeys NAVIGATION_VIEW_CHAT_WINDOW= new ChatUserInfoKeys("Navigation - View Chat Window");
    public static final ChatUserInfoKeys NAVIGATION_VIEW_SINGLE_CHAT_OPTIONS= new ChatUserInfoKeys("Navigation - View Single Chat Options");
    public static final ChatUserInfoKeys SOCIAL_FORWARD_MESSAGE= new ChatUserInfoKeys("Social - Forward Message");
    public static final ChatUserInfoKeys SOCIAL_COPY_MESSAGE= new ChatUserInfoKeys("Social - Copy Message");
    public static final ChatUserInfoKeys SOCIAL_DELETE_MESSAGE= new ChatUserInfoKeys("Social - Delete Message");
    public static final ChatUserInfoKeys SOCIAL_SEND_MESSAGE= new ChatUserInfoKeys("Social - Send Message");
    /**
     * CAMERA, GALLERY, SEND and RECORD_VOICE_MESSAGE are the keys the onCLickedButton methods of
     * ChatAnalyticsManager choose from. Changing one of these strings changes the name that key
     * carries.
     */
    public static final ChatUserInfoKeys SOCIAL_CLICK_CAMERA= new ChatUserInfoKeys("Social - Click Camera");
    public static final ChatUserInfoKeys SOCIAL_CLICK_GALLERY= new ChatUserInfoKeys("Social - Click Gallery");
    public static final ChatUserInfoKeys SOCIAL_CLICK_LOAD_PREVIOUS_MESSAGES= new ChatUserInfoKeys("Social - Click Load Previous Messages");
    public static final ChatUserInfoKeys SOCIAL_CLICK_SEND= new ChatUserInfoKeys("Social - Click Send");
    public static final ChatUserInfoKeys SOCIAL_CLICK_RECORD_VOICE_MESSAGE= new ChatUserInfoKeys("Social - Click Record Voice Message");

    //========= PURE CHAT =======//
    public static final ChatUserInfoKeys NAVIGATION_VIEW_NEW_CHAT = new ChatUserInfoKeys("Navigation - View New Chat");
    public static final ChatUserInfoKeys NAVIGATION_VIEW_NEW_GROUP = new ChatUserInfoKeys("Navigation - View New Group");
    public static final ChatUserInfoKeys SOCIAL_CREATE_GROUP_CHAT  = new ChatUserInfoKeys("Social - Create Group Chat");
    public static final ChatUserInfoKeys SOCIAL_SINGLE_CHAT_OPTIONS= new ChatUserInfoKeys("Social - Single Chat Options");

    /**
     * The constructor is public, so other code can create keys beyond these constants. The name is
     * passed to UserInfoKey unchanged.
     */
    public ChatUserInfoKeys(String name) {
        super(name);

    }
}
