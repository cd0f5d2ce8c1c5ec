package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

/**
 * Root of the actions run on a SAnimComponent by Action2dExecutor.
 */
public abstract class Action2dBase
{
	public abstract boolean isFinish();

	public abstract void update(float fDeltaTimeInSec);

	protected abstract void step(float fProgress);

	public abstract void onStart();

	public abstract void onStop();

	protected abstract void bindTarget(SAnimComponent obj);
}
