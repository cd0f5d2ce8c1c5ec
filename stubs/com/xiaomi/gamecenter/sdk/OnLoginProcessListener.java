// Stand-in for the Mi game centre SDK (com.xiaomi.gamecenter.sdk): login result listener.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {

	/**
	 * code 0 is a login; the account is null otherwise.
	 */
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
