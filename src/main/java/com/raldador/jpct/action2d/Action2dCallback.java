/*
 * Wraps a callback as an action that fires once. The first update goes through step to onStart,
 * which calls the callback with the stored message and sets the active flag that isFinish reports.
 */
package com.raldador.jpct.action2d;

import android.os.Message;

public class Action2dCallback extends Action2dInterval
{
	public static abstract interface Callback
	{
		public void action(Message msg);
	}
	
	protected Callback _callback;
	protected Message _msg;
	
	public static Action2dCallback create(Callback callback , Message msg)
	{
		Action2dCallback ret = new Action2dCallback();
		ret._callback = callback;
		ret._msg = msg;
		return ret;
	}

	Action2dCallback() {
		// The duration is zero. isFinish is overridden because the inherited test, 0 <= 0, would
		// report the action finished before the callback runs.
		_total_time = 0.0f;
		_cur_time = 0.0f;
	}

	@Override
	public void onStart() {
		super.onStart();
		_active = true;

		if (_callback != null){
			_callback.action(_msg);
		}
	}

	@Override
	public void update(float fDeltaTimeInSec) {
		step(fDeltaTimeInSec);
	}

	@Override
	protected void step( float fDeltaTimeInSec ) {
		super.step(fDeltaTimeInSec);

		if ( !_active ) {
			onStart();
		}
	}

	@Override
	public boolean isFinish() {
		// finished as soon as the callback has fired
		return _active;
	}

	
}
