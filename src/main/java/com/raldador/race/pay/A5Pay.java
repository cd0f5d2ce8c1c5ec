package com.raldador.race.pay;

import com.raldador.race.data.UserData;

/**
 * The default back end, over the GLib library. It places no order (no WeChat order is pending
 * either), so it answers unpaid like FreePay.
 */
public class A5Pay extends FreePay {

	/**
	 * Sharing is not offered, so nothing is posted.
	 */
	public void shareToWeibo(int platform, String text, String image) {
	}

	public static boolean hasMusic() {
		return UserData.instance().isMusicEnable();
	}
}
