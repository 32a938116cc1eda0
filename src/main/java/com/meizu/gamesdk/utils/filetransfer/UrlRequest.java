/*
 * Posts form parameters to a URL and returns the response body as text. requestBase does the work
 * and reports every failure as HttpLoadException; request wraps it, logs the failure and returns
 * null instead.
 */
package com.meizu.gamesdk.utils.filetransfer;

import android.util.Log;
import android.util.Pair;

import com.meizu.gamesdk.update.HttpLoadException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class UrlRequest {

	public static final String USER_AGENT_MEIZU = "MEIZU";

	public static final String UTF_8_CODE = "UTF-8";

	public static final int RESPONSE_CODE_OK = 200;

	/**
	 * Connection timeout
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	
	/**
	 * A null result stands for any failure, whether a non-200 status, a network error or a failed
	 * read, each of them already logged.
	 */
	public static String request(String serverURL, List<Pair<String, String>> params) {
		String result = null;
		try {
			result = requestBase(serverURL, params);
		} catch (HttpLoadException e) {
			Log.w("UrlRequest", e);
		}
		return result;
	}

	@SuppressWarnings("resource")
	public static String requestBase(String serverURL,
			List<Pair<String, String>> params) throws HttpLoadException {
		InputStream instream = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		MAndroidHttpClient client = MAndroidHttpClient.newInstance(USER_AGENT_MEIZU, CONNECTION_TIMEOUT, true);
		try {
			HttpPost httpPost = new HttpPost(serverURL);
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// params must not be null; a null list fails here and reaches the caller as
			// HttpLoadException through the generic handler below.
			for(Pair<String, String> param:params){
				paramList.add(new BasicNameValuePair(param.first, param.second));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(paramList, UTF_8_CODE));
			
			HttpResponse response = client.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();

			// Http 响应码
			if (code != RESPONSE_CODE_OK) {
				throw new HttpLoadException("Server response code : " + code);
			}

			instream = response.getEntity().getContent();
			isr = new InputStreamReader(instream, UTF_8_CODE);
			reader = new BufferedReader(isr);
			StringBuffer buffer = new StringBuffer();
			String line = null;
			// Lines are rejoined with \n, so line endings are normalised and a final newline is
			// always added: a body "a\r\nb" comes back as "a\nb\n".
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append("\n");
			}
			return buffer.toString();
		} catch (HttpLoadException e) {
			throw e;
		} catch (Exception e) {
			Log.w("UrlRequest", e);
			throw new HttpLoadException(e.getMessage(), (byte) 0);
		} finally {
			try {
				if (reader != null)
					reader.close();
				if (isr != null)
					isr.close();
				if (instream != null)
					instream.close();
			} catch (IOException e) {
				Log.w("UrlRequest", e);
			}
			// The client is closed after the readers and outside their try, so an IOException
			// while closing them does not skip it.
			if (client != null) {
				client.close();
			}
		}
	}
}
