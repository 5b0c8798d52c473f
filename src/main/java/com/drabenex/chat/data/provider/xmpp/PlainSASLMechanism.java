/*
 * Runs SASL PLAIN in one step. Both authenticate overloads record the host and send the initial
 * response built by sendInitialResponse, and any later challenge gets an empty Response. The
 * credentials live in the inherited authenticationId and password fields, and only the
 * four-argument overload sets them.
 */
package com.drabenex.chat.data.provider.xmpp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.security.auth.callback.CallbackHandler;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

/**
 * SASL PLAIN (RFC 4616) written without {@code javax.security.sasl}, which Android lacks: the initial response is
 * {@code base64("\0" + username + "\0" + password)}.
 */
public class PlainSASLMechanism extends SASLMechanism {

    public PlainSASLMechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "PLAIN";
    }

    @Override
    public void authenticate(String username, String host, String serviceName, String password)
            throws IOException, NotConnectedException {
        authenticationId = username;
        this.password = password;
        hostname = host;
        sendInitialResponse();
    }

    @Override
    public void authenticate(String host, CallbackHandler cbh) throws IOException, NotConnectedException {
        // This overload keeps whatever credentials are already set, so the response uses those
        // earlier values, or empty strings where they are null.
        hostname = host;
        sendInitialResponse();
    }

    @Override
    public void challengeReceived(String challenge) throws IOException, NotConnectedException {
        getSASLAuthentication().send(new Response());
    }

    private void sendInitialResponse() throws UnsupportedEncodingException, NotConnectedException {
        // With username u and password p the string is NUL u NUL p, four bytes in UTF-8, which are
        // then Base64-encoded.
        String response = "\0" + (authenticationId != null ? authenticationId : "") + "\0" + (password != null ? password : "");
        getSASLAuthentication().send(new AuthMechanism(getName(), StringUtils.encodeBase64(response.getBytes("UTF-8"), false)));
    }
}
