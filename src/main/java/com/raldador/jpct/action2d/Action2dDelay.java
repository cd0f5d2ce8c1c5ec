/*
 * Waits out a span of time: each update subtracts the frame time from the remaining delay, and
 * isFinish turns true once it reaches zero or below.
 */
package com.raldador.jpct.action2d;

public class Action2dDelay extends Action2dFinite
{
	protected float _delay;

	public static Action2dDelay create(float delay)
	{
		Action2dDelay ret = new Action2dDelay();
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
