package com.raldador.http;

/**
 * Told on the HttpClient worker thread when a request has ended, whatever its outcome.
 */
public interface HttpCallback {

	/**
	 * The return value is not used.
	 */
	boolean httpCallback(HttpRequest request);
}
