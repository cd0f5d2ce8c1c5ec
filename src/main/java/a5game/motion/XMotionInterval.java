/*
 * Measures how far a timed motion has run. init and startWithTarget zero the elapsed time and arm
 * the first-tick flag, and step turns elapsed/duration into a fraction capped at 1 for update to
 * apply.
 */
package a5game.motion;

public class XMotionInterval extends XFiniteTimeMotion {
	// 经过的时间
	protected float _elapsed;
	protected boolean _firstTick;
	
	public float getElapsed() {
		return _elapsed;
	}
	
	public void setElapsed(float elapsed){
		_elapsed = elapsed;
	}
	
	public void init(float d){
		super.init();
		duration_ = d;

		// prevent division by 0
		if (duration_ == 0.0f)
			duration_ = FLT_EPSILON;

		_elapsed = 0;
		_firstTick = true;
	}

	
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		_elapsed = 0.0f;
		_firstTick = true;
	}

	public boolean isDone() {
		return (_elapsed >= duration_);
	}

	public void step(float dt) {
		// The first step after a start reports progress 0 and ignores its dt.
		if (_firstTick) {
			_firstTick = false;
			_elapsed = 0;
		} else {
			_elapsed += dt;
		}	
		
	
		update(Math.min(1, _elapsed / duration_));
	}
	
	public void update(float time){
		
	}

}
