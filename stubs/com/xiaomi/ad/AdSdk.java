// Stand-in for the Mi ad SDK (com.xiaomi.ad): ads load at once, with no network, and show as a placeholder.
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
