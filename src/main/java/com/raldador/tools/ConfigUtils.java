/*
 * Loads global on/off switches from string resources of the running activity's package. It then
 * queries a remote URL, also read from resources, with the stored game id appended, and overrides
 * three of the switches from the numeric reply. init needs RaceActivity's instance to exist,
 * because every resource lookup goes through it. The remote override lands only when the HTTP
 * callback runs, so MM_OFFICAL, POP_GIFT_DELAY and SWINDLE_CUSTOMER may first be read with their
 * resource values.
 */
package com.raldador.tools;

import android.app.Activity;
import android.util.Log;

import com.raldador.http.HttpCallback;
import com.raldador.http.HttpClient;
import com.raldador.http.HttpRequest;
import com.raldador.race.app.RaceActivity;

public class ConfigUtils {
	public static boolean MM_OFFICAL = false;

	public static boolean LOW_CHARGE = false;

	public static boolean POP_GIFT_DELAY = false;

	public static boolean POP_GIFT_FIRST = false;

	public static boolean POP_ONCE_ONLY = false;

	/**
	 * No resource key feeds this flag; only the synInit callback sets it.
	 */
	public static boolean SWINDLE_CUSTOMER = false;

	public static boolean CT_OFFICAL = false;

	/**
	 * Base address for the remote check; it stays empty until init reads racer_config_url, and
	 * synInit appends the user id directly to it.
	 */
	private static String URL = "";

	public static boolean RACER_BAIDU_PROPAGANDA = false;

	public static boolean RACER_COBAT_SWITCH = false;

	public static boolean RACER_CM_OFFICL = false;
	
	public static boolean RACER_YY_LUCK = false;
	
	public static boolean RACER_YY_GIFTCODE = false;
	
	public static boolean RACER_CT_NOFACE = false;
	
	public static boolean RACER_SIM_MANAGE = false;

	public static void init() {

		// Boolean.parseBoolean gives true only for "true", ignoring case, so a missing resource,
		// for which getString returns "", leaves the flag false.
		MM_OFFICAL = Boolean.parseBoolean(getString("racer_mm_offical"));
		LOW_CHARGE = Boolean.parseBoolean(getString("racer_low_charge"));
		POP_GIFT_DELAY = Boolean.parseBoolean(getString("racer_pop_gift_delay"));
		POP_GIFT_FIRST = Boolean.parseBoolean(getString("racer_pop_gift_first"));
		POP_ONCE_ONLY = Boolean.parseBoolean(getString("racer_pop_once_only"));
		RACER_BAIDU_PROPAGANDA = Boolean.parseBoolean(getString("racer_baidu_propaganda"));
		RACER_COBAT_SWITCH = Boolean.parseBoolean(getString("racer_combat_switch"));
		URL = getString("racer_config_url");
		RACER_CM_OFFICL = Boolean.parseBoolean(getString("racer_cm_officl"));
		CT_OFFICAL = Boolean.parseBoolean(getString("racer_ct_officl"));
		RACER_YY_LUCK = Boolean.parseBoolean(getString("racer_yy_luck"));
		RACER_YY_GIFTCODE = Boolean.parseBoolean(getString("racer_yy_giftcode"));
		RACER_CT_NOFACE = Boolean.parseBoolean(getString("racer_ct_noface"));
		RACER_SIM_MANAGE= Boolean.parseBoolean(getString("racer_sim_manage"));
		// The remote check runs last so that its reply can override values just read from
		// resources.
		synInit();

	}

	public static void synInit() {

		Log.e("回调", "synInit()");
		String userId = getString("a5_user_record_info_game_id");
		Log.e("回调", URL + userId);

		// The request is only built and handed to the client, and this method returns at once
		// without waiting for the reply.
		HttpClient.instance().sendHttpResquest(HttpRequest.create(URL + userId, new HttpCallback() {
			@Override
			public boolean httpCallback(HttpRequest request) {

				Log.e("回调", "message: " + request.content);
				try {
					// The reply body must be a plain integer. For example, "0" sets MM_OFFICAL and
					// POP_GIFT_DELAY true and SWINDLE_CUSTOMER false, while any other number such
					// as "3" flips all three. Non-numeric or null content throws, the exception is
					// swallowed, and the flags stay as they were.
					int resault = Integer.valueOf(request.content);

					if (resault == 0) {
						SWINDLE_CUSTOMER = false;
						POP_GIFT_DELAY = true;
						MM_OFFICAL = true;
					} else {
						SWINDLE_CUSTOMER = true;
						POP_GIFT_DELAY = false;
						MM_OFFICAL = false;
					}
				} catch (Exception e) {

				}
				return false;
			}
		}));

	}

	/**
	 * getIdentifier returns 0 for an unknown name, so a missing resource yields "" instead of
	 * throwing.
	 */
	private static String getString(String stringName) {
		Activity main_activity = RaceActivity.getInstance();
		int Id = main_activity.getResources().getIdentifier(stringName, "string", main_activity.getPackageName());
		if (Id > 0) {
			return main_activity.getString(Id);
		}
		return "";
	}

	private static String[] getStrings(String arrayname) {
		Activity main_activity = RaceActivity.getInstance();
		int Id = main_activity.getResources().getIdentifier(arrayname, "string", main_activity.getPackageName());
		if (Id > 0) {
			String[] stringArray = main_activity.getResources().getStringArray(Id);
			return stringArray;
		}
		return new String[] {};
	}
}
