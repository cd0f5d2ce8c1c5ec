/*
 * Wraps a callback as an action that fires once. The first update reaches onStart through step,
 * which calls the callback with the stored message and the bound Object3D and sets the active flag
 * that isFinish reports.
 */
package com.raldador.jpct.action3d;

import android.os.Message;

import com.threed.jpct.Object3D;

public class ActionCallback extends ActionInterval
{
	public static abstract interface Callback
	{
		public void action(Message msg , Object3D target);
	}
	
	protected Callback _callback;
	protected Message _msg;
	
	public static ActionCallback create(Callback callback , Message msg)
	{
		ActionCallback ret = new ActionCallback();
		ret._callback = callback;
		ret._msg = msg;
		return ret;
	}

	ActionCallback() {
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
			_callback.action(_msg , _target);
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
