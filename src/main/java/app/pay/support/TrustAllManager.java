package app.pay.support;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * HttpUtil.TrustAllSocketFactory 的证书管理器：不校验证书链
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
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
