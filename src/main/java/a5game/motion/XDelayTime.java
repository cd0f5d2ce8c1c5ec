package a5game.motion;

/**
 * Does nothing for a time; a timer for its delegate or a pause in a sequence.
 */
public class XDelayTime extends XMotionInterval {
	public XDelayTime(float d) {
		init(d);
	}
}
