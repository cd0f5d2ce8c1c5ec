package com.raldador.race.effects;

import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;

/**
 * Tween with three channels: move (a vector), rotate (radians) and zoom (a scale). Easing is the
 * easeType of Utils.interpolate; loop 512 repeats, any other value plays once and holds the end
 * value. A channel keeps its last value until clearAnimation().
 */
public class Animator3D {

	private static final int LOOP = 512;

	private final Channel moving = new Channel(3);
	private final Channel rotating = new Channel(1);
	private final Channel zooming = new Channel(1);

	public void move(SimpleVector from, SimpleVector to, float duration, int easing, int loop) {
		moving.start(new float[] { from.x, from.y, from.z }, new float[] { to.x, to.y, to.z }, duration, easing, loop);
	}

	public void rotate(float from, float to, float duration, int easing, int loop) {
		rotating.start(new float[] { from }, new float[] { to }, duration, easing, loop);
	}

	public void zoom(float from, float to, float duration, int easing, int loop) {
		zooming.start(new float[] { from }, new float[] { to }, duration, easing, loop);
	}

	/**
	 * Advances every channel; true while any of them still runs.
	 */
	public boolean update(float dt) {
		return moving.update(dt) | rotating.update(dt) | zooming.update(dt);
	}

	public boolean isAnimating() {
		return moving.running || rotating.running || zooming.running;
	}

	public boolean isMoving() {
		return moving.on;
	}

	public boolean isRotating() {
		return rotating.on;
	}

	public boolean isZooming() {
		return zooming.on;
	}

	public SimpleVector getPos() {
		return new SimpleVector(moving.cur[0], moving.cur[1], moving.cur[2]);
	}

	public float getRotation() {
		return rotating.cur[0];
	}

	public float getScaleX() {
		return zooming.cur[0];
	}

	public float getScaleY() {
		return zooming.cur[0];
	}

	/**
	 * The zoom scales both axes (the type of Utils.resizeRect).
	 */
	public int getScaleAxis() {
		return -1;
	}

	public void clearAnimation() {
		moving.on = moving.running = false;
		rotating.on = rotating.running = false;
		zooming.on = zooming.running = false;
	}

	private static class Channel {
		final float[] cur;
		private float[] from;
		private float[] to;
		private float time;
		private float duration;
		private int easing;
		private boolean loop;
		boolean on;
		boolean running;

		Channel(int size) {
			cur = new float[size];
		}

		void start(float[] from, float[] to, float duration, int easing, int loop) {
			this.from = from;
			this.to = to;
			this.duration = duration;
			this.easing = easing;
			this.loop = loop == LOOP;
			time = 0;
			on = running = true;
			apply();
		}

		boolean update(float dt) {
			if (running) {
				time += dt;
				if (time >= duration) {
					if (loop && duration > 0) {
						time %= duration;
					} else {
						time = duration;
						running = false;
					}
				}
				apply();
			}
			return running;
		}

		private void apply() {
			float t = Utils.interpolate(duration > 0 ? time / duration : 1, easing, 0);
			for (int i = 0; i < cur.length; i++) {
				cur[i] = Utils.lerp(from[i], to[i], t);
			}
		}
	}
}
