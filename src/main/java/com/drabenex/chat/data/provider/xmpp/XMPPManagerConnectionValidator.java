/*
 * Adapts XMPPManager to IQManager's ConnectionValidator, so IQManager asks
 * XMPPManager.isConnectionReady before each send.
 */
package com.drabenex.chat.data.provider.xmpp;

import org.jivesoftware.smack.XMPPConnection;

class XMPPManagerConnectionValidator implements IQManager.ConnectionValidator {

    final XMPPManager xmppManager;
    
    XMPPManagerConnectionValidator(XMPPManager xmppManager) {
        this.xmppManager = xmppManager;
    }
    
    @Override
    public boolean isReady(XMPPConnection connection) {
        return xmppManager.isConnectionReady(connection);
    }
}
