package com.raldador.lib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.raldador.http.HttpClient;
import com.raldador.http.HttpRequest;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.race.service.Utils;

/**
 * Client of the GLib server, whose address is the string resource glib_cm_no_dialog.
 */
public class GLibServer {

	private static GLibServer instance = null;
	private String key = "";

	public static GLibServer getInstance() {
		if (instance == null) {
			instance = new GLibServer();
		}
		return instance;
	}

	/**
	 * Names the table that requestCmNoDialog asks for.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Asks for the time table of CM billing without a confirm dialog: JSON with "timestamp" and
	 * "info".
	 */
	public void requestCmNoDialog(GLibHttpCallback callback) {
		get(Utils.getString("glib_cm_no_dialog") + "?key=" + Uri.encode(key), callback);
	}

	/**
	 * GETs url on the HttpClient worker. The answer comes on the main looper: onFinished with the
	 * body ("" for a status other than 200), or onError when no answer came.
	 */
	public static void get(String url, final GLibHttpCallback callback) {
		HttpClient.instance().sendHttpResquest(HttpRequest.create(url, request -> {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (request.content == null) {
					callback.onError("no answer from " + request.url);
				} else {
					callback.onFinished(request.content);
				}
			});
			return false;
		}));
	}
}
