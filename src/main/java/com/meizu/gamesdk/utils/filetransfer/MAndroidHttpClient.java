/*
 * Wraps a DefaultHttpClient set up with one timeout for both connecting and reading, a user agent,
 * and a pooled connection manager. Plain http is always registered on port 80. https is registered
 * on 443 only when asked, through MySSLSocketFactory built on a freshly loaded default-type
 * KeyStore. Requests go straight to the wrapped client, and close shuts down its pool.
 */
package com.meizu.gamesdk.utils.filetransfer;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * A DefaultHttpClient with the given user agent and timeouts; https only through MySSLSocketFactory.
 */
public final class MAndroidHttpClient {

	private final DefaultHttpClient delegate;

	private MAndroidHttpClient(DefaultHttpClient delegate) {
		this.delegate = delegate;
	}

	public static MAndroidHttpClient newInstance(String userAgent, int timeout) {
		// This overload leaves https unregistered.
		return newInstance(userAgent, timeout, false);
	}

	/**
	 * @param useMySSLSocketFactory registers https with MySSLSocketFactory
	 */
	public static MAndroidHttpClient newInstance(String userAgent, int timeout,
			boolean useMySSLSocketFactory) {
		HttpParams params = new BasicHttpParams();
		// The same timeout, in milliseconds, is used for connecting and for each socket read.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		HttpProtocolParams.setUserAgent(params, userAgent);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		if (useMySSLSocketFactory) {
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with null stream and password gives an empty store of the default type.
				trustStore.load(null, null);
				registry.register(new Scheme("https", new MySSLSocketFactory(trustStore), 443));
			} catch (Exception e) {
				// Any keystore or factory failure surfaces as an unchecked IllegalStateException.
				throw new IllegalStateException(e);
			}
		}
		// The pooling manager lets one client serve requests from several threads.
		return new MAndroidHttpClient(new DefaultHttpClient(
				new PoolingClientConnectionManager(registry), params));
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		// Closes pooled connections; the client is not meant for use afterwards.
		delegate.getConnectionManager().shutdown();
	}
}
