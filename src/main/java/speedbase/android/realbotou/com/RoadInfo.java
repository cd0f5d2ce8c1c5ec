package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

/**
 * The road as a closed loop of waypoints; the last segment runs back to the first point.
 */
public class RoadInfo {
	public SimpleVector start;
	/** Lap length. */
	public float fullDistance;
	public float roadWidth;
	public float roadHalfWidth;
	public int wpCount;

	private WayPoint[] wps;

	public RoadInfo(SimpleVector[] points, float roadWidth) {
		wpCount = points.length;
		wps = new WayPoint[wpCount];
		for (int i = 0; i < wpCount; i++) {
			wps[i] = new WayPoint(points[i], points[(i + 1) % wpCount]);
			fullDistance += wps[i].length;
			wps[i].distance = fullDistance;
		}
		for (int i = 0; i < wpCount; i++) {
			WayPoint wp = wps[i];
			wp.tanStart = (float) Math.tan(Angle.norm(wp.angleH - wps[(i + wpCount - 1) % wpCount].angleH) / 2);
			wps[(i + wpCount - 1) % wpCount].tanEnd = wp.tanStart;
		}
		start = wps[0].pos;
		this.roadWidth = roadWidth;
		roadHalfWidth = roadWidth / 2;
	}

	public WayPoint get(int i) {
		return wps[i];
	}

	/** Index of the segment holding the lap distance, clamped to the loop's ends. */
	public int getNearestIndex(float lapDist) {
		int lo = 0, hi = wpCount - 1;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (wps[mid].distance > lapDist) {
				hi = mid;
			} else {
				lo = mid + 1;
			}
		}
		return lo;
	}

	/** Distance into the segment that holds dist, taken modulo the lap. */
	public float getForward(float dist) {
		float d = wrap(dist);
		WayPoint wp = wps[getNearestIndex(d)];
		return d - (wp.distance - wp.length);
	}

	/** The segment that holds dist, taken modulo the lap. */
	public WayPoint getLastWayPoint(float dist) {
		return wps[getNearestIndex(wrap(dist))];
	}

	private float wrap(float dist) {
		float d = dist % fullDistance;
		return d < 0 ? d + fullDistance : d;
	}
}
