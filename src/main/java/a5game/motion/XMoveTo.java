/*
 * Reuses XMoveBy's interpolation, deriving its offset from the end point.
 */
package a5game.motion;

/**
 * Moves the target to (x, y).
 */
public class XMoveTo extends XMoveBy {
	private float endX, endY;

	public XMoveTo(float d, float x, float y) {
		super(d, 0, 0);
		endX = x;
		endY = y;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		// Start (10, 0) and end (40, 20) give dx 30, dy 20.
		dx = endX - startX;
		dy = endY - startY;
	}
}
