package speedbase.android.realbotou.com;

/**
 * Angle helpers.
 */
public class Angle {
	/** Wraps an angle in radians into [-π, π). */
	public static float norm(float a) {
		return (float) (a - 2 * Math.PI * Math.floor((a + Math.PI) / (2 * Math.PI)));
	}
}
