package com.raldador.race.data;

/**
 * Race clock texts for the HUD digit fonts, where ';' and '<' draw the separators.
 */
public class UICV {
	/** "MM;SS<cc", e.g. 83.45 s gives "01;23<45". */
	public static String formatTime(float sec) {
		int t = (int) (sec * 100);
		return String.format("%02d;%02d<%02d", t / 6000, t / 100 % 60, t % 100);
	}

	/** "SS<cc" with whole seconds, e.g. 9.5 s gives "09<50". */
	public static String formatTimeOther(float sec) {
		int t = (int) (sec * 100);
		return String.format("%02d<%02d", t / 100, t % 100);
	}
}
