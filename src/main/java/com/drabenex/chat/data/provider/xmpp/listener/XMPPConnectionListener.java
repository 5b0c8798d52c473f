/*
 * Forwards four of the seven connection callbacks to XMPPManager, one call each. The three
 * reconnection callbacks are left empty, so the manager does not hear of reconnection attempts.
 */
package com.drabenex.chat.data.provider.xmpp.listener;

import com.drabenex.chat.data.provider.xmpp.XMPPManager;
import com.drabenex.chat.log.CLogger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Passes the connection's life to the {@link XMPPManager}: connected, then authenticated, then closed.
 */
public class XMPPConnectionListener implements ConnectionListener {

    private final XMPPManager mXmppManager;

    public XMPPConnectionListener(XMPPManager xmppManager) {
        mXmppManager = xmppManager;
    }

    @Override
    public void connected(XMPPConnection connection) {
        mXmppManager.connected();
    }

    @Override
    public void authenticated(XMPPConnection connection) {
        mXmppManager.authenticated();
    }

    @Override
    public void connectionClosed() {
        mXmppManager.connectionClosed();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // The error is logged with its exception before the manager is told; the manager call
        // itself gets no details of the cause.
        CLogger.e("XMPP_CONNECTION", "Conexión cerrada por error", e);
        mXmppManager.connectionClosedOnError();
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionSuccessful() {
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }
}
