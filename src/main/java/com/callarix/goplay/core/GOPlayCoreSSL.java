/*
 * Supplies a HostnameVerifier that hands each check to HttpsURLConnection's process-wide default
 * verifier, so it accepts exactly the hostnames that verifier accepts when called.
 */
package com.callarix.goplay.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class GOPlayCoreSSL {

	public static DefaultHostNameVerifier getDefaultHostNameVerifier() {
	    return new DefaultHostNameVerifier();
	}

	static class DefaultHostNameVerifier implements HostnameVerifier {

	    @Override
	    public boolean verify(String hostname, SSLSession session) {
	        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	    }
	}

}
