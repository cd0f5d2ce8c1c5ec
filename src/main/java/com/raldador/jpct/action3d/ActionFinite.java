/*
 * Base for actions that track their own progress instead of an elapsed-time fraction. Every hook
 * is a no-op, isFinish stays false until overridden, and it reports no target.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionFinite extends ActionBase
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

	@Override
	protected void bindTarget(Object3D obj) {

	}

	@Override
	public Object3D getTarget() {
		return null;
	}
}
