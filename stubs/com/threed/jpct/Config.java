// Headless stand-in for the jPCT renderer class Config.
package com.threed.jpct;

/**
 * Renderer settings. Only the transparency factors take effect headless (FrameBuffer.blit).
 */
public class Config {
	public static int maxPolysVisible = 4096;
	public static float farPlane = 1000f;
	public static float glTransparencyMul = 1f / 256f;
	public static float glTransparencyOffset = 1f / 256f;
	public static boolean useVBO;
	public static float collideOffset;
	public static boolean skipDefaultShaders;
}
