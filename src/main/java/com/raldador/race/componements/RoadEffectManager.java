package com.raldador.race.componements;

import com.raldador.race.data.ResDefine;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

/**
 * Sparks along the sides of a car that scrapes a fence. Only cars given to
 * prepareFenseClashEffect get sparks; calls for other cars are ignored. The sparks are particles
 * of the race's ParticleManager, which updates them.
 */
public class RoadEffectManager {

	private ParticleManager particles;
	// left and right emitters of each prepared car
	private final HashMap<CarModelGame, ParticleEmitor[]> sparks = new HashMap<CarModelGame, ParticleEmitor[]>();

	public RoadEffectManager(ParticleManager particles) {
		this.particles = particles;
	}

	public void prepareFenseClashEffect(CarModelGame car) {
		sparks.put(car, new ParticleEmitor[] { createSparks(car, -1), createSparks(car, 1) });
	}

	/**
	 * 1 turns the sparks of a side on; 0 or -1 turns them off.
	 */
	public void playFenseClashEffect(CarModelGame car, int left, int right) {
		ParticleEmitor[] e = sparks.get(car);
		if (e != null) {
			play(e[0], left == 1);
			play(e[1], right == 1);
		}
	}

	private static void play(ParticleEmitor emitor, boolean on) {
		if (!on) {
			emitor.disable();
		} else if (!emitor.getActive()) {
			emitor.enable();
		}
	}

	/**
	 * Side -1 is the car's left (-x), 1 its right. Sparks fly outward, up and back, and fall.
	 */
	private ParticleEmitor createSparks(CarModelGame car, int side) {
		ParticleEmitor e = ParticleEmitor.createEmitor(particles, ResDefine.GameModel.EFFECT_PICK_GOLD_B,
				0, 0.2f, 0.5f, 0.15f, 0.3f, 40, 60, new SimpleVector(0, 0.1f, car.info.carLength * 0.3f), 0, false, 1);
		e.setVelocityInfo(new SimpleVector(0, 0, 0), new SimpleVector(side * 2, 3, -8), new SimpleVector(1, 1, 1));
		e.setForce(new SimpleVector(0, -20, 0));
		e.translate(side * car.info.carWidth * 0.5f, -0.2f, 0);
		car.body.addChild(e);
		particles.addEmitor(e);
		return e;
	}
}
