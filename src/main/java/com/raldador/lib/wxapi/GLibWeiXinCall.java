package com.raldador.lib.wxapi;

import com.raldador.lib.pay.GLibPayCallback;

/**
 * The pending WeChat order. A5Pay places none, so there is no app id, callback or fee.
 */
public class GLibWeiXinCall {

	private static GLibWeiXinCall instance = null;

	public static GLibWeiXinCall getInstance() {
		if (instance == null) {
			instance = new GLibWeiXinCall();
		}
		return instance;
	}

	public String getAppid() {
		return "";
	}

	public GLibPayCallback getA5payCallback() {
		return null;
	}

	public int getFeeIndex() {
		return -1;
	}
}
