// Headless stand-in for the jPCT renderer class RGBColor.
package com.threed.jpct;

/**
 * A colour of four 0..255 components.
 */
public class RGBColor {
	public static final RGBColor BLACK = new RGBColor(0, 0, 0, 255);

	int r, g, b, a;

	public RGBColor(int r, int g, int b, int a) {
		setTo(r, g, b, a);
	}

	public void setTo(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
