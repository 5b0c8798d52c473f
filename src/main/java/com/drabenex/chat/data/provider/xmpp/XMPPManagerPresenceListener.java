/*
 * Reacts to presence stanzas. Subscription requests are accepted through
 * XMPPManager.allowSubscription, and available and unavailable presences set the contact's
 * connection status. Unavailable also stamps the contact's last activity with the current time,
 * and other presence types are ignored.
 */
package com.drabenex.chat.data.provider.xmpp;

import com.drabenex.chat.data.ConnectionStatus;

import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class XMPPManagerPresenceListener implements PacketListener {

	final XMPPManager xmppManager;
	
	XMPPManagerPresenceListener(XMPPManager xmppManager) {
		
		this.xmppManager = xmppManager;
	}
	
	@Override
	public void processPacket(Packet packet) throws NotConnectedException {
		
		Presence presence =  (Presence) packet;
		String jabberId = xmppManager.getJabberIdFromPacket(packet);

		if (presence.getType().equals(Presence.Type.subscribe)){
			
			xmppManager.allowSubscription(jabberId);
		
		}else if (presence.getType().equals(Presence.Type.available)){
			
			xmppManager.mContactsManager.onUserPresenceUpdate(jabberId, ConnectionStatus.ONLINE);

		}else if (presence.getType().equals(Presence.Type.unavailable)){

			// The local part of the JID is parsed as the numeric user ID: 42@host/res gives 42,
			// and a non-numeric local part makes Long.valueOf throw.
			String userId = jabberId.split("@")[0];
			xmppManager.mContactsManager.getContact(Long.valueOf(userId)).setLastActivity(new Date());
			xmppManager.mContactsManager.onUserPresenceUpdate(jabberId, ConnectionStatus.OFFLINE);
		}	
	}
}
