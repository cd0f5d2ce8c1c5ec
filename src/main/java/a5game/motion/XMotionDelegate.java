package a5game.motion;

/**
 * Called when a motion stops, with the node it ran on.
 */
public interface XMotionDelegate {
	void onMotionFinish(XMotion motion, XMotionNode node);
}
