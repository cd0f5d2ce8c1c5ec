/*
 * Slides the camera by a fixed offset over a duration and moves the look-at point by the same
 * offset, so the view direction stays unchanged. Each step recomputes from the base position and
 * base look-at rather than adding to the previous frame.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class CameraMoveTo extends CameraIntervalAction {

	SimpleVector translate_vector = new SimpleVector();
	SimpleVector curr_look_at = new SimpleVector();

	public static CameraMoveTo create(float dx, float dy, float dz, float during, Camera target) {
		CameraMoveTo rt = new CameraMoveTo(dx, dy, dz, during);
		rt.setTarget(target);
		return rt;
	}

	CameraMoveTo(float dx, float dy, float dz, float during) {
		translate_vector.set(dx, dy, dz);
		total_time = during;
	}

	@Override
	protected void step(float percent) {
		if (camera != null) {
			// For offset (10, 0, 0) at fraction 0.25, the camera sits 2.5 units along x from its
			// base.
			float x = translate_vector.x * percent;
			float y = translate_vector.y * percent;
			float z = translate_vector.z * percent;
			camera.setPosition(position.x + x, position.y + y, position.z + z);

			curr_look_at.set(look_at);
			curr_look_at.x += x;
			curr_look_at.y += y;
			curr_look_at.z += z;
			camera.lookAt(curr_look_at);
			camera.moveCamera(2, cur_move_out);
		}
	}

	@Override
	public SimpleVector getLookAt() {
		return curr_look_at;
	}

	@Override
	public void lookAt(float x, float y, float z) {
		super.lookAt(x, y, z);
		curr_look_at.set(x, y, z);
	}
}
