/*
 * Accepts a TLS hostname only if it exactly matches an allow-list entry and the platform's default
 * verifier also accepts it.
 */
package com.drabenex.chat.widget;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ChatHostVerifier implements HostnameVerifier {
	String[] allowHost = {"s3.amazonaws.com",
			"s3.amazonaws.com/cdn.example",
			"s3.amazonaws.com/cdn.example/"};

	/**
	 * Captured once at construction, so a default verifier installed later is not used.
	 */
	private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		boolean allowed = false;
		for (int i = 0; i < allowHost.length; i++) {
			if (hostname.equals(allowHost[i])) {
				allowed = true;
				break;
			}
		}
		// Because of short-circuiting, the platform check runs only for listed hosts.
		return allowed && platformVerifier.verify(hostname, session);
	}
}
