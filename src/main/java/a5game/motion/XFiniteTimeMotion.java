package a5game.motion;

/**
 * Motion with a duration in seconds.
 */
public class XFiniteTimeMotion extends XMotion {
	/**
	 * Smallest duration, used in place of 0
	 */
	public static final float FLT_EPSILON = 1.1920929e-7f;

	protected float duration_;

	public float getDuration() {
		return duration_;
	}
}
