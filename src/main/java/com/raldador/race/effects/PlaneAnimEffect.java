/*
 * A single textured quad that can play a sprite-sheet frame animation, a scale animation, or both,
 * and that hides itself when they end. The setup methods attach a texture or a frame animation,
 * and play or startScaleAnimation make the quad visible. update has to run each frame to advance
 * the animators and apply the scale, and it stops the effect once nothing animates and the dismiss
 * delay has run out.
 */
package com.raldador.race.effects;

import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PlaneAnimEffect extends Object3D {

	private static final long serialVersionUID = 7859659166890811961L;

	// active it or not.
	private boolean active;

	// Animation
	private TextureFrameAnimation animFrame;
	private Animator3D animTransform;

	// Dismiss delay
	private float dismissDelay = -1;

	// constructor
	public PlaneAnimEffect(float sx, float sy, float x, float y, float z) {
		super(2);

		// Quad corners
		SimpleVector a = new SimpleVector(x - sx * 0.5f, y + sy * 0.5f, z);
		SimpleVector b = new SimpleVector(x - sx * 0.5f, y - sy * 0.5f, z);
		SimpleVector c = new SimpleVector(x + sx * 0.5f, y - sy * 0.5f, z);
		SimpleVector d = new SimpleVector(x + sx * 0.5f, y + sy * 0.5f, z);

		// The quad spans sx by sy centred on (x, y, z); u rises with x and v with y, so b at the
		// low corner maps to (0,0) and d at the high corner to (1,1).
		this.addTriangle(c, 1, 0, b, 0, 0, a, 0, 1);
		this.addTriangle(c, 1, 0, a, 0, 1, d, 1, 1);

		this.setTransparency(255);
		this.setCulling(false);

		this.build();
		this.setVisibility(false);
	}

	// set texture
	public void setSingleTexture(String texName) {
		TextureCache3D.addTexture(texName);

		this.setTexture(texName);
	}

	public void setTextureAnimation(String texName, int texCols, int texRows,
			int frameCount, float frameDelay, boolean loop) {
		TextureCache3D.addTexture(texName);

		this.setTexture(texName);
		animFrame = new TextureFrameAnimation(texCols, texRows, frameCount,
				frameDelay, loop);
		animFrame.attachToObject(this);
		// The frame animation is created stopped and only starts in play.
		animFrame.stop();
	}

	// set transform animation
	public void startScaleAnimation(float startScaleFactor,
			float targetScaleFactor, float duration, int easing,
			int loopCount) {
		// create animator if null
		if (animTransform == null) {
			animTransform = new Animator3D();
		}
		animTransform.zoom(startScaleFactor, targetScaleFactor, duration,
				easing, loopCount);
		active = true;
		this.setVisibility(true);
	}

	// set dismiss delay
	public void setDismissDelay(float delay) {
		dismissDelay = delay;
	}

	// play
	public void play() {
		active = true;
		this.setVisibility(true);

		if (animFrame != null) {
			animFrame.start();
		}
	}

	// stop
	public void stop() {
		active = false;
		this.setVisibility(false);

		if (animFrame != null) {
			animFrame.stop();
		}
		if (animTransform != null) {
			animTransform.clearAnimation();
		}
	}

	// is playing ?
	public boolean isPlaying() {
		return this.getVisibility();
	}

	// update
	public void update(float dtime) {
		if (active) {
			boolean animating = false;

			// Frame
			if (animFrame != null) {
				animFrame.update(dtime);
				if (animFrame.isAnimating()) {
					animating = true;
				}
			}

			// Transform
			if (animTransform != null) {
				animTransform.update(dtime);
				if (animTransform.isAnimating()) {
					animating = true;
				}
				float scale = animTransform.getScaleX();
				if (scale < 0)
					scale = 0;
				this.setScale(scale);
			}

			if (dismissDelay >= 0) {
				dismissDelay -= dtime;
			}

			// With dismissDelay at its default of -1 the effect stops as soon as no animator runs;
			// a delay of 0.25 at dt 0.1 keeps it up until the third update drives the delay to
			// -0.05. play does not reset the delay.
			if (!animating && dismissDelay < 0) {
				this.stop();
			}
		}
	}
}
