package com.raldador.lib.net;

/**
 * Answer of a GLib server request; exactly one of the two is called, on the main looper.
 */
public interface GLibHttpCallback {

	void onError(String log);

	void onFinished(String body);
}
