/*
 * Trust manager for HttpUtil.TrustAllSocketFactory. Each server chain is passed to the platform's
 * default X509 trust manager, which is built again from the system trust store on every check. A
 * chain that the default store rejects throws CertificateException, and so does a failure to build
 * that manager.
 */
package app.pay.support;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HttpUtil.TrustAllSocketFactory 的证书管理器：服务端证书链按系统默认信任库校验
 */
final class TrustAllManager implements X509TrustManager {
	final HttpUtil.TrustAllSocketFactory factory;

	TrustAllManager(HttpUtil.TrustAllSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		X509TrustManager tm;
		try {
			tm = defaultTrustManager();
		} catch (GeneralSecurityException e) {
			// Wrapping setup failures keeps the interface's CertificateException signature, and it
			// means a failed lookup rejects the chain rather than letting it through.
			throw new CertificateException(e);
		}
		tm.checkServerTrusted(chain, authType);
	}

	/**
	 * Initialising the factory with a null KeyStore loads the system default trust store. The
	 * first X509TrustManager it yields is returned, and a KeyStoreException is thrown if there is
	 * none.
	 */
	private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		throw new KeyStoreException("no X509TrustManager");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
