/*
 * Forwards roster additions to XMPPManager.onNewContact, one call per added address. Deletions are
 * only logged, and updates and presence changes are ignored.
 */
package com.drabenex.chat.data.provider.xmpp;

import com.drabenex.chat.log.CLogger;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class XMPPManagerRosterListener implements RosterListener {

	final XMPPManager xmppManager;
	
	XMPPManagerRosterListener(XMPPManager xmppManager) {
		
		this.xmppManager = xmppManager;
	}
	
	@Override
	public void entriesAdded(Collection<String> addresses) {
		
		CLogger.d("XMPP", "entriesAdded");
		
		for(String rosterEntry : addresses) {
			
			// Through XMPPManager_ each call is queued on a background executor, so this loop does
			// not wait for contact setup.
			xmppManager.onNewContact(rosterEntry);
		}
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		
		CLogger.d("XMPP", "entriesDeleted");
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		
	}

	@Override
	public void presenceChanged(Presence presence) {
		
	}
}
