// Headless stand-in for the jPCT renderer class World.
package com.threed.jpct;

import java.util.Vector;

/**
 * The scene: its objects, ambient light and one Camera. Nothing is drawn.
 */
public class World {
	private final Vector<Object3D> objects = new Vector<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	/** Returns the object's index in the scene. */
	public int addObject(Object3D obj) {
		objects.add(obj);
		return objects.size() - 1;
	}

	public void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public void removeAll() {
		objects.clear();
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	/** Nothing to upload headless. */
	public void compileAllObjects() {
	}

	/** Headless: the 3D scene is not drawn. */
	public void renderScene(FrameBuffer fb) {
	}

	/** Headless: the 3D scene is not drawn. */
	public void draw(FrameBuffer fb) {
	}
}
