/*
 * Sends HTTP requests with JSON headers and returns the response body as a string. Both entry
 * points set a 5-second connect and read timeout and the JSON headers, then run the request
 * through executeRequest. executeRequest returns null for any status other than 200 and rethrows
 * every failure unchecked. GET uses a plain default client, while POST builds a client whose https
 * scheme trusts only certificates in the bundled BKS store.
 */
package com.fast.fastrouter.login;

import android.content.Context;

import com.fast.fastrouter.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	private final int timeoutMillis = 5 * 1000;
	
	public HttpHelper(){}
	
	private String executeRequest(HttpUriRequest request, HttpClient httpclient){
		try {
			String ret = null;
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body. Network and parsing errors leave as their original exception type,
			// undeclared.
			HttpResponse response = httpclient.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK){
				return ret;
			}
			ret = EntityUtils.toString(response.getEntity());
			return ret;
		} catch (Throwable e) {
			throw HttpHelper.<RuntimeException>sneakyThrow(e);
		}
	}
	
	private HttpClient createClient(final Context context){
		try {
			// The trust store comes from the raw resource tclient and is loaded with the
			// BKS_password string resource. The stream is closed even if loading fails.
			KeyStore trustStore = KeyStore.getInstance("BKS");
			InputStream trustStream = context.getResources()
					.openRawResource(R.raw.tclient);
			DefaultHttpClient httpclient = null;
			
			try {
				trustStore.load(trustStream, context.getString(R.string.BKS_password)
						.toCharArray());
			} finally {
				trustStream.close();
			}
			SSLSocketFactory sslFactory = new TrustingSSLSocketFactory(trustStore);
			sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);   
			httpclient = new DefaultHttpClient();
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", sslFactory, 443));
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// The first client only supplies default params. The second client is the one
			// returned, built on a single-connection manager with https on port 443 and http on
			// port 80.
			SingleClientConnManager mgr = new SingleClientConnManager(httpclient.getParams(), registry);
			httpclient = new DefaultHttpClient(mgr, httpclient.getParams());
			return httpclient;
		} catch (Throwable e) {
			throw HttpHelper.<RuntimeException>sneakyThrow(e);
		}
	}
	
	private void applyDefaults(HttpUriRequest request){
		HttpParams params = new BasicHttpParams();
		// Both timeouts are 5000 ms: one for opening the connection and one for socket inactivity
		// while reading.
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		request.setParams(params);
		request.addHeader("Content-type", "application/json");
		request.addHeader("charset", "UTF-8");
	}
	
	public String httpGet(String url){
		String ret = null;
		if(null == url)
			return ret;
		HttpGet httpget = new HttpGet(url);
		applyDefaults(httpget);
		// GET uses a fresh default client without the custom trust store, so it needs no Context.
		ret = executeRequest(httpget, new DefaultHttpClient());
		return ret;
	}
	
	public String httpPost(String url, String body, final Context context){
		String ret = null;
		if(null == url)
			return ret;
		HttpPost httppost = new HttpPost(url);
		applyDefaults(httppost);
		try {
			// The body is sent as UTF-8 text. The checked encoding exception is rethrown unchecked
			// rather than declared.
			httppost.setEntity(new StringEntity(body, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw HttpHelper.<RuntimeException>sneakyThrow(e);
		}
		// A new client and trust store are built for every POST, so no connection is reused
		// between calls.
		HttpClient httpclient = createClient(context);
		ret = executeRequest(httppost, httpclient);
		return ret;
	}
	
	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast to T has no effect, so the original exception is thrown
		// unchanged. The RuntimeException return type only lets callers write "throw" before the
		// call.
		throw (T) thrown;
	}
}
