// Stand-in for the Mi ad SDK (com.xiaomi.ad.common.pojo): what happened to an ad.
package com.xiaomi.ad.common.pojo;

public class AdEvent {

	/**
	 * mType 1 is a click, 2 a close.
	 */
	public static final int CLICKED = 1, CLOSED = 2;

	public int mType;

	public AdEvent(int type) {
		mType = type;
	}
}
