package com.raldador.race.componements;

/**
 * Timed boost of one car. start(v) runs it for v seconds, or for the fixed duration when one is
 * set; v is also the trail mode handed to the car.
 */
public class PowerItemEventAcc {

	private CarModelGame car;
	private float duration = -1;
	private float remaining;
	public boolean active = false;

	public PowerItemEventAcc(CarModelGame car) {
		this.car = car;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void start(float v) {
		active = true;
		remaining = duration > 0 ? duration : v;
		car.startAccEffect((int) v, this);
	}

	public void update(float dt) {
		if (active) {
			remaining -= dt;
			if (remaining <= 0) {
				reset();
			}
		}
	}

	/**
	 * Ends a running boost at once.
	 */
	public void reset() {
		if (active) {
			active = false;
			car.stopAccEffect(this);
		}
	}
}
