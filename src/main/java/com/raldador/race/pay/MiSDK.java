package com.raldador.race.pay;

import android.app.Activity;

/**
 * Hook of the Mi channel. The Mi game centre is set up by MiPay, so there is nothing to start here.
 */
public class MiSDK {

	public static void onCreate(Activity activity) {
	}
}
