package com.raldador.race.effects;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

/**
 * Flip-book over a sprite sheet of cols x rows cells, read row by row from the top left. The
 * attached object's UVs span the whole sheet; its texture matrix shows one cell at a time.
 */
public class TextureFrameAnimation {

	private final int cols;
	private final int rows;
	private final int frameCount;
	private final float frameDelay;
	private final boolean loop;
	private final Matrix matrix = new Matrix();

	private int frame;
	private float tick;
	private boolean animating;

	public TextureFrameAnimation(int cols, int rows, int frameCount, float frameDelay, boolean loop) {
		this.cols = cols;
		this.rows = rows;
		this.frameCount = frameCount;
		this.frameDelay = frameDelay;
		this.loop = loop;
		matrix.set(0, 0, 1f / cols);
		matrix.set(1, 1, 1f / rows);
		showFrame();
	}

	public void attachToObject(Object3D obj) {
		obj.setTextureMatrix(matrix);
	}

	public void start() {
		frame = 0;
		tick = 0;
		animating = true;
		showFrame();
	}

	public void stop() {
		animating = false;
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Each frame shows for frameDelay; without loop the last one ends the animation.
	 */
	public void update(float dt) {
		if (animating) {
			tick += dt;
			while (animating && tick >= frameDelay) {
				tick -= frameDelay;
				if (++frame >= frameCount) {
					if (loop) {
						frame = 0;
					} else {
						frame = frameCount - 1;
						animating = false;
					}
				}
			}
			showFrame();
		}
	}

	private void showFrame() {
		matrix.set(3, 0, (float) (frame % cols) / cols);
		matrix.set(3, 1, (float) (frame / cols) / rows);
	}
}
