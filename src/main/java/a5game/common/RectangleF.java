/*
 * Float counterpart of Rectangle, with the same four public fields.
 */
package a5game.common;

public class RectangleF {
	public float x, y, width, height;
}
