// Stand-in for the Mi game centre SDK (com.xiaomi.gamecenter.sdk): login and pay always fail.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * There is no Mi account service here, so every login and every payment reports failure (code -1)
 * once, posted on the main looper.
 */
public class MiCommplatform {

	private static final int FAILED = -1;
	private static MiCommplatform instance = null;

	/**
	 * There is no service to register with.
	 */
	public static void Init(Context context, MiAppInfo appInfo) {
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(FAILED, null));
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.finishPayProcess(FAILED));
	}
}
