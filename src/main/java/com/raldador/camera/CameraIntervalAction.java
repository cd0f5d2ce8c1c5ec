package com.raldador.camera;

public abstract class CameraIntervalAction extends CameraFiniteAction {

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Applies the final frame at 100% so the camera ends exactly on its target before the
		// listener is called.
		step(1.0f);
		super.onStop();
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
