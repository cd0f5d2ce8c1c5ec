package com.raldador.race.componements;

import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.MissileWarnEffect;
import com.raldador.race.effects.PlaneAnimEffect;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Missiles. Each flies along the road from where it was fired, faster than any car, homes onto the
 * nearest car ahead of its shooter and hits it on contact. While one flies at the player, the
 * warning blinks and the shield button shows. startMissile may come from the UI thread, so it and
 * update are synchronized; the 3D objects are made in update, on the GL thread.
 */
public class DynaObjManager {

	/** Road units per second; the cars reach about 80 with nitro. */
	private static final float SPEED = 150;
	/** How far ahead a target is searched for; a missile flies 1.5 times as far before it is lost. */
	private static final float RANGE = 200;
	/** Height above the road (y points down). */
	private static final float HEIGHT = 0.8f;

	private final JPCTGameView3D view;
	private final World world;
	private final ArrayList<Missile> missiles = new ArrayList<Missile>();
	private final MissileWarnEffect warn = new MissileWarnEffect();
	private boolean warning = false;

	private static class Missile {
		PlaneAnimEffect obj;
		boolean flying;
		CarModelGame shooter;
		CarModelGame target;
		float distance;
		float offset;
		float flight;
	}

	public DynaObjManager(JPCTGameView3D view) {
		this.view = view;
		world = view.getWorld();
	}

	/**
	 * distance is the travelled distance (laps included) and offset the lateral offset where the
	 * missile starts.
	 */
	public synchronized void startMissile(float distance, float offset, CarModelGame shooter) {
		Missile m = null;
		for (Missile f : missiles) {
			if (!f.flying) {
				m = f;
				break;
			}
		}
		if (m == null) {
			m = new Missile();
			missiles.add(m);
		}
		m.shooter = shooter;
		m.target = null;
		m.distance = distance;
		m.offset = offset;
		m.flight = 0;
		m.flying = true;
	}

	public synchronized void update(float dt) {
		boolean atPlayer = false;
		for (Missile m : missiles) {
			if (!m.flying) {
				continue;
			}
			if (m.obj == null) {
				m.obj = new PlaneAnimEffect(1, 1, 0, 0, 0);
				m.obj.setSingleTexture(ResDefine.GameModel.EFFECT_MISSILE);
				m.obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
				world.addObject(m.obj);
			}
			if (m.target == null || m.target.isDeath() || !m.target.getVisibility()) {
				aim(m);
			}
			float step = SPEED * dt;
			if (m.target != null) {
				float gap = gap(m, m.target);
				// Steers sideways so that it meets the target's offset when it reaches the car.
				m.offset += (m.target.offset - m.offset) * Math.min(1, step / Math.max(gap, step));
				if (gap - step <= m.target.getCarBody().getCarLength() * 0.5f) {
					m.target.onAttackedByMissile();
					m.flying = false;
				}
			}
			m.distance += step;
			m.flight += step;
			if (m.flight > RANGE * 1.5f) {
				m.flying = false;
			}
			m.obj.setVisibility(m.flying);
			if (m.flying) {
				place(m);
				atPlayer |= m.target == view.player;
			}
		}
		if (atPlayer != warning) {
			warning = atPlayer;
			if (atPlayer) {
				// The missile comes from behind, the lower place of the warning.
				warn.start(false);
				view.getUI().showShield();
			} else {
				warn.stop();
				view.getUI().closeShield();
			}
		}
	}

	/**
	 * Draws the warning; call after the world is drawn.
	 */
	public void render(FrameBuffer fb, float dt) {
		warn.update(fb, dt);
	}

	public synchronized void cleanup() {
		for (Missile m : missiles) {
			if (m.obj != null) {
				world.removeObject(m.obj);
			}
		}
		missiles.clear();
		warn.stop();
	}

	/** The nearest visible, living car ahead within RANGE, other than the shooter, or null. */
	private void aim(Missile m) {
		m.target = null;
		float best = RANGE;
		for (CarModelGame c : view.getCarList()) {
			float gap = gap(m, c);
			if (c != m.shooter && !c.isDeath() && c.getVisibility() && gap > 0 && gap < best) {
				best = gap;
				m.target = c;
			}
		}
	}

	/** Lap distance from the missile forward to the car, within half a lap either way. */
	private float gap(Missile m, CarModelGame c) {
		float full = view.getRoadInfo().fullDistance;
		float g = (c.distanceAbs - m.distance % full) % full;
		if (g < -full / 2) {
			g += full;
		} else if (g >= full / 2) {
			g -= full;
		}
		return g;
	}

	/** On the road at the missile's distance and offset, facing along the road like the cars. */
	private void place(Missile m) {
		RoadInfo road = view.getRoadInfo();
		WayPoint wp = road.getLastWayPoint(m.distance);
		SimpleVector pos = wp.posAside(road.getForward(m.distance), -m.offset);
		m.obj.clearTranslation();
		m.obj.translate(pos.x, pos.y - HEIGHT, pos.z);
		m.obj.clearRotation();
		m.obj.rotateY((float) Math.PI / 2 - wp.angleH);
	}
}
