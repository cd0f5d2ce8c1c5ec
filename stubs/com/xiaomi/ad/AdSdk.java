// Stand-in for the Mi ad SDK (com.xiaomi.ad): ads load at once and close when shown, with no network.
package com.xiaomi.ad;

import android.content.Context;

/**
 * The ads are made on the device, so there is nothing to set up.
 */
public class AdSdk {

	public static void initialize(Context context, String appId) {
	}

	public static void setDebugOn() {
	}
}
