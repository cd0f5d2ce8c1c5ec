package com.raldador.race.ai;

/**
 * Drives the car at the AI's normal speed.
 */
public class AIOperateNormal extends AIOperateBase {

	@Override
	public boolean update(float dt) {
		parent.parent.setBaseMaxSpeed(((AIControlSpeed) parent).normal_speed);
		return true;
	}
}
