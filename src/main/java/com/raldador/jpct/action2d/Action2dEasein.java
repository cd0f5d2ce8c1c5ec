/*
 * Wraps another interval action and reshapes its timing. It tracks its own elapsed time against
 * the wrapped action's duration and passes (elapsed/total) raised to a power into the wrapped
 * action's step. Stop, finish and target binding are forwarded to the wrapped action.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

public class Action2dEasein extends Action2dInterval
{
	protected Action2dInterval _action;
	protected float power = 1.0f;

	public static Action2dEasein create(Action2dInterval act , int power)
	{
		Action2dEasein ret = new Action2dEasein();
		ret.init(act , power);
		return ret;
	}


	protected void init (Action2dInterval action , int opower)
	{
		// Exponents below 1 are raised to 1, so power 0 still gives linear progress.
		power = Math.max( opower, 1 );
		_action = action ;

		_cur_time = 0;
		_total_time = _action._total_time;

		onStart();
	}


	public void update(float fDeltaTimeInSec) {
		if (_cur_time < _total_time) {
			_cur_time += fDeltaTimeInSec;
			_cur_time = Math.min(_cur_time, _total_time);
			// With power 2, 0.5 s into a 1 s action the inner step receives 0.25.
			step( (float)Math.pow(_cur_time/_total_time, power) );
		}
	}

	@Override
	public void onStart() {
		if (_action != null){
			_total_time = _action._total_time;
			_cur_time = _action._cur_time;
		}
	}

	@Override
	public void onStop() {
		if (_action != null && !_action.isFinish()) {
			_action.onStop();
		}
	}


	@Override
	protected void step( float fProgress ){
		if (_action != null) {
			_action.step( fProgress );
		}
	}

	@Override
	public boolean isFinish() {
		return _action == null || _action.isFinish();
	}
	
	@Override
	protected void bindTarget(SAnimComponent target)
	{
		super.bindTarget(target);
		if (_action != null){
			_action.bindTarget(target);
		}
	}
}
