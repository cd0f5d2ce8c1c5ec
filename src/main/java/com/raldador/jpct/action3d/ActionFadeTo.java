/*
 * Fades a 3D object's transparency from one value to another over a duration. update accumulates
 * elapsed time, clamps it to the duration and passes the fraction to step. step sets the current
 * value, and doAction applies it.
 */
package com.raldador.jpct.action3d;

import com.raldador.race.service.Utils;
import com.threed.jpct.Config;

public class ActionFadeTo extends ActionInterval
{
	protected float m_from;
	protected float m_to;
	protected float m_cur;


	public static ActionFadeTo create(float from,float to,float duration)
	{
		ActionFadeTo ret = new ActionFadeTo();
		ret.m_from= from;
		ret.m_to = to;
		ret._total_time = duration;
		return ret;
	}

	@Override
	public void onStart() {

		super.onStart();


		m_cur =  m_from;
		_active = true;

	}

	@Override
	public void onStop() {
		super.onStop();

		m_cur = m_to;
		// Pinning elapsed time to the duration makes isFinish true and stops further steps from
		// update.
		_cur_time = _total_time;
		_active = false;

	}

	@Override
	protected void step( float fProgress ){
		super.step( fProgress );

		// The first step applies the start value unless it already reaches progress 1; progress 1 snaps to the end value.
		if ( !_active ) {
			onStart();
			if ( fProgress >=1) {
				onStop();
			}
		} else if ( fProgress >=1) {
			onStop();
		} else {

			m_cur = Utils.lerp(m_from , m_to , fProgress);

		}
		doAction();

	}

	@Override
	public void update(float fDeltaTimeInSec) {

		super.update(fDeltaTimeInSec);

		if (_cur_time < _total_time) {
			_cur_time += fDeltaTimeInSec;
			_cur_time = Math.min(_cur_time, _total_time);
			step(_cur_time/_total_time);
		}

	}

	@Override
	protected void doAction() {

		super.doAction();
		if (_target != null)
		{
			// The value is divided by Config.glTransparencyMul and truncated to the int that
			// setTransparency takes.
			_target.setTransparency( (int) (m_cur/Config.glTransparencyMul));
		}
		
	}

}
