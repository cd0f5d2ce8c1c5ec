/*
 * Wraps a world's camera so its position and its look-at target can be set at once or animated
 * over time. Each move call creates a fresh animator, replacing any running one for that target,
 * and update has to be called every frame to advance both animators and re-aim the camera. The
 * look-at target lives in one owned vector, and the camera is re-aimed only through
 * setLookingPoint.
 */
package com.raldador.race.effects;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Camera3D {

	// Camera
	private Camera camera;

	// Animator
	private Animator3D animMoveCamera;
	private Animator3D animMoveLookingPoint;

	// Looking point
	private SimpleVector lookingPoint;

	// Constructor
	public Camera3D(World world) {
		camera = world.getCamera();
		lookingPoint = new SimpleVector();
	}

	// Get camera
	public Camera entity() {
		return camera;
	}

	// Reset camera
	public void reset() {
		// Clearing both animators makes later update calls return false and leave the camera where
		// it is.
		setLookingPoint(SimpleVector.ORIGIN);

		animMoveCamera = null;
		animMoveLookingPoint = null;
	}

	// Move right away
	public void setPosition(SimpleVector pos) {
		camera.setPosition(pos);
	}

	public void setLookingPoint(SimpleVector vPos) {
		// Copies the components into the owned vector, so later changes to the caller's vector do
		// not move the target.
		lookingPoint.set(vPos);
		camera.lookAt(lookingPoint);
	}

	public SimpleVector getLookingPoint() {
		return lookingPoint;
	}

	public void tiltToTargetSmoothly(float radians) {
	}

	// Move with anim
	public void moveCameraWithAnim(SimpleVector posFrom, SimpleVector posTo,
			float duration, int easing, int loopCount) {
		animMoveCamera = new Animator3D();
		animMoveCamera.move(posFrom, posTo, duration, easing, loopCount);
	}

	public void moveLookingPointWithAnim(SimpleVector posFrom,
			SimpleVector posTo, float duration, int easing, int loopCount) {
		animMoveLookingPoint = new Animator3D();
		animMoveLookingPoint.move(posFrom, posTo, duration, easing, loopCount);
	}

	public boolean isLookingPointAnimating() {
		return animMoveLookingPoint != null
				&& animMoveLookingPoint.isAnimating();
	}

	// Update; returns true while any animator was active this frame
	public boolean update(float dt) {
		// ANIM
		SimpleVector new_pos_of_cam = camera.getPosition();
		// Both start from the current values, so when only one animator runs, the other target is
		// rewritten with its own current value.
		SimpleVector new_pos_of_look = lookingPoint;
		boolean bUpdated = false;
		if (animMoveCamera != null) {
			// A false return from the animator's update counts as finished, but its last position
			// is still applied before the animator is dropped.
			boolean bFinished = animMoveCamera.update(dt) == false;
			new_pos_of_cam = animMoveCamera.getPos();
			if (bFinished) {
				animMoveCamera = null;
			}
			bUpdated = true;
		}

		if (animMoveLookingPoint != null) {
			boolean bFinished = animMoveLookingPoint.update(dt) == false;
			new_pos_of_look = animMoveLookingPoint.getPos();
			if (bFinished) {
				animMoveLookingPoint = null;
			}
			bUpdated = true;
		}

		if (bUpdated) {
			camera.setPosition(new_pos_of_cam);
			setLookingPoint(new_pos_of_look);
		}
		return bUpdated;
	}

}
