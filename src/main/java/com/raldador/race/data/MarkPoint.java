package com.raldador.race.data;

/**
 * A gold coin on the road: lap distance, offset (positive to the left) and coin type 0..2.
 */
public class MarkPoint implements Comparable<MarkPoint> {
	public float distance;
	public float offset;
	public int id;

	public MarkPoint(float distance, float offset, int id) {
		this.distance = distance;
		this.offset = offset;
		this.id = id;
	}

	/** Orders by distance, ascending. */
	@Override
	public int compareTo(MarkPoint another) {
		return Float.compare(distance, another.distance);
	}

	@Override
	public String toString() {
		return "{" + distance + "," + offset + "," + id + "}";
	}
}
