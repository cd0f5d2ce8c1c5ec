/*
 * Pulls a 3D target toward another object over a duration, following it if it moves. onStart
 * measures the starting offset. Each step records the progress fraction, and doAction places the
 * target along its current direction from the other object at (1 - progress) of the distance.
 * Progress 1 snaps the target onto the other object's translation.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ActionCloseTo extends ActionInterval {
	
	
	private  Object3D close_target;
	
	
	private SimpleVector  m_dir;
	
	private float   m_distance = 0;
	
	float percent = 0;
	
	SimpleVector pos = new SimpleVector();
	
	float last_length = 0;
	
	public static ActionCloseTo create(Object3D follow_target , float duration )
	{
		ActionCloseTo ret = new ActionCloseTo();
		ret.close_target = follow_target ;
		ret._total_time = duration ;
		return ret ;
	}

	@Override
	protected void bindTarget(Object3D obj) {
		super.bindTarget(obj);

	}

	@Override
	public void onStart() {
		super.onStart();
		_active = true;
		// Needs a bound target and a non-null object to close on, since both translations are read
		// directly.
		SimpleVector temp = new SimpleVector(_target.getTranslation());
		temp.sub(close_target.getTranslation());
		m_distance  =temp.length();
		last_length = m_distance;
		m_dir = temp.normalize();
	}

	@Override
	public void onStop() {
		super.onStop();
		_cur_time = _total_time ;
		_active = false ;
		_target.clearTranslation();
		_target.translate( close_target.getTranslation());
	}

	@Override
	protected void step( float fProgress ){
		super.step( fProgress );
		if ( !_active ) {
			onStart();
			if ( fProgress >=1) {
				onStop();
			}
		} else if ( fProgress >=1) {
			onStop();
		} else {
			percent = fProgress;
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
		m_dir.set(_target.getTranslation());
		m_dir.sub(close_target.getTranslation());
		// Distance is measured from the current position and capped at the starting distance, so
		// the factor applies to what is left. From 10 units, progress 0.3 then 0.5 places the
		// target 7 then 3.5 units away.
		m_distance = Math.min(m_dir.length(), last_length);
		m_dir = m_dir.normalize() ;
		_target.clearTranslation();
		pos.set(m_dir);
		pos.scalarMul((1 - percent)*m_distance);
		pos.add(close_target.getTranslation());
		_target.translate(pos);
		
	}
	
	
	

	

}
