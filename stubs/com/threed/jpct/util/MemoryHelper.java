// Headless stand-in for the jPCT renderer class MemoryHelper.
package com.threed.jpct.util;

/**
 * Frees unused memory.
 */
public class MemoryHelper {
	public static void compact() {
		System.gc();
	}
}
