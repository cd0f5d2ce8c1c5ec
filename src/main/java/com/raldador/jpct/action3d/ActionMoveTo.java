/*
 * Moves a 3D object between two positions over a duration. update turns clamped elapsed time into
 * a 0-1 fraction, step computes the current position from it, and doAction sets the object's
 * translation to that position.
 */
package com.raldador.jpct.action3d;

import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;

public class ActionMoveTo extends ActionInterval
{
	protected SimpleVector _from;
	protected SimpleVector _to;
	protected SimpleVector _cur;
	
	
	public static ActionMoveTo create( SimpleVector from , SimpleVector to , float duration) {
		ActionMoveTo ret = new ActionMoveTo();
		ret._from = from;
		ret._to = to;
		ret._total_time = duration ;
		return ret ;
	}
	@Override
	public void onStart() {
		super.onStart();
		// _cur starts as the same vector object as _from, and later steps assign the result of
		// Utils.lerp to it.
		_cur = _from;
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
		// A duration of zero or less never steps, so the object is never moved.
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
			_cur = Utils.lerp(_from , _to, fProgress);
		}
		doAction();
	}

	@Override
	protected void doAction() {
		super.doAction();
		if (_target != null)
		{
			// Clearing first makes the translation equal to _cur instead of adding to the previous
			// translation.
			_target.clearTranslation();
			_target.translate(_cur);
		}
	}

}
