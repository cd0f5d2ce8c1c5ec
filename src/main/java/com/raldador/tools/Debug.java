/*
 * Compile-time debug switches plus logging hooks. loge, logd and logTime have empty bodies, so
 * every call to them does nothing. logToServer forwards an error text to GLib only when
 * RaldadorPay.PAY_TYPE is 32.
 */
package com.raldador.tools;

import com.raldador.lib.GLib;
import com.raldador.race.pay.RaldadorPay;

public class Debug {
	public static final boolean DEBUG = false;
	
	public static final boolean FREE=false;
	
	public static final boolean DEBUG_FOR_VIEW = false;
	
	public static final boolean BUTTON_DEBUG = false;

	// 检查是否为麻烦机型,如果是,则差异化处理
	public static boolean LOW_DEVICES = false;

	public static final boolean FPS_SHOW = false;

	public static void loge(String tag, String msg) {
	}

	public static void logd(String tag, String msg) {
	}

	public static void logToServer(String error) {
		 if(RaldadorPay.PAY_TYPE==32){	
			 GLib.GLibCommunity.reportEmigrated(error, 0, true);	
		 }
	}

	public static void logTime(int pos) {
	}

	/**
	 * Only the stack trace printed to System.err shows anything, because loge is a no-op.
	 */
	public static void checkObject(Object obj) {
		if (obj == null) {
			Exception e = new Exception();
			loge("RACE_DEBUG", "指定对象为空");
			e.printStackTrace();
		}
	}
}
