package com.raldador.race.data;

/**
 * Power items: 0 missile, 1 nitro, 2 shield.
 */
public class ItemType {
	private static final int[] PRICES = { 1000, 800, 600 };

	/** Price in gold. */
	public static int getItemPrice(int type) {
		return PRICES[type];
	}
}
