/*
 * Fades a 2D target's alpha from one value to another over a duration. update accumulates elapsed
 * time, clamps it to the duration and passes the fraction to step. step sets the current value,
 * and doAction applies it.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.service.Utils;

public class Action2dFadeTo extends Action2dInterval
{
	protected float m_from;
	protected float m_to;
	protected float m_cur;

	
	
	public static Action2dFadeTo create(float from ,float to, float duration)
	{
		Action2dFadeTo ret = new Action2dFadeTo();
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
		
		// The first step applies the start value unless it already reaches progress 1; reaching progress 1 snaps to the end value.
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
			// Values are fractions scaled to 0-255, so 0.5 becomes (int)127.5 = 127.
			_target.setAlpha( (int) (m_cur*255)); 
		}
		
	}

}
