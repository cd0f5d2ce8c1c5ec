/*
 * Interpolates both scale axes linearly from the target's scale at start to the end.
 */
package a5game.motion;

/**
 * Scales the target to (sx, sy).
 */
public class XScaleTo extends XMotionInterval {
	private float startX, startY;
	private float endX, endY;

	public XScaleTo(float d, float s) {
		// Same end on both axes.
		this(d, s, s);
	}

	public XScaleTo(float d, float sx, float sy) {
		init(d);
		endX = sx;
		endY = sy;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	public void update(float p) {
		// From 1 to 3, p 0.25 gives 1.5.
		target_.setScaleX(startX + (endX - startX) * p);
		target_.setScaleY(startY + (endY - startY) * p);
	}
}
