package a5game.motion;

/**
 * Blinks the target: each of the times slices is hidden for its first half and shown for its
 * second. stop restores the visibility the target started with.
 */
public class XBlink extends XMotionInterval {
	private int times;
	private boolean startVisible;

	public XBlink(float d, int times) {
		init(d);
		this.times = times;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		startVisible = node.getVisible();
	}

	public void update(float p) {
		target_.setVisible((p * times) % 1 >= 0.5f);
	}

	public void stop() {
		if (target_ != null)
			target_.setVisible(startVisible);
		super.stop();
	}
}
