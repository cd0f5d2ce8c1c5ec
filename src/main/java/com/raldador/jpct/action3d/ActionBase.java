package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

/**
 * Root of the actions run on an Object3D by ActionExecutor.
 */
public abstract class ActionBase
{
	public abstract boolean isFinish();

	public abstract void update(float fDeltaTimeInSec);

	protected abstract void step(float fProgress);

	public abstract void onStart();

	public abstract void onStop();

	protected abstract void bindTarget(Object3D obj);

	public abstract Object3D getTarget();
}
