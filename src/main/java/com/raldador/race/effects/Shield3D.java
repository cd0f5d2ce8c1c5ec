package com.raldador.race.effects;

import com.raldador.race.data.ResDefine;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * Shield bubble behind the player's car, facing the chase camera. Its visibility means "shield on";
 * playHideAnim bursts a second bubble that shows after the shield is already off.
 */
public class Shield3D extends Object3D {
	private static final long serialVersionUID = 4730958310257413316L;

	private final PlaneAnimEffect bubble;
	private final PlaneAnimEffect burst;

	public Shield3D() {
		super(Object3D.createDummyObj());
		bubble = createBubble();
		burst = createBubble();
	}

	private PlaneAnimEffect createBubble() {
		// The car faces +z, so z -2.6 puts the quad just behind its tail.
		PlaneAnimEffect e = new PlaneAnimEffect(4, 3, 0, -0.9f, -2.6f);
		e.setSingleTexture(ResDefine.GameModel.EFFECT_SHIELD);
		e.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		addChild(e);
		return e;
	}

	public void addToWorld(World world) {
		world.addObject(bubble);
		world.addObject(burst);
		world.addObject(this);
	}

	public void update(float dt) {
		bubble.update(dt);
		burst.update(dt);
	}

	@Override
	public boolean getVisibility() {
		return bubble.getVisibility();
	}

	/**
	 * On: the bubble pulses until switched off.
	 */
	@Override
	public void setVisibility(boolean visible) {
		if (visible) {
			bubble.startScaleAnimation(0.95f, 1.05f, 0.6f, 7, 512);
		} else {
			bubble.stop();
		}
	}

	public void playHideAnim() {
		burst.startScaleAnimation(1, 1.8f, 0.3f, 1, 256);
	}
}
