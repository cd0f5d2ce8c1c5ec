package a5game.motion;

/**
 * Turns the target by an angle in degrees.
 */
public class XRotateBy extends XMotionInterval {
	private float start;
	private float angle;

	public XRotateBy(float d, float angle) {
		init(d);
		this.angle = angle;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		start = node.getRotation();
	}

	public void update(float p) {
		target_.setRotation(start + angle * p);
	}
}
