/*
 * A DATE-type list row that is never selectable, shows no avatar and always reports attachment
 * status 8.
 */
package com.drabenex.chat.data;

public class ChatMessageDateSeparator extends ChatMessage {
    public ChatMessageDateSeparator() {
        super(ChatMessageType.DATE);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getAttachmentStatus() {
        return 8; // default attachment status
    }

    @Override
    public Long getId() {
        // The id is the date's milliseconds negated (5000 gives -5000), so setDate must run first
        // or getDate() is null and this throws.
        return getDate().getTime() * (-1);
    }

    @Override
    public boolean shouldShowAvatar() {
        return false;
    }
}
