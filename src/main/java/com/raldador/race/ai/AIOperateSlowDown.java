package com.raldador.race.ai;

/**
 * Drives the car at the AI's lowest speed, so the main car can catch up.
 */
public class AIOperateSlowDown extends AIOperateBase {

	@Override
	public boolean update(float dt) {
		parent.parent.setBaseMaxSpeed(((AIControlSpeed) parent).min_speed);
		return true;
	}
}
