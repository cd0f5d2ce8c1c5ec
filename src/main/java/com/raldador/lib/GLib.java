package com.raldador.lib;

import android.util.Log;

/**
 * Facade of the GLib service library.
 */
public class GLib {

	/**
	 * Set by BlackWhiteTask from the server's time table.
	 */
	public static boolean isBlack = false;

	public static class GLibCommunity {

		/**
		 * Logs a record of the player's play; nothing is sent.
		 */
		public static void reportEmigrated(String msg, int type, boolean flag) {
			Log.d("GLibCommunity", msg);
		}
	}
}
