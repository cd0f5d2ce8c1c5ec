/*
 * Holds at most one running action for a fixed Object3D. runAction stops the previous action and
 * binds the new one to the target, and each update advances it and drops it once it reports
 * finished.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

//executor
public class ActionExecutor
{
	protected ActionBase act;
	protected Object3D target;
	
	public ActionExecutor( Object3D target)
	{
		this.target = target;
	}

	public void runAction(ActionBase action)
	{
		stopAction();
		act = action;
		startAction();
		
	}

	public void stopAction()
	{
		if (act != null)
		{
			act.onStop();
			act = null;
		}
		
	}

	protected void startAction() {
		if (act != null) {
			act.bindTarget(target);
		}
	}

	public Object3D getTarget()
	{
		return target;
	}

	public void update(float dt)
	{
		if (act != null)
		{
			act.update(dt);
			if (act.isFinish() ) {
				// An action that finishes by itself is released without onStop being called.
				act = null;
			}
		}
		
	}

	
}
