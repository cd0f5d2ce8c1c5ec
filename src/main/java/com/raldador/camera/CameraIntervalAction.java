package com.raldador.camera;

public abstract class CameraIntervalAction extends CameraFiniteAction {

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Applies the final frame at 100% so the camera ends exactly on its target. The listener
		// has already been called by this point.
		step(1.0f);
	}

	public void update(float dt) {
		if (is_active) {
			past_time += dt;
			left_time -= dt;
			if (past_time > total_time) {
				past_time = total_time;
				left_time = 0;
				onStop();
			} else {
				step(past_time / total_time);
			}
		}
	}

	public void setDuring(float during) {
		total_time = during;
	}
}
