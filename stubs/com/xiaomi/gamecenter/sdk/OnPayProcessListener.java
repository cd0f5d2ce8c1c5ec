// Stand-in for the Mi game centre SDK (com.xiaomi.gamecenter.sdk): payment result listener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

	/**
	 * code 0 is a payment.
	 */
	void finishPayProcess(int code);
}
