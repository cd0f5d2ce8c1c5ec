/*
 * Base for actions that track their own progress instead of an elapsed-time fraction. Every hook
 * is a no-op, and isFinish stays false until a subclass overrides it.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dFinite extends Action2dBase
{
	public boolean isFinish(){
		return false;
	}

	public void update(float fDeltaTimeInSec) {
	}
	protected void step( float fProgress ){
	}
	public void onStart() {
	}
	public void onStop() {
	}
	protected void bindTarget(SAnimComponent obj) {}
}
