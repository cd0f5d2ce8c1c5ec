/*
 * Base state for camera animations: the driven jPCT camera, a base position and look-at point,
 * orbit angles in degrees, an orbit length and a pull-back distance. setTarget copies the camera's
 * current position as the base. onStart resets the clock and activates the action. Subclass
 * updates advance only while the action is active, and onStop deactivates it and tells the
 * listener.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public abstract class CameraFiniteAction {

	protected Camera camera = null;

	/**
	 * Seconds elapsed, remaining and in total. onStart resets the first two from total_time, so
	 * total_time must be set before starting.
	 */
	protected float past_time, left_time, total_time;
	protected boolean is_active = false;
	protected SimpleVector look_at = new SimpleVector();
	protected SimpleVector position = new SimpleVector();
	
	float cur_angle_x = 0;
	float cur_angle_y = 0;
	float cur_speed_angle_x = 0;
	float cur_speed_angle_y = 0;
	float cur_length = 0;
	float cur_move_out = 0;

	CameraListener listener;

	public void onStart() {
		past_time = 0;
		left_time = total_time;
		is_active = true;
	}

	public void onStop() {
		is_active = false;
		if (listener != null)
			listener.actionFinish(camera, this);
	}

	protected abstract void step(float dt);

	public abstract void update(float dt);

	public void setTarget(Camera target) {
		camera = target;
		SimpleVector pos = camera.getPosition();
		setPosition(pos.x, pos.y, pos.z);
	}

	public void lookAt(float x, float y, float z){
		look_at.set(x, y, z);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public SimpleVector getLookAt() {
		return look_at;
	}

	public SimpleVector getPosition() {
		return position;
	}

	public void setListener(CameraListener listener){
		this.listener = listener;
	}

	public float getAngleX() {
		return cur_angle_x;
	}

	public float getAngleY() {
		return cur_angle_y;
	}

	public float getLength() {
		return cur_length;
	}
	
	public float getMoveOut() {
		return cur_move_out;
	}
	
	public void setMoveOut(float move){
		cur_move_out = move;
	}

	/**
	 * Wraps the angle into 0..360 by whole turns: 725 becomes 5 and -30 becomes 330, while exactly
	 * 360 is left as it is.
	 */
	public static float normalAngle(float angle) {
		while (angle > 360)
			angle -= 360;
		while (angle < 0)
			angle += 360;
		return angle;
	}
}
