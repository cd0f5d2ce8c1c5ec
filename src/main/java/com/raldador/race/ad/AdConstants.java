package com.raldador.race.ad;

public class AdConstants {
	
	// oppo
	
	public static final String OPPO_APP_ID = "100"; // appId
	public static final String OPPO_BANNER_POS_ID = "328"; // banner广告 posId
	public static final String OPPO_INTERSTITIAL_POS_ID = "329"; // 插屏广告 posId
	public static final String OPPO_NATIVE_POS_ID = "332"; // 原生模板广告 posId
	public static final String OPPO_SPLASH_POS_ID = "331"; // 开屏广告 posId
	
}
