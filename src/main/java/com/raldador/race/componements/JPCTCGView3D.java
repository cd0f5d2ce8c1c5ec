package com.raldador.race.componements;

import android.os.Message;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraMoveTo;
import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.CGView;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

import speedbase.android.realbotou.com.Angle;
import speedbase.android.realbotou.com.RoadInfo;

/**
 * Intro CG: the player's car chased by the police on the first level's map. Each shot is a camera
 * action run on a rig camera in the road frame of its anchor (the player, or a fixed point); when
 * it ends the shot's CG_CAMERA message goes to CGView, and the next shot starts when a
 * CGBlinkBlack calls changeCamera (from the 2D thread). init and update run on the GL thread.
 */
public class JPCTCGView3D extends JPCTView3D {
	static final int INTRO = -1;
	static final int NONE = -2;
	static final int POLICE_CAR = 1;
	static final float START = 40;
	/** Seconds of game time from the road-block shot's start to the player's hit. */
	static final float HIT_TIME = 2.1f;
	static final float SLOW_TIME = 3f;
	static final float SLOW_RATE = 0.25f;
	static final String SIREN = "sound/game_police.ogg";

	public CarModelCG player = null;
	/** Chasers 0 and 1, road block 2 and 3. */
	private CarModelCG[] police = new CarModelCG[4];
	/** Cars that move and collide; the road block joins at its shot. */
	private ArrayList<CarModelCG> cars = new ArrayList<CarModelCG>();
	private CGView cgView;
	private SceneA scene = null;
	private RoadInfo road = null;
	private Camera camera = null;
	private Camera rig = new Camera();
	private CameraFiniteAction action = null;
	/** Fixed anchor of the shot, or null to follow the player. */
	private SimpleVector anchor = null;
	private float heading = 0;
	private float slow_time = 0;
	private volatile int next_shot = INTRO;

	public JPCTCGView3D(CGView cgView) {
		this.cgView = cgView;
	}

	@Override
	protected void init(JPCTSurfaceView view, FrameBuffer fb) {
		super.init(view, fb);
		GameConfig config = GameConfig.instance();
		scene = new SceneA();
		try {
			scene.loadMap(config.getLevelInfo(0), scene.loadComponent(config.getMapFile(0)), getWorld(), fb);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		road = scene.getRoadInfo();
		post(3, 40);
		player = new CarModelCG(getWorld(), config.getCarInfo(UserData.instance().getSelectCar()), this, road);
		player.setPlayer();
		player.place(START, 0, 0);
		cars.add(player);
		for (int i = 0; i < police.length; i++) {
			CarModelCG car = new CarModelCG(getWorld(), config.getCarInfo(POLICE_CAR), this, road);
			police[i] = car;
			if (i < 2) {
				car.place(START - 12 - 8 * i, i == 0 ? -3.5f : 3.5f, 0);
				cars.add(car);
			} else {
				car.speed = 0;
				car.setTargetSpeed(0, 0);
				car.show(false);
			}
			post(3, 52 + 12 * i);
		}
		for (CarModelCG car : cars)
			car.setMoveStart(false);
		heading = player.angleH;
		camera = getWorld().getCamera();
		getWorld().compileAllObjects();
		cgView.postMessage(4);
	}

	private void post(int what, int arg) {
		cgView.postMessage(Message.obtain(null, what, arg, 0));
	}

	/** Called when a blink has turned the screen black: the next update starts shot cgId. */
	public void changeCamera(int cgId) {
		next_shot = cgId;
	}

	/** Slow motion for SLOW_TIME seconds (the player hit a car), or back to normal. */
	public void setCarUpdateSlowTime(boolean slow) {
		slow_time = slow ? SLOW_TIME : 0;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (slow_time > 0) {
			slow_time -= dt;
			dt *= SLOW_RATE;
		}
		int shot = next_shot;
		if (shot != NONE) {
			next_shot = NONE;
			startShot(shot);
		}
		for (CarModelCG car : cars) {
			if (car != player)
				car.npcRobot(dt, player);
			car.update(dt, cars);
		}
		scene.update(dt);
		scene.updateAnimObjects(dt);
		action.update(dt);
		SimpleVector target = player.getPos();
		if (anchor == null)
			heading += Angle.norm(player.angleH - heading) * Math.min(1, dt * 3);
		camera.setPosition(toWorld(anchor != null ? anchor : target, rig.getPosition()));
		camera.lookAt(toWorld(target, action.getLookAt()));
	}

	/** The point rel of the road frame (x forward, z across, y down) at base, turned by heading. */
	private SimpleVector toWorld(SimpleVector base, SimpleVector rel) {
		float c = (float) Math.cos(heading), s = (float) Math.sin(heading);
		return new SimpleVector(base.x + rel.x * c - rel.z * s, base.y + rel.y, base.z + rel.x * s + rel.z * c);
	}

	private void startShot(int shot) {
		anchor = null;
		switch (shot) {
		case INTRO: // in front of the player, the police behind
			for (CarModelCG car : cars)
				car.setMoveStart(true);
			SoundManager.instance().playSound(SIREN, true);
			orbit(20, 8, 12, -25, 5, 9, 3f, CGView.CG_CAMERA_0);
			break;
		case CGView.CG_CAMERA_0: // behind the police, who close in
			for (int i = 0; i < 2; i++) {
				police[i].setTargetSpeed(police[i].normal_speed * 1.1f, 2.5f);
				police[i].setTargetOffset(i == 0 ? -2.5f : 2.5f);
			}
			orbit(180, 12, 30, 175, 8, 24, 2.5f, CGView.CG_CAMERA_1);
			break;
		case CGView.CG_CAMERA_1: // the player boosts past the camera, which pans back to the police
			player.setTargetSpeed(player.normal_speed * 1.4f, 2.5f);
			rig.setPosition(4, -1.2f, 7);
			CameraFiniteAction move = CameraMoveTo.create(-14, 0, 0, 2.5f, rig);
			move.lookAt(0, 0, 0);
			run(move, CGView.CG_CAMERA_6);
			break;
		case CGView.CG_CAMERA_6: // high above the chase
			orbit(200, 40, 35, 160, 55, 45, 2f, CGView.CG_CAMERA_2);
			break;
		case CGView.CG_CAMERA_2: // a road block ahead, seen from beyond it
			float ahead = player.distance + player.speed * 1000 * HIT_TIME;
			for (int i = 2; i < 4; i++) {
				police[i].place(ahead, i == 2 ? -1.5f : 1.5f, 0);
				police[i].show(true);
				cars.add(police[i]);
			}
			anchor = new SimpleVector(police[2].getPos());
			heading = road.getLastWayPoint(ahead).angleH;
			orbit(25, 6, 14, 40, 8, 11, 2.5f, CGView.CG_CAMERA_3);
			break;
		case CGView.CG_CAMERA_3: // the rammed police cars tumble, in slow motion
			orbit(40, 5, 10, 80, 10, 14, 2f, CGView.CG_CAMERA_4);
			break;
		case CGView.CG_CAMERA_4: // behind the player; the chasers fall back
			for (int i = 0; i < 2; i++)
				police[i].setTargetSpeed(police[i].normal_speed * 0.6f, 0);
			orbit(180, 10, 12, 185, 14, 16, 2.5f, CGView.CG_CAMERA_7);
			break;
		case CGView.CG_CAMERA_7: // in front of the player
			orbit(-20, 6, 11, 20, 8, 13, 2.5f, CGView.CG_CAMERA_8);
			break;
		case CGView.CG_CAMERA_8: // the camera cranes up while the last story plays
			cgView.postMessage(CGView.CG_CAMERA_9);
			orbit(180, 10, 12, 180, 45, 40, 5f, CGView.CG_CAMERA_5);
			break;
		}
	}

	private void orbit(float x, float y, float length, float toX, float toY, float toLength, float time, int next) {
		run(CameraRotateTo.create(x, y, length, toX, toY, toLength, time, rig), next);
	}

	/** Starts the shot's camera action; its end posts next. */
	private void run(CameraFiniteAction shot, final int next) {
		shot.setListener(new CameraListener() {
			@Override
			public void actionFinish(Camera camera, CameraFiniteAction action) {
				cgView.postMessage(next);
			}
		});
		shot.onStart();
		action = shot;
	}

	@Override
	public void cleanUp() {
		player.removeFromWorld();
		for (CarModelCG car : police)
			car.removeFromWorld();
		scene.clear();
		super.cleanUp();
	}
}
