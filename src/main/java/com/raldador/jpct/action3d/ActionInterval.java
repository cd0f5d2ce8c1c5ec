/*
 * Base for timed actions on an Object3D: subclasses advance _cur_time toward _total_time, finish
 * once it is reached, and apply changes to the bound target in doAction.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

public class ActionInterval extends ActionBase
{
	protected float _total_time;
	protected float _cur_time;


	protected boolean _active;
	protected Object3D _target;

	protected ActionInterval()
	{
		// With the default duration of -1, isFinish is already true, since -1 <= 0, until a
		// factory sets a duration.
		_total_time = -1.0f;
		_active = false;
	}


	@Override
	public boolean isFinish() {
		return _total_time <= _cur_time;
	}

	
	protected void bindTarget(Object3D obj) {
		_target = obj;
	}

	protected void doAction() {
	}

	@Override
	public void update(float fDeltaTimeInSec) {
	}
	
	protected  void step( float fProgress ){
		
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public Object3D getTarget() {
		return _target;
	}
}
