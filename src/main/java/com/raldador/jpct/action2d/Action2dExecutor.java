/*
 * Holds at most one running action for a fixed target. runAction stops the previous action and
 * binds the new one to the target, and each update advances it and drops it once it reports
 * finished.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

//executor
public class Action2dExecutor
{
	protected Action2dBase act;
	protected SAnimComponent target;
	
	public Action2dExecutor( SAnimComponent target)
	{
		this.target = target;
	}

	public void runAction(Action2dBase action)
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
