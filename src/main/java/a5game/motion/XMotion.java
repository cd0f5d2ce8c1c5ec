package a5game.motion;

/**
 * Base motion that holds the target and tag. isDone returns true, so a bare instance finishes on
 * its first step.
 */
public class XMotion {
	/**
	 * Special tag that means the motion is not valid
	 */
	public final static int XACTION_TAG_INVALID = (-1);
	/**
	 * Target the motion was started with
	 */
	public XMotionNode originalTarget_;
	/**
	 * Current target, cleared on stop
	 */
	public XMotionNode target_;
	protected XMotionDelegate delegate;

	/**
	 * tag
	 */
	public int tag = XACTION_TAG_INVALID;

	private boolean is_removed = false;

	public void init() {
		tag = XACTION_TAG_INVALID;
		originalTarget_ = null;
		target_ = null;
	}

	/**
	 * Called before the action start. It will also set the target.
	 */
	public void startWithTarget(XMotionNode target) {
		originalTarget_ = target;
		target_ = target;
	}

	/**
	 * Called after the action has finished. Notifies the delegate and sets
	 * the 'target' to null.
	 */
	public void stop() {
		// The delegate is notified before target_ is cleared, so it still receives the target.
		if (delegate != null) {
			delegate.onMotionFinish(this, target_);
		}

		if (target_ != null)
			target_ = null;
	}

	/**
	 * return true if the action has finished
	 */
	public boolean isDone() {
		return true;
	}

	/**
	 * called with the time elapsed since the previous step
	 */
	public void step(float dt) {
	}

	/**
	 * updates the motion for the given time
	 */
	public void update(float time) {
	}

	public void setDelegate(XMotionDelegate delegate) {
		this.delegate = delegate;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public boolean isRemoved() {
		return is_removed;
	}
	/**
	 * Only sets a flag. XMotionElement drops flagged motions on its next step.
	 */
	public void removeIt() {
		is_removed = true;
	}
}
