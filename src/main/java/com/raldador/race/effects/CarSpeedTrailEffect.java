package com.raldador.race.effects;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.Object3D;

/**
 * Exhaust flame at the tail of a car body, placed from the car's length and exhaust offset. It
 * flickers until stopped.
 */
public class CarSpeedTrailEffect extends PlaneAnimEffect {
	private static final long serialVersionUID = -3094417263512990873L;

	public CarSpeedTrailEffect(CarInfo info) {
		// The body faces +z, so its tail is at -carLength / 2; negative y is up.
		super(1.2f, 0.8f, info.offset_x, info.offset_y - 0.4f, info.offset_z - info.carLength * 0.5f);
		setTextureAnimation(ResDefine.GameModel.EFFECT_SPEED_TRAIL, 2, 2, 4, 0.05f, true);
		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
	}

	/**
	 * Mode 4 (nitro) shows a larger flame than the boosts.
	 */
	public void play(int mode) {
		setScale(mode == 4 ? 1.6f : 1);
		play();
	}
}
