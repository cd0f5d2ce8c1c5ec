package com.raldador.race.data;

/**
 * Logical screen size the 2D UI is laid out in.
 */
public class ScreenSize {
	public static final int DEFAULT_SCREEN_WIDTH = 854;
	public static final int DEFAULT_SCREEN_HEIGHT = 480;
}
