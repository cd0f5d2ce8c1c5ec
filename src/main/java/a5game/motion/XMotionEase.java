/*
 * Wraps another interval motion, taking its duration and passing start, update and stop straight
 * to it, stopping the inner motion first.
 */
package a5game.motion;

public class XMotionEase extends XMotionInterval {

	XMotionInterval other;

	public void init(XMotionInterval action) {
		super.init(action.getDuration());

		other = action;
	}

	public void startWithTarget(XMotionNode aTarget) {
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	public void update(float time) {
		other.update(time);
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}

}
