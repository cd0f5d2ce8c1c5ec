/*
 * Mutable float point; the int getters truncate toward zero, so -1.7 gives -1.
 */
package a5game.common;

/**
 * Mutable 2D point.
 */
public class XPoint {
	public float x, y;

	public XPoint() {
	}

	public XPoint(float x, float y) {
		set(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public int getIntX() {
		return (int) x;
	}

	public int getIntY() {
		return (int) y;
	}
}
