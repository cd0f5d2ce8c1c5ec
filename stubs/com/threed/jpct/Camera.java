// Headless stand-in for the jPCT renderer class Camera.
package com.threed.jpct;

/**
 * Position and viewing direction of a World's view; it looks along +z at first.
 */
public class Camera {
	/** moveCamera mode: backwards, against the viewing direction. */
	public static final int CAMERA_MOVEOUT = 2;

	private SimpleVector position = new SimpleVector();
	private SimpleVector direction = new SimpleVector(0, 0, 1);
	private float fov;

	/** A copy of the position. */
	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public void setPosition(SimpleVector pos) {
		position.set(pos);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	/** Turns the view towards target; a target on the position keeps the direction. */
	public void lookAt(SimpleVector target) {
		SimpleVector d = target.calcSub(position);
		if (d.length() > 0) {
			direction = d.normalize();
		}
	}

	/** Takes the viewing direction from the object's world rotation (its +z axis). */
	public void align(Object3D obj) {
		direction = obj.worldMatrix().transform(new SimpleVector(0, 0, 1), 0).normalize();
	}

	/** Only CAMERA_MOVEOUT is supported. */
	public void moveCamera(int mode, float dist) {
		if (mode != CAMERA_MOVEOUT) {
			throw new UnsupportedOperationException("camera mode " + mode);
		}
		SimpleVector back = new SimpleVector(direction);
		back.scalarMul(-dist);
		position.add(back);
	}

	public void setFovAngle(float fov) {
		this.fov = fov;
	}
}
