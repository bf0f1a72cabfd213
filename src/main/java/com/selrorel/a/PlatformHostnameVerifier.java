/*
 * Delegates hostname checks to the default verifier HttpsURLConnection had when this class was
 * initialised. Installing an instance as the new default therefore keeps the platform's own
 * checking instead of calling itself.
 */
package com.selrorel.a;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {
	// captured before this verifier is installed as the default
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
