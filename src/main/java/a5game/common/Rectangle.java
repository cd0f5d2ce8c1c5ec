/*
 * Mutable integer rectangle: origin x, y with width and height, all public.
 */
package a5game.common;

public class Rectangle {
	public int x, y, width, height;
}
