package com.raldador.race.componements;

/**
 * Nitro timer of one car. The car starts its turbo itself; expiry stops it.
 */
public class PowerItemEventGas {

	private CarModelGame car;
	private float remaining;
	public boolean active = false;

	public PowerItemEventGas(CarModelGame car) {
		this.car = car;
	}

	public void start(float seconds) {
		active = true;
		remaining = seconds;
	}

	public void update(float dt) {
		if (active) {
			remaining -= dt;
			if (remaining <= 0) {
				onStop();
				car.stopTurboEffect();
			}
		}
	}

	/**
	 * Clears the timer only; the caller stops the turbo.
	 */
	public void onStop() {
		active = false;
	}
}
