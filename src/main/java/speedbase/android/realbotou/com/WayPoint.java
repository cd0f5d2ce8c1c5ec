package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

/**
 * One road segment, from pos to the next waypoint's pos. Its heading (cos angleH, sin angleH) is in
 * the xz plane; angleV is the pitch, positive uphill (y points down). An "aside" is measured across
 * the road, positive toward the heading angleH - π/2 (the cars' left, offset = -aside), so a car
 * steering toward a larger angleH moves to a smaller aside.
 */
public class WayPoint {
	public SimpleVector pos;
	/** Length of the centre line. */
	public float length;
	/** Lap distance at the end of the segment. */
	public float distance;
	public float angleH;
	public float angleV;
	public float sinV;
	public float cosV;
	/** tan of half the turn at the start and at the end, turns toward a larger angleH positive. */
	float tanStart;
	float tanEnd;

	WayPoint(SimpleVector pos, SimpleVector next) {
		this.pos = pos;
		float dx = next.x - pos.x, dy = next.y - pos.y, dz = next.z - pos.z;
		length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		angleH = (float) Math.atan2(dz, dx);
		angleV = (float) Math.asin(-dy / length);
		sinV = (float) Math.sin(angleV);
		cosV = (float) Math.cos(angleV);
	}

	/**
	 * A new point forward along the line parallel to the centre at the given aside. The parallel
	 * lines meet at the joints, so forward runs from 0 to getLengthByOffset(aside).
	 */
	public SimpleVector posAside(float forward, float aside) {
		float f = forward - aside * tanStart;
		float cosH = (float) Math.cos(angleH), sinH = (float) Math.sin(angleH);
		return new SimpleVector(pos.x + f * cosV * cosH + aside * sinH, pos.y - f * sinV,
				pos.z + f * cosV * sinH - aside * cosH);
	}

	/** Length of the parallel line at the given aside, clamped to the road; longer on the outside of a bend. */
	public float getLengthByOffset(float aside, float roadHalfWidth) {
		float a = Math.max(-roadHalfWidth, Math.min(roadHalfWidth, aside));
		return Math.max(0.1f, length + a * (tanStart + tanEnd));
	}
}
