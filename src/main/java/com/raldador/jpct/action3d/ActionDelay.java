/*
 * Waits out a span of time: each update subtracts the frame time from the remaining delay, and
 * isFinish turns true once it reaches zero or below.
 */
package com.raldador.jpct.action3d;

public class ActionDelay extends ActionFinite
{
	protected float _delay;

	public static ActionDelay create(float delay)
	{
		ActionDelay ret = new ActionDelay();
		ret._delay = delay;
		return ret;
	}

	public void update(float fDeltaTimeInSec) {
		step(fDeltaTimeInSec);
	}
	protected void step(float fDeltaTimeInSec) {
		if ( _delay > 0 ) {
			_delay -= fDeltaTimeInSec;
		}
	}

	@Override
	public boolean isFinish() {
		return _delay <=0;
	}
}
