/*
 * Parses each incoming Smack chat Message into a ChatMessage, or into a ChatMessageHasMore marker,
 * and hands it to IXMPPClient.onMessageReceived. The sender id is resolved to a contact through
 * assignContact. A history marker, media attachments, body text and the sender's timestamp are
 * read in that order.
 */
package com.drabenex.chat.data.provider.xmpp.listener;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageHasMore;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.extension.HasMorePacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.SenderPacketExtension;
import com.drabenex.chat.log.CLogger;

import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Turns the chat messages that reach the client from a conversation's JID into {@link ChatMessage}s:
 * a body plus an optional {@code <custom xmlns="com:drabenex:image|video|audio|location">} and the
 * {@code <sender>} extension; a {@code <more>} extension stands for older history kept on the server.
 * Messages with neither body nor attachment (chat states) are left to the chat state listener.
 */
public class ChatMessageListener implements PacketListener {

    /**
     * These are the namespace suffixes tried in order. Each also names a ChatMessageType constant
     * once upper-cased.
     */
    private static final String[] MEDIA = {"image", "video", "audio", "location"};

    private final IXMPPClient mDataSource;

    public ChatMessageListener(IXMPPClient dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        // The conversation's remote id is the part of the sender JID before "@": for example,
        // "abc@host" gives "abc". A null sender gives null.
        String conversationRemoteId = message.getFrom() == null ? null : message.getFrom().split("@")[0];

        // A history marker is handled entirely here and returns early. Its date is the extension
        // time when positive, and the current time otherwise.
        HasMorePacketExtension more = message.getExtension("more", "com:drabenex:more");
        if (more != null) {
            ChatMessageHasMore hasMore = new ChatMessageHasMore();
            hasMore.setIsRemote(true);
            hasMore.setHead(more.getHead());
            hasMore.setTail(more.getTail());
            hasMore.setRemainingMessages(more.getTotal());
            hasMore.setConversationRemoteId(conversationRemoteId);
            hasMore.setDate(more.getTime() > 0 ? new Date(more.getTime()) : new Date());
            mDataSource.onMessageReceived(hasMore);
            return;
        }

        ChatMessageType type = ChatMessageType.TEXT;
        DefaultPacketExtension custom = null;
        // The loop stops at the first namespace that matches. Locale.ROOT keeps upper-casing
        // independent of the device language, so "video" becomes VIDEO.
        for (int i = 0; i < MEDIA.length && custom == null; i++) {
            custom = message.getExtension("custom", "com:drabenex:" + MEDIA[i]);
            if (custom != null) {
                type = ChatMessageType.valueOf(MEDIA[i].toUpperCase(Locale.ROOT));
            }
        }
        // Packets with neither an attachment nor a body are dropped here.
        if (custom == null && message.getBody() == null) {
            return;
        }

        SenderPacketExtension sender = message.getExtension("sender", "com:drabenex:sender");
        ChatMessage chatMessage = new ChatMessage(type);
        chatMessage.setRemoteId(message.getPacketID());
        chatMessage.setConversationRemoteId(conversationRemoteId);
        chatMessage.setTextMessage(message.getBody());
        // When the sender extension is missing, assignContact is given "0".
        chatMessage.setSender(mDataSource.assignContact(sender != null ? sender.getId() : "0"));
        Date date = new Date();
        try {
            // The sender time is read as epoch milliseconds. If it is missing or unparsable, the
            // current time is used, and the same value is stored as the delivery date.
            if (sender != null && sender.getTime() != null) {
                date = new Date(Long.parseLong(sender.getTime()));
            }
        } catch (NumberFormatException e) {
            CLogger.e("XMPP", "Fecha de mensaje no válida " + sender.getTime(), e);
        }
        chatMessage.setDate(date);
        chatMessage.setDateDelivered(date);
        chatMessage.setChatMessageStatus(4);
        // A received message counts as read only when it is the user's own.
        chatMessage.setRead(chatMessage.isMine());

        if (custom != null) {
            chatMessage.setFileApiUrl(custom.getValue("url"));
            chatMessage.setThumbnailBase64(custom.getValue("preview"));
            if (custom.getValue("orientation") != null) {
                chatMessage.setOrientation(custom.getValue("orientation"));
            }
            // An unparsable length is logged and left unset. The URL, preview and orientation keep
            // their values.
            try {
                if (custom.getValue("length") != null) {
                    chatMessage.setLength(Long.parseLong(custom.getValue("length")));
                }
            } catch (NumberFormatException e) {
                CLogger.e("XMPP", "Duración de adjunto no válida", e);
            }
        }

        mDataSource.onMessageReceived(chatMessage);
    }
}
