/*
 * Checks that a camera move created in the finish listener of another move reads the camera at the
 * first move's end. A move to x 10 over 1 s is stepped by 0.5 s and then 0.6 s, past its length,
 * and the listener's new move must report x 10.
 */
package com.raldador.camera;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.Camera;

import org.junit.Test;

public class CameraIntervalActionTest {

	@Test
	public void aMoveChainedAtTheEndStartsFromTheFinalPosition() {
		final Camera camera = new Camera();
		final CameraMoveTo[] next = new CameraMoveTo[1];
		CameraMoveTo move = CameraMoveTo.create(10, 0, 0, 1, camera);
		move.setListener(new CameraListener() {
			@Override
			public void actionFinish(Camera camera, CameraFiniteAction action) {
				next[0] = CameraMoveTo.create(5, 0, 0, 1, camera);
			}
		});
		move.onStart();
		move.update(0.5f);
		move.update(0.6f);
		assertEquals(10, next[0].getPosition().x, 1e-4f);
	}
}
