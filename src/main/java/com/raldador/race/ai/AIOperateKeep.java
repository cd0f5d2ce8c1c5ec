package com.raldador.race.ai;

/**
 * Holds the speed the car had when this operation began.
 */
public class AIOperateKeep extends AIOperateBase {

	private float pace;

	@Override
	public void enable() {
		super.enable();
		pace = parent.parent.speed;
	}

	@Override
	public boolean update(float dt) {
		parent.parent.setBaseMaxSpeed(pace);
		return true;
	}
}
