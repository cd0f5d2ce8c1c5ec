/*
 * Moves the camera along an orbit around look_at over a duration. Horizontal angle, elevation and
 * distance are blended from start to end values with Utils.lerp, at the fraction that the interval
 * update passes to step. The blended values are kept in the shared cur_ fields, so getAngleX,
 * getAngleY and getLength report the pose last applied, and the final step at fraction 1 lands on
 * the end pose.
 */
package com.raldador.camera;

import com.raldador.race.service.Utils;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraRotateTo extends CameraIntervalAction {

	SimpleVector pos = new SimpleVector();

	float start_x, start_y, start_length;
	float end_x, end_y, end_length;

	public static CameraRotateTo create(float start_x, float start_y, float start_length, float end_x, float end_y, float end_length, float during, Camera target) {
		CameraRotateTo rt = new CameraRotateTo(start_x, start_y, start_length, end_x, end_y, end_length, during);
		rt.setTarget(target);
		return rt;
	}

	CameraRotateTo(float start_x, float start_y, float start_length, float end_x, float end_y, float end_length, float during) {
		this.start_x = start_x;
		this.start_y = start_y;
		this.start_length = start_length;
		this.end_x = end_x;
		this.end_y = end_y;
		this.end_length = end_length;
		setDuring(during);
	}

	@Override
	protected void step(float percent) {
		cur_length = Utils.lerp(start_length, end_length, percent);
		cur_angle_x = Utils.lerp(start_x, end_x, percent);
		cur_angle_y = Utils.lerp(start_y, end_y, percent);
		updateCamera(cur_angle_x, cur_angle_y, cur_length);
	}

	private void updateCamera(float x, float y, float length) {
		// Degrees become radians; then angle 90 with elevation 0 and length 5 gives offset (0, 0,
		// 5) from look_at.
		double radX = x * Math.PI / 180;
		double radY = y * Math.PI / 180;
		double lenCosRY = length * Math.cos(radY);
		pos.z = (float) (Math.sin(radX) * lenCosRY);
		pos.x = (float) (Math.cos(radX) * lenCosRY);
		pos.y = -(float) Math.sin(radY) * length;

		camera.setPosition(pos.x + look_at.x, pos.y + look_at.y, pos.z + look_at.z);
		camera.lookAt(look_at);
		camera.moveCamera(2, cur_move_out);
	}
}
