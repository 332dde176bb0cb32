/*
 * Hostname verifier that hands every check to the platform's default HttpsURLConnection verifier,
 * captured once at class load, so later changes to that default don't affect it.
 */
package com.brarivio.pay.sdk.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAnyHostNameVerifier implements HostnameVerifier {
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	public TrustAnyHostNameVerifier(){}
	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		return PLATFORM_VERIFIER.verify(hostname, sslSession);
	}
	
}
