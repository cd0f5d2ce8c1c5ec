/*
 * Performs a blocking HTTP GET with 5-second connect and read timeouts. The body goes into content
 * on status 200, and an empty string on any other status. On an exception, content keeps its
 * earlier value (null for a new request), and the callback still runs from finally on whichever
 * thread called execute.
 */
package com.raldador.http;

import com.raldador.tools.Debug;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	public static final int HTTP_GET = 1;
	public static final int HTTP_POST = 2;

	public String url;
	public String content;
	
	int type = 0;

	protected HttpCallback callback = null;

	public float timeOut = 5.0f;

	/**
	 * The only way to build a request, since the constructor is private; it sets type to HTTP_GET.
	 */
	public static HttpRequest create(String url, HttpCallback callback) {
		HttpRequest req = new HttpRequest();
		req.url = url;
		req.callback = callback;
		req.type = HTTP_GET;
		return req;
	}
	
	public static HttpRequest createPost(){
		return null;
	}

	private HttpRequest() {

	}

	public void execute() {
		// Declared outside try so that finally can shut down the connection manager even if
		// execute throws.
		org.apache.http.client.HttpClient client = null;
		try {
			HttpParams params = new BasicHttpParams();
			Debug.logd("RACE_HTTP_REQUEST", "执行网络请求");
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			client = new DefaultHttpClient(params);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				content = EntityUtils.toString(entity);
			} else {
				content = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			if (callback != null) {
				callback.httpCallback(this);
			}
		}
	}
}
