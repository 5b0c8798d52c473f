package com.drabenex.chat.data.provider.xmpp;

import org.jivesoftware.smack.XMPPConnection;

class XMPPManagerClosure4 implements IQManager.ConnectionValidator {

    final XMPPManager xmppManager;
    
    XMPPManagerClosure4(XMPPManager xmppManager) {
        this.xmppManager = xmppManager;
    }
    
    @Override
    public boolean isReady(XMPPConnection connection) {
        return xmppManager.isConnectionReady(connection);
    }
}
