/*
 * Base for timed actions: subclasses advance _cur_time toward _total_time, finish once it is
 * reached, and apply changes to the bound target in doAction.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dInterval extends Action2dBase
{
	protected float _total_time;
	protected float _cur_time;


	protected boolean _active;
	protected SAnimComponent _target;

	protected Action2dInterval()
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

	
	protected void bindTarget(SAnimComponent obj) {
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

	
}
