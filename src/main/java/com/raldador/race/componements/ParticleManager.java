/*
 * Keeps 64 particles in the world for its whole life and lends them out, with a hidden particle
 * counting as free. Each registered emitter carries a dummy child, its probe, which emit uses to
 * turn emitter-local offsets into world points. update first lets every active emitter spawn its
 * count from the pool, then advances all visible particles.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.HashMap;
import java.util.Map;

/**
 * A fixed pool of particles in the world, spawned by the registered emitters. A hidden particle
 * is free for reuse.
 */
public class ParticleManager {

	/**
	 * When all 64 are visible, obtain returns null and the rest of that frame's spawns are
	 * dropped.
	 */
	private static final int MAX_PARTICLES = 64;

	private final World world;
	private final Particle[] pool = new Particle[MAX_PARTICLES];
	// Each emitter with a dummy child that maps emitter-local points to world space.
	private final HashMap<ParticleEmitor, Object3D> emitors = new HashMap<ParticleEmitor, Object3D>();

	public ParticleManager(World world) {
		this.world = world;
		for (int i = 0; i < pool.length; i++) {
			pool[i] = new Particle();
			world.addObject(pool[i]);
		}
	}

	/**
	 * The probe must be a child so its world position follows the emitter's moves and turns.
	 */
	public void addEmitor(ParticleEmitor emitor) {
		TextureCache3D.addTexture(emitor.getTexture());
		Object3D probe = Object3D.createDummyObj();
		emitor.addChild(probe);
		emitors.put(emitor, probe);
	}

	public void update(float dt) {
		for (Map.Entry<ParticleEmitor, Object3D> e : emitors.entrySet()) {
			if (e.getKey().getActive()) {
				// The emitter's update returns how many particles to spawn now. With 3 requested
				// and only 1 free, one is emitted and the loop stops.
				for (int n = e.getKey().update(dt); n > 0; n--) {
					Particle p = obtain();
					if (p == null) {
						break;
					}
					emit(e.getKey(), e.getValue(), p);
				}
			}
		}
		for (Particle p : pool) {
			if (p.getVisibility()) {
				p.update(dt);
			}
		}
	}

	public void cleanup() {
		for (Particle p : pool) {
			world.removeObject(p);
		}
		emitors.clear();
	}

	private Particle obtain() {
		for (Particle p : pool) {
			if (!p.getVisibility()) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Starts p at a random point of the emitter's ellipsoid shell (radius minEmitterRange..1).
	 * tangentVelocity.z pushes it outward from the emitter's centre.
	 */
	private void emit(ParticleEmitor e, Object3D probe, Particle p) {
		SimpleVector center = e.getTransformedCenter();
		float x = Utils.randomInRange(-1f, 1f);
		float y = Utils.randomInRange(-1f, 1f);
		float z = Utils.randomInRange(-1f, 1f);
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		// Scales the cube point onto a shell. For example, x=0.6, y=0, z=0.8 gives len 1, and a
		// draw of 0.5 puts the point at (0.3, 0, 0.4) before the ellipsoid stretch. A len of 0
		// leaves it at the centre.
		float r = len > 0 ? Utils.randomInRange(e.minEmitterRange, 1f) / len : 0;
		SimpleVector at = toWorld(probe, x * r * e.ellipsoid.x, y * r * e.ellipsoid.y, z * r * e.ellipsoid.z);

		SimpleVector velocity = toWorld(probe, e.localVelocity.x, e.localVelocity.y, e.localVelocity.z);
		// Subtracting the centre keeps only the turned direction of localVelocity and drops the
		// emitter's position.
		velocity.sub(center);
		velocity.add(e.worldVelocity);
		SimpleVector out = at.calcSub(center);
		float d = out.length();
		// The guard skips a zero-length push rather than divide by zero.
		if (d > 0) {
			out.scalarMul(e.tangentVelocity.z / d);
			velocity.add(out);
		}
		velocity.add(spread(e.rndVelocity));
		SimpleVector force = spread(e.rndForce);
		force.add(e.force);

		p.initParticle(e, Utils.randomInRange(e.minSize, e.maxSize), Utils.randomInRange(e.minEnergy, e.maxEnergy),
				velocity, e.angularVelocity + Utils.randomInRange(0f, e.rndAngularVelocity),
				e.rndRotation ? Utils.randomInRange(0f, (float) Math.PI * 2) : 0, e.growSize, force, e.damping,
				e.colorAnims_R, e.colorAnims_G, e.colorAnims_B, e.colorAnims_A, e.moveScale);
		p.translate(at);
	}

	private static SimpleVector toWorld(Object3D probe, float x, float y, float z) {
		// Without clearing, each translate would add to the last point and the probe would drift
		// further on every call.
		probe.clearTranslation();
		probe.translate(x, y, z);
		return probe.getTransformedCenter();
	}

	/**
	 * A random vector within plus or minus range on each axis.
	 */
	private static SimpleVector spread(SimpleVector range) {
		return new SimpleVector(Utils.randomInRange(-range.x, range.x), Utils.randomInRange(-range.y, range.y),
				Utils.randomInRange(-range.z, range.z));
	}
}
