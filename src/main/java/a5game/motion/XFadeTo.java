/*
 * Fades linearly from the alpha the target has when started.
 */
package a5game.motion;

/**
 * Fades the target to an alpha (0..1).
 */
public class XFadeTo extends XMotionInterval {
	private float start;
	private float to;

	public XFadeTo(float d, float alpha) {
		init(d);
		to = alpha;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		// Read here, not in the constructor, so the fade starts from the node's current alpha.
		start = node.getAlpha();
	}

	public void update(float p) {
		// From 0.2 to 1, p 0.5 gives 0.6.
		target_.setAlpha(start + (to - start) * p);
	}
}
