package com.raldador.race.data;

/**
 * A car's footprint on the road: its size and where it is along and across the road.
 */
public class ItemBody {
	/** atan2(width, length), the angle of the footprint's diagonal. */
	public float diagonal_angle;
	public float diagonal_length;

	private float carLength;
	private float carWidth;
	private float distance;
	private float offset;

	public float getCarLength() {
		return carLength;
	}

	public void setCarLength(float carLength) {
		this.carLength = carLength;
		freshDiagonal();
	}

	public float getCarWidth() {
		return carWidth;
	}

	public void setCarWidth(float carWidth) {
		this.carWidth = carWidth;
		freshDiagonal();
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	/** True when the two footprints overlap across the road. */
	public boolean isInSameRoad(ItemBody other) {
		return Math.abs(offset - other.offset) < (carWidth + other.carWidth) * 0.5f;
	}

	private void freshDiagonal() {
		diagonal_angle = (float) Math.atan2(carWidth, carLength);
		diagonal_length = (float) Math.sqrt(carWidth * carWidth + carLength * carLength);
	}
}
