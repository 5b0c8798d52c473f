/*
 * Turns incoming chat-state notifications into contact activity updates. processPacket reads the
 * chat-state extension and the custom sender extension of a Message. It maps composing, active,
 * inactive and gone to WRITING, CHAT, AWAY and XA through the XMPPManager's contacts manager,
 * keyed by the sender's JID and the sender extension's ID.
 */
package com.drabenex.chat.data.provider.xmpp;

import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.provider.xmpp.extension.SenderPacketExtension;
import com.drabenex.chat.log.CLogger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.chatstates.ChatState;

class XMPPManagerChatStateListener implements PacketListener {

	final XMPPManager xmppManager;
	
	XMPPManagerChatStateListener(XMPPManager xmppManager) {
		
		this.xmppManager = xmppManager;
	}
	
	@Override
	public void processPacket(Packet packet) {
		
		// Only Message packets may reach this listener, since the cast throws ClassCastException
		// for any other packet.
		Message message = (Message) packet;
		PacketExtension pe = message.getExtension("http://jabber.org/protocol/chatstates");
		SenderPacketExtension sender = (SenderPacketExtension) message.getExtension("com:drabenex:sender");
		String jabberId = xmppManager.getJabberIdFromPacket(message);

		if(pe != null) {

			// Paused is the fallback and matches none of the branches below, so a paused state or
			// an unrecognised element name updates nothing.
			ChatState chatState = ChatState.paused;
			
			try {
				
				// The element name is the state itself: a composing element gives
				// ChatState.composing and so a WRITING update.
				chatState = ChatState.valueOf(pe.getElementName());

			}catch(Exception e) {
				
				CLogger.e("XMPP", "processPacket XMPP_EXTENSION_CHAT_STATE", e);
			}

			if (ChatState.composing.equals(chatState)) {

				// Each matching branch reads sender.getId(), so the sender extension must be
				// present whenever the state is one of the four mapped ones.
				xmppManager.mContactsManager.onUserStatusUpdate(jabberId, sender.getId(), ActivityStatus.WRITING);
			
			} else if (ChatState.active.equals(chatState)) {

				xmppManager.mContactsManager.onUserStatusUpdate(jabberId, sender.getId(), ActivityStatus.CHAT);
			
			} else if (ChatState.inactive.equals(chatState)) {
				
				xmppManager.mContactsManager.onUserStatusUpdate(jabberId, sender.getId(), ActivityStatus.AWAY);
			
			} else if (ChatState.gone.equals(chatState)) {
				
				xmppManager.mContactsManager.onUserStatusUpdate(jabberId, sender.getId(), ActivityStatus.XA);
			}
		}
	}

}
