package com.raldador.camera;

import com.threed.jpct.Camera;

/**
 * Called when a camera action stops.
 */
public interface CameraListener {
	void actionFinish(Camera camera, CameraFiniteAction action);
}
