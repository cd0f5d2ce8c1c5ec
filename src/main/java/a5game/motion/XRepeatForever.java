package a5game.motion;

/**
 * Repeats an interval motion without end; each restart carries over the time past its end.
 */
public class XRepeatForever extends XMotion {
	private XMotionInterval inner;

	public XRepeatForever(XMotionInterval inner) {
		this.inner = inner;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	public boolean isDone() {
		return false;
	}

	public void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			float over = (inner.getElapsed() - inner.getDuration()) % inner.getDuration();
			inner.startWithTarget(target_);
			// The first step always restarts from 0, so the overshoot goes in a second step.
			inner.step(0);
			inner.step(over);
		}
	}
}
