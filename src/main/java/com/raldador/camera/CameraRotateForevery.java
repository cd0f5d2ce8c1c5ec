/*
 * Orbits the camera around look_at at a fixed distance and elevation, with no end time. On every
 * active update the horizontal angle turns by speed times dt. setTarget must come before the first
 * update, because the camera is used without a null check.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraRotateForevery extends CameraFiniteAction {

	SimpleVector pos = new SimpleVector();

	public static CameraRotateForevery create(float angle_x, float angle_y, float speed, float length, Camera target) {
		CameraRotateForevery rt = new CameraRotateForevery(angle_x, angle_y, speed, length);
		rt.setTarget(target);
		return rt;
	}

	public CameraRotateForevery(float angle_x, float angle_y, float speed, float length) {
		this.cur_angle_x = angle_x;
		this.cur_angle_y = angle_y;
		this.cur_speed_angle_x = speed;
		this.cur_length = length;
		// Elevation is clamped to ±89 degrees, so the camera never sits straight above or below
		// look_at.
		this.cur_angle_y = Math.min(this.cur_angle_y, 89.0f);
		this.cur_angle_y = Math.max(this.cur_angle_y, -89.0f);
	}

	@Override
	protected void step(float dt) {
		rotateX(cur_speed_angle_x * dt);
	}

	@Override
	public void update(float dt) {
		if (is_active) {
			step(dt);
		}
	}

	private void rotateX(float angle) {
		cur_angle_x -= angle;
		cur_angle_x = normalAngle(cur_angle_x);

		double radX = cur_angle_x * Math.PI / 180;
		double radY = cur_angle_y * Math.PI / 180;
		double lenCosRY = cur_length * Math.cos(radY);
		// Spherical offset from look_at: angle 0 with elevation 0 and length 10 gives (10, 0, 0),
		// and a positive elevation lowers y.
		pos.z = (float) (Math.sin(radX) * lenCosRY);
		pos.x = (float) (Math.cos(radX) * lenCosRY);
		pos.y = -(float) Math.sin(radY) * cur_length;

		camera.setPosition(pos.x + look_at.x, pos.y + look_at.y, pos.z + look_at.z);
		camera.lookAt(look_at);
		camera.moveCamera(2, cur_move_out);
	}
}
