package com.raldador.race.ai;

/**
 * Drives the car at the AI's top speed.
 */
public class AIOperateSpeedUp extends AIOperateBase {

	@Override
	public boolean update(float dt) {
		parent.parent.setBaseMaxSpeed(((AIControlSpeed) parent).max_speed);
		return true;
	}
}
