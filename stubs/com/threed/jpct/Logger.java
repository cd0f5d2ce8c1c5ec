// Headless stand-in for the jPCT renderer class Logger.
package com.threed.jpct;

/**
 * The renderer's log; the headless renderer has nothing to log.
 */
public class Logger {
	public static void setLogLevel(int level) {
	}
}
