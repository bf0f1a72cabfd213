/*
 * Builds a fresh TrustManagerFactory for every client or server check, so nothing is cached and
 * each check loads the platform's trusted authorities again. The constructor's SslHelper argument
 * is not kept, and a CertificateException from the default manager reaches the caller unchanged.
 */
package com.selrorel.wx;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Each check delegates to the platform's default trust manager, so a chain is accepted only when
 * the default would accept it.
 */
final class PlatformTrustManager implements X509TrustManager {

	/**
	 * The owner is neither stored nor used.
	 */
	PlatformTrustManager(SslHelper owner) {}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	// Validates against the platform's trusted certificate authorities.
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes the factory load the platform's default trusted authorities.
			factory.init((KeyStore) null);
			// The first X509TrustManager the factory lists is used; managers of other kinds are
			// skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Factory errors become CertificateException to fit the declared signature of the
			// checks.
			throw new CertificateException(e);
		}
		// Reached when the factory yields no X509 manager, so every check fails.
		throw new CertificateException("No default X509TrustManager available");
	}
}
