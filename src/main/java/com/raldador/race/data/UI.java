package com.raldador.race.data;

import android.util.SparseArray;

/**
 * Fixed HUD layouts by id, in design coordinates: 504/505 the race notify panels at the left and
 * right edge, 512/513 their heads.
 */
public class UI {
	private static int width = ScreenSize.DEFAULT_SCREEN_WIDTH;
	private static int height = ScreenSize.DEFAULT_SCREEN_HEIGHT;

	private static final SparseArray<BlitData> blits = new SparseArray<BlitData>();

	static {
		blits.put(504, new BlitData(0, 0, 300, 64, 0, 150));
		blits.put(505, new BlitData(0, 0, 300, 64, 554, 150));
		blits.put(512, new BlitData(300, 0, 80, 80, 10, 134));
		blits.put(513, new BlitData(300, 0, 80, 80, 764, 134));
	}

	/** Records the design size touch points are judged in. */
	public static void set(int w, int h) {
		width = w;
		height = h;
	}

	public static BlitData getBlit(int id) {
		return blits.get(id);
	}
}
