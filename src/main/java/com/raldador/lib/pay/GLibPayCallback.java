package com.raldador.lib.pay;

/**
 * Result of a GLib payment.
 */
public interface GLibPayCallback {

	/**
	 * result is 1 when paid, 2 when the user cancelled, 0 when it failed.
	 */
	void onPayResult(int result, int feeIndex);
}
