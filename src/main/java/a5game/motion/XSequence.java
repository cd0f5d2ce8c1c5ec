package a5game.motion;

/**
 * Runs motions one after another on the same target. Each child is started when its turn comes;
 * a finished child gets update(1) and stop(), which notifies its own delegate.
 */
public class XSequence extends XMotionInterval {
	private XFiniteTimeMotion[] motions;
	/**
	 * Index of the running child, and the sequence time at which it started
	 */
	private int current;
	private float currentStart;

	public XSequence(XFiniteTimeMotion... motions) {
		float d = 0;
		for (XFiniteTimeMotion m : motions)
			d += m.getDuration();
		init(d);
		this.motions = motions;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		current = 0;
		currentStart = 0;
		if (motions.length > 0)
			motions[0].startWithTarget(node);
	}

	public void update(float p) {
		float t = p * duration_;
		while (current < motions.length) {
			XFiniteTimeMotion m = motions[current];
			float d = m.getDuration();
			if (p < 1 && t < currentStart + d) {
				m.update((t - currentStart) / d);
				return;
			}
			m.update(1);
			m.stop();
			currentStart += d;
			if (++current < motions.length)
				motions[current].startWithTarget(target_);
		}
	}
}
