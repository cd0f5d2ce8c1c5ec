/*
 * Moves a 2D target from one point to another over a duration. update turns clamped elapsed time
 * into a 0-1 fraction, step computes the current point from it, and doAction writes that point to
 * the target as integers.
 */
package com.raldador.jpct.action2d;

import a5game.common.XPoint;

import com.raldador.race.service.Utils;

public class Action2dMoveTo extends Action2dInterval
{
	protected XPoint _from;
	protected XPoint _to;
	protected XPoint _cur;
	
	
	public static Action2dMoveTo create( XPoint from , XPoint to , float duration) {
		Action2dMoveTo ret = new Action2dMoveTo();
		ret._from = from;
		ret._to = to;
		ret._total_time = duration ;
		return ret ;
	}
	@Override
	public void onStart() {
		super.onStart();
		// A fresh point is made so that the per-step writes to _cur's x and y leave _from
		// unchanged.
		_cur = new XPoint(_from.x, _from.y);
		_active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		_cur = _to;
		_cur_time = _total_time;
		_active = false;
	}

	@Override
	public void update(float fDeltaTimeInSec) {
        super.update(fDeltaTimeInSec);
		// A duration of zero or less never steps, so the target is never moved.
		if (_cur_time < _total_time) {
			_cur_time += fDeltaTimeInSec;
            _cur_time = Math.min(_cur_time, _total_time);
			step(_cur_time/_total_time);
		}
	}

	@Override
	protected void step( float fProgress ){
		super.step( fProgress );
		// The first step places the target at the start unless it already reaches progress 1; progress 1 snaps to the end.
		if ( !_active ) {
			onStart();
			if ( fProgress >=1) {
				onStop();
			}
		} else if ( fProgress >=1) {
			onStop();
		} else {
			_cur.x = Utils.lerp(_from.x , _to.x , fProgress);
			_cur.y = Utils.lerp(_from.y , _to.y , fProgress);
		}
		doAction();
	}

	@Override
	protected void doAction() {
		super.doAction();
		if (_target != null)
		{
			// Coordinates are truncated toward zero, so 12.9 becomes 12.
			_target.setPos((int)_cur.x, (int)_cur.y);
		}
	}

}
