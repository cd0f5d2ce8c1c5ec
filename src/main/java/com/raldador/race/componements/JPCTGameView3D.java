package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.Camera3D;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.XDReader;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;

import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;

/**
 * The race. init loads the level on the GL thread and reports progress (GameView messages 3 and
 * 4); then the story wait, the start countdown, racing and the end follow. Level types: 1 lap race,
 * 2 police knock-out, 3 drift task, 4 destroy passers, 5 gold fever. Race time is the sum of the
 * frames' dt. Touches and item requests from other threads are only recorded and applied in
 * update.
 */
public class JPCTGameView3D extends JPCTView3D {
	private static final int WAITING = 0, COUNTDOWN = 1, RACING = 2, ENDING = 3;
	/** Seconds from the end of the race to the result message. */
	private static final float RESULT_DELAY = 3;
	private static final int PASSERS_SHOWN = 6;
	private static final float DRIFT_GAUGE_FULL = 210;

	public CarModelGame player = null;
	public LevelInfo level = null;
	public int total_round = 0;
	/** Racers still in the race (leader first after each frame) and the passers on show. */
	public ArrayList<CarModelGame> cars = new ArrayList<CarModelGame>();
	public DynaObjManager dynaObjManager = null;

	private GameStateView parent;
	private int levelNo;
	private int racerCount;
	private GameViewUI ui = null;
	private SceneA scene;
	private RoadInfo roadInfo;
	private ParticleManager particles;
	private RoadEffectManager roadEffects;
	private RoadItemManager roadItems;
	private RoadGoldManager roadGold;
	private RoadRobotCarManager robots = null;
	private ArrayList<CarPoliceModelGame> police = new ArrayList<CarPoliceModelGame>();
	private Camera3D camera;

	private volatile int state = WAITING;
	private volatile boolean paused = false;
	private volatile boolean storyDone = false;
	private float countdown;
	private float raceTime = 0;
	private GameResult result = null;
	private float resultDelay;

	private int gold = 0;
	private int destroyed = 0;
	private float driftScore = 0;
	private float driftAt;
	private float driftLength = 0;
	private int driftCombo = 0;
	private float gauge = 0;

	private float knockTime;
	private boolean chasing = false;
	private int tipId;
	private float tipTime = 0;

	private volatile int leftPointer = -1;
	private volatile int rightPointer = -1;
	private volatile int tapped = 0;
	private volatile int pendingItem = -1;
	private volatile float tilt = 0;
	private float steer = 0;
	private int turnDir = 0;

	private boolean nosOn = false;
	private PowerItemEventAcc accEvent = null;
	private PowerItemEventAcc speedAccEvent = null;
	private float camBack = ConfigDebug.car_normal_back;
	private float camTop = ConfigDebug.car_normal_top;
	private float camSide = 0;
	private float shakeAmp = 0;
	private float shakeTime = 0;

	public JPCTGameView3D(GameStateView parent) {
		this.parent = parent;
	}

	@Override
	protected void init(JPCTSurfaceView view, FrameBuffer fb) {
		super.init(view, fb);
		GameConfig config = GameConfig.instance();
		levelNo = UserData.instance().getCurrentLevel();
		String mapFile;
		if (levelNo >= 1000) {
			level = config.getCombatLevelInfo(levelNo - 1000);
			mapFile = config.getCombatMapFile(levelNo - 1000);
		} else {
			level = config.getLevelInfo(levelNo);
			mapFile = config.getMapFile(levelNo);
		}
		total_round = level.round;
		for (String atlas : ResDefine.GameTexRes.RACE_ATLASES) {
			BlitDataCache.load(atlas);
		}
		post(3, 10, null);

		scene = new SceneA();
		try {
			scene.loadMap(level, scene.loadComponent(mapFile), getWorld(), fb);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		roadInfo = scene.getRoadInfo();
		post(3, 40, null);

		// Both managers must exist before the first car is built.
		particles = new ParticleManager(getWorld());
		roadEffects = new RoadEffectManager(particles);
		CarInfo info = config.getCarInfo(UserData.instance().getSelectCar()).clone();
		info.applyAttr();
		player = new CarModelGame(getWorld(), info, CarType.Player, this, roadInfo);
		player.setNormalSmokeEmitor(particles);
		cars.add(player);
		XDReader reader = XDReader.create("data/" + level.ai_info);
		if (reader != null) {
			for (int i = 0; i < reader.getRecordCount(); i++) {
				AIControlSpeed ai = new AIControlSpeed(reader);
				CarModelGame npc = new CarModelGame(getWorld(), config.getCarInfo(ai.getCarType()).clone(),
						CarType.Opponent, this, roadInfo);
				npc.setAI(ai);
				cars.add(npc);
			}
			reader.close();
		}
		// The player starts last; each opponent starts 10 further on, on alternate sides.
		for (int i = 0; i < cars.size(); i++) {
			cars.get(i).place(20 + i * 10, i == 0 ? 0 : (i % 2 == 0 ? -3 : 3), 0);
		}
		racerCount = cars.size();
		post(3, 70, null);

		if (level.level_type == 2) {
			for (int side : new int[] { CarPoliceModelGame.CAR_LEFT, CarPoliceModelGame.CAR_RIGHT }) {
				CarPoliceModelGame p = new CarPoliceModelGame(getWorld(), config.getCarInfo(0).clone(), CarType.Police,
						this, roadInfo, side);
				p.place(5, side * 3, 0);
				police.add(p);
			}
		} else if (level.level_type == 4) {
			robots = new RoadRobotCarManager(getWorld(), this, roadInfo, level);
			robots.populateRobotCarOnRoad();
			updatePassers();
		}
		sortCars();

		ui = new GameViewUI(level, racerCount, total_round, parent);
		ui.reset(level, 0);
		ui.onSettingControlModeChanged(GameSettings.instance().getControlMode());
		roadItems = new RoadItemManager(roadInfo, getWorld());
		roadItems.setPowerupItemProfiles(level.roadItems);
		roadGold = new RoadGoldManager(this);
		// Gold layouts exist for career levels only.
		if (levelNo < 1000) {
			roadGold.populateGoldOnRoad(levelNo);
		}
		dynaObjManager = new DynaObjManager(this);
		camera = new Camera3D(getWorld());
		updateCamera(1);
		getWorld().compileAllObjects();
		post(3, 100, null);
		post(4, 0, null);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (paused) {
			return;
		}
		if (state == WAITING) {
			if (storyDone) {
				state = COUNTDOWN;
				countdown = 3;
				ui.startgameCountDown(countdown, this);
				SoundManager.instance().playSound("sound/voice_start.ogg");
			}
		} else if (state == COUNTDOWN) {
			countdown -= dt;
			if (countdown <= 0) {
				state = RACING;
				if (level.level_type == 2) {
					restartKnockOut();
				}
			}
		} else {
			race(dt);
		}
		scene.updateAnimObjects(dt);
		updateCamera(dt);
		refreshHud();
		ui.update(dt);
	}

	@Override
	protected void afterRender(float dt) {
		ui.render(getFrameBuffer());
		dynaObjManager.render(getFrameBuffer(), dt);
	}

	@Override
	public void cleanUp() {
		ui.cleanUp();
		dynaObjManager.cleanup();
		particles.cleanup();
		scene.clear();
		super.cleanUp();
	}

	private void race(float dt) {
		boolean racing = state == RACING;
		if (racing) {
			raceTime += dt;
			steer(dt);
			applyTap();
		}
		if (robots != null) {
			updatePassers();
		}
		player.playerDrive(dt);
		ArrayList<CarModelGame> hitList = cars;
		if (!police.isEmpty()) {
			hitList = new ArrayList<CarModelGame>(cars);
			hitList.addAll(police);
		}
		player.update(dt, hitList);
		for (int i = 0; i < cars.size(); i++) {
			CarModelGame c = cars.get(i);
			if (c != player) {
				c.npcRobot(dt, player);
				c.update(dt, cars);
			}
		}
		CarModelGame last = cars.get(cars.size() - 1);
		for (CarPoliceModelGame p : police) {
			p.npcRobot(dt, last);
			p.update(dt, last);
		}
		sortCars();
		roadItems.update(dt);
		roadGold.update(dt, player);
		scene.update(dt);
		particles.update(dt);
		dynaObjManager.update(dt);
		if (tipTime > 0 && (tipTime -= dt) <= 0) {
			ui.showKnockoutTips(tipId, false);
		}
		if (racing) {
			rules(dt);
			if (state == RACING) {
				teach();
			}
		} else if (result != null && (resultDelay -= dt) <= 0) {
			post(1, 0, result);
			result = null;
		}
	}

	/** Held buttons (control mode 1) or the tilt (mode 2) steer; a held button also drifts. */
	private void steer(float dt) {
		boolean tiltMode = GameSettings.instance().getControlMode() == 2;
		int dir = (rightPointer >= 0 ? 1 : 0) - (leftPointer >= 0 ? 1 : 0);
		steer = tiltMode ? tilt : dir;
		if (tiltMode) {
			dir = 0;
		}
		if (dir != turnDir) {
			turnDir = dir;
			if (dir == 0) {
				player.stopTurnAction();
			} else {
				player.startTurnAction(dir < 0);
			}
		}
		if (steer != 0) {
			player.turn(steer * ConfigDebug.car_control_offset * dt);
		}
	}

	/** Camera button and item buttons tapped since the last frame, then a requested item. */
	private void applyTap() {
		int tap = tapped;
		tapped = 0;
		if (tap == 3) {
			int mode = GameSettings.instance().getViewMode() == 0 ? 1 : 0;
			GameSettings.instance().setViewMode(mode);
			player.onSettingViewModeChanged(mode);
		} else if (tap >= 5) {
			int i = tap - 5;
			boolean cooling = i == 0 ? ui.missleStartTime > 0 : i == 1 && (ui.gasStartTime > 0 || player.isGasReleasing());
			if (UserData.instance().getItemCount(i) <= 0) {
				post(7, i, null);
			} else if (!cooling) {
				applyItem(i);
			}
		}
		int item = pendingItem;
		pendingItem = -1;
		if (item >= 0) {
			applyItem(item);
		}
	}

	private void applyItem(int i) {
		if (!UserData.instance().addItem(i, -1)) {
			return;
		}
		ui.refreshPowerItems();
		if (i == 0) {
			player.doMissile();
			ui.startMissleCD(raceMillis());
		} else if (i == 1) {
			player.releaseGas(true);
			ui.startGasCD(raceMillis());
		} else {
			player.doShield();
			ui.closeShield();
		}
	}

	/** Win or loss by level type. */
	private void rules(float dt) {
		int type = level.level_type;
		if (type == 1 && player.getRound() >= total_round) {
			endRace();
		} else if (type == 2) {
			knockOut(dt);
		} else if (type == 4 && destroyed >= level.star_level_3) {
			endRace();
		} else if (type >= 3 && level.time > 0 && raceTime >= level.time) {
			endRace();
		}
	}

	/**
	 * When the countdown runs out the police chase the last car. A last car other than the player is
	 * out at once (knock-out tip 1); a last player is out when a police car draws level, unless it is
	 * no longer last by then, in which case the car now last is out (tip 0, a breakthrough).
	 */
	private void knockOut(float dt) {
		knockTime -= dt;
		CarModelGame last = cars.get(cars.size() - 1);
		if (chasing) {
			if (last != player) {
				eliminate(last, 0);
			} else {
				for (CarPoliceModelGame p : police) {
					if (p.distance >= player.distance - 1) {
						eliminate(player, 0);
						break;
					}
				}
			}
		} else if (knockTime <= 0) {
			chasing = true;
			for (CarPoliceModelGame p : police) {
				p.changePoliceState(CarPoliceModelGame.STATE_CHASE, cars);
			}
			if (last != player) {
				eliminate(last, 1);
			}
		}
	}

	private void eliminate(CarModelGame car, int tip) {
		chasing = false;
		car.setDeath(true);
		cars.remove(car);
		sortCars();
		for (CarPoliceModelGame p : police) {
			p.changePoliceState(CarPoliceModelGame.STATE_FOLLOW, null);
		}
		if (car == player || cars.size() == 1) {
			endRace();
			return;
		}
		tipId = tip;
		tipTime = 2;
		ui.showKnockoutTips(tip, true);
		restartKnockOut();
	}

	private void restartKnockOut() {
		knockTime = GameConfig.SURVIVAL_MODE_COUNTDOWN;
		ui.centerCountDown(knockTime, this);
	}

	/**
	 * Stars: rank at or under a goal for types 1 and 2; drift length (3), cars destroyed (4) or gold
	 * (5) at or over a goal otherwise. Career results are saved here; championship ones are not.
	 */
	private void endRace() {
		state = ENDING;
		player.enablePlayerAutoDrive(true);
		player.stopTurnAction();
		steer = 0;
		int type = level.level_type;
		int rank = player.getRank();
		int measure = type == 3 ? (int) driftScore : type == 4 ? destroyed : gold;
		int stars = 0;
		for (int goal : level.getPassConditon()) {
			if (type <= 2 ? rank <= goal : measure >= goal) {
				stars++;
			}
		}
		GameResult r = new GameResult();
		r.level = levelNo;
		r.level_type = type;
		r.rank = rank;
		r.win = stars > 0;
		r.stars = stars;
		r.score = type <= 2 ? (racerCount + 1 - rank) * 100 : type == 4 ? destroyed * 100 : measure;
		r.gold = gold;
		r.time = raceMillis();
		if (levelNo < 1000) {
			UserData data = UserData.instance();
			r.best_before = data.getLevelScore(levelNo);
			data.setLevelStar(levelNo, stars);
			data.setLevelScore(levelNo, r.score);
			data.addGold(gold);
			data.save();
		}
		if (r.win) {
			ui.updateOnRaceEndWin();
		} else {
			ui.updateOnRaceEndFail();
		}
		result = r;
		resultDelay = RESULT_DELAY;
	}

	/**
	 * Tutorials, each once: 0 controls at the first start, 4/5 at the start of a knock-out/destroy
	 * level, 3 (6 in a drift task) in the first drift zone, and in levels with item buttons 1 with a
	 * car close ahead, 2 after 20 s and 7 (with the shield button) after 40 s.
	 */
	private void teach() {
		UserData data = UserData.instance();
		int type = level.level_type;
		boolean items = ui.hasFlag(GameViewUI.FLAG_ITEM_BUTTON);
		int drift = type == 3 ? 6 : 3;
		int n = -1;
		if (!data.isGameTeach(0)) {
			n = 0;
		} else if (type == 2 && !data.isGameTeach(4)) {
			n = 4;
		} else if (type == 4 && !data.isGameTeach(5)) {
			n = 5;
		} else if (player.m_current_drift != null && !data.isGameTeach(drift)) {
			n = drift;
		} else if (items && raceTime >= 5 && !data.isGameTeach(1) && carAhead(100)) {
			n = 1;
		} else if (items && raceTime >= 20 && !data.isGameTeach(2)) {
			n = 2;
		} else if (items && raceTime >= 40 && !data.isGameTeach(7)) {
			n = 7;
			ui.showShield();
		}
		if (n >= 0) {
			data.setGameTeach(n);
			data.save();
			pause();
			post(10, n, null);
		}
	}

	private boolean carAhead(float range) {
		for (CarModelGame c : cars) {
			if (c.distance > player.distance && c.distance - player.distance < range) {
				return true;
			}
		}
		return false;
	}

	/** Keeps PASSERS_SHOWN passers ahead of the player; destroyed ones and those left behind go back. */
	private void updatePassers() {
		int shown = 0;
		for (int i = cars.size() - 1; i >= 0; i--) {
			CarModelGame c = cars.get(i);
			if (c.type == CarType.Passer) {
				if (c.isDeath() || player.distance - c.distance > 50) {
					cars.remove(i);
					robots.removeShowRobot(c);
				} else {
					shown++;
				}
			}
		}
		for (; shown < PASSERS_SHOWN; shown++) {
			CarModelGame c = robots.getRobotCar();
			if (c == null) {
				break;
			}
			c.reset();
			c.setDeath(false);
			c.place(player.distance + Utils.randomInRange(80f, 300f),
					Utils.randomInRange(2 - roadInfo.roadHalfWidth, roadInfo.roadHalfWidth - 2), 0);
			c.setVisibility(true);
			cars.add(c);
		}
	}

	private void sortCars() {
		Collections.sort(cars);
		int rank = 1;
		for (CarModelGame c : cars) {
			if (c.type != CarType.Passer) {
				c.setRank(rank++);
			}
		}
	}

	private void refreshHud() {
		int racers = 0;
		for (CarModelGame c : cars) {
			if (c.type != CarType.Passer) {
				racers++;
			}
		}
		float ctime = level.level_type == 2 ? knockTime : level.time - raceTime;
		ui.refreshRaceInfo(level, raceMillis(), player, racers, gold, 0, total_round, ctime, destroyed, this);
		int behind = cars.indexOf(player) + 1;
		int gap = behind > 0 && behind < cars.size() ? (int) (player.distance - cars.get(behind).distance) : 0;
		ui.updateDistance(gap, gap / 99f);
		ui.updateDrift(false, gauge);
	}

	/** Chase camera behind and above the player, pulled back by nitro and boosts, with shakes. */
	private void updateCamera(float dt) {
		float back = ConfigDebug.car_normal_back;
		float top = ConfigDebug.car_normal_top;
		float side = 0;
		if (GameSettings.instance().getViewMode() == 1) {
			back *= 2;
			top *= 2;
		}
		if (nosOn) {
			back += ConfigDebug.CAMERA_NOS_MOVE_OUT;
			top += ConfigDebug.CAMERA_NOS_MOVE_UP;
		}
		if (accEvent != null && (accEvent.active || speedAccEvent.active)) {
			back += ConfigDebug.acc_camera_out;
			top += ConfigDebug.acc_camera_up;
			side += ConfigDebug.acc_camera_left;
		}
		float k = Math.min(1, dt * 3);
		camBack += (back - camBack) * k;
		camTop += (top - camTop) * k;
		camSide += (side - camSide) * k;
		float shake = 0;
		if (shakeTime > 0) {
			shakeTime -= dt;
			shake = shakeAmp * (float) Math.sin(shakeTime * 60);
		}
		float cos = (float) Math.cos(player.iAngleH);
		float sin = (float) Math.sin(player.iAngleH);
		SimpleVector at = player.getTranslation();
		camera.setPosition(new SimpleVector(at.x - cos * camBack + sin * camSide, at.y - camTop + shake,
				at.z - sin * camBack - cos * camSide));
		camera.setLookingPoint(new SimpleVector(at.x + cos * 5, at.y - 1, at.z + sin * 5));
	}

	private long raceMillis() {
		return (long) (raceTime * 1000);
	}

	private void post(int what, int arg, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg;
		msg.obj = obj;
		parent.postMessage(msg);
	}

	/**
	 * Steering buttons are held per pointer; pause posts GameView message 5; camera and item
	 * buttons tapped while racing are applied in the next frame.
	 */
	public boolean handleTouchEvent(XMotionEvent e) {
		GameViewUI u = ui;
		if (u == null) {
			return false;
		}
		int id = u.mapTouchToButton(e);
		int action = e.getAction();
		if (action == 1 || action == 3) {
			if (e.getID() == leftPointer) {
				leftPointer = -1;
			}
			if (e.getID() == rightPointer) {
				rightPointer = -1;
			}
		}
		if (action == 0 && id == 1) {
			leftPointer = e.getID();
		} else if (action == 0 && id == 2) {
			rightPointer = e.getID();
		} else if (action == 1 && id == 4) {
			post(5, 0, null);
		} else if (action == 1 && id >= 3 && state == RACING) {
			tapped = id;
		}
		return id > 0;
	}

	public void onSensorChanged(SensorEvent event) {
		tilt = Utils.clamp(-1f, 1f, event.values[1] / 5f);
	}

	public void addStory(boolean showing) {
		storyDone = !showing;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isStatusRacing() {
		return state == RACING;
	}

	public void pause() {
		paused = true;
		leftPointer = -1;
		rightPointer = -1;
		SoundManager.instance().pauseSound();
		SoundManager.instance().stopEngine();
	}

	/** Goes on; the item counts may have changed meanwhile (tutorial gifts). */
	public void resume() {
		paused = false;
		ui.refreshPowerItems();
		SoundManager.instance().resumeSound();
	}

	public GameViewUI getUI() {
		return ui;
	}

	/** 0 missile, 1 gas, 2 shield; used in the next racing frame. */
	public void usePowerItem(int index) {
		pendingItem = index;
	}

	/** A road cube: 1 gas, 3 magnet, else a missile, gas or lightning at random. */
	public void usePowerItemImmediately(int type, boolean picked) {
		ui.showPickItem(type);
		int effect = type == 1 ? 1 : type == 3 ? 3 : Utils.randomInRange(0, 3);
		if (effect == 0) {
			player.doMissile();
		} else if (effect == 1) {
			player.releaseGas(false);
		} else if (effect == 2) {
			player.doLightning();
		} else {
			player.doMagnet();
		}
	}

	public void onPlayerPickGold(int count) {
		gold += count;
	}

	public void onPlayerDriftBegin(CarModelGame car) {
		driftAt = car.distance;
		driftLength = 0;
		ui.showHideDriftNotify(true, driftCombo, 0, false);
	}

	/** The drift fills the gauge; a full gauge releases a free nitro. */
	public void onPlayerDriftRunning(CarModelGame car) {
		float d = car.distance - driftAt;
		driftAt = car.distance;
		driftLength += d;
		gauge += d;
		if (gauge >= DRIFT_GAUGE_FULL && !car.isGasReleasing()) {
			gauge = 0;
			car.releaseGas(false);
		}
	}

	public void onPlayerDriftBreak(CarModelGame car) {
		if (driftLength > 55) {
			driftCombo++;
			ui.showPerfectDrift(true, driftLength);
		} else {
			driftCombo = 0;
		}
		driftScore += driftLength;
		driftLength = 0;
		ui.showHideDriftNotify(false, driftCombo, 0, false);
	}

	/** 0.01 while steering left, -0.01 while steering right: an airborne spin needs that side. */
	public float getFlyCarValue() {
		return steer > 0 ? -0.01f : steer < 0 ? 0.01f : 0;
	}

	public void flyShakeScreen(float value) {
		shakeScreenY(value);
	}

	public void shakeScreenY(float value) {
		shakeAmp = value;
		shakeTime = 0.3f;
	}

	public void addNPCAttackdByPlayer(int count) {
		destroyed += count;
	}

	/** Blast on the car standing at pos. */
	public void showBlash(SimpleVector pos) {
		for (CarModelGame c : cars) {
			if (c.getPos() == pos) {
				c.effectBomb.play();
			}
		}
	}

	public void startStopAccEffect(boolean on, boolean full) {
		player.showHideSpeedLineEffect(on);
	}

	public void startStopNosEffect(boolean on) {
		nosOn = on;
	}

	public void doUI(int code, boolean show) {
		if (show) {
			ui.showRaceNotify(code, 2);
		}
	}

	public void SetAccCamera(PowerItemEventAcc acc, PowerItemEventAcc speedAcc) {
		accEvent = acc;
		speedAccEvent = speedAcc;
	}

	/** Renders the world once into the current frame buffer. */
	public void forceRender() {
		FrameBuffer fb = getFrameBuffer();
		getWorld().renderScene(fb);
		getWorld().draw(fb);
	}

	public boolean getLastCarIsPlayer() {
		return cars.get(cars.size() - 1) == player;
	}

	public LevelInfo getLevelInfo() {
		return level;
	}

	public ArrayList<CarModelGame> getCarList() {
		return cars;
	}

	public RoadInfo getRoadInfo() {
		return roadInfo;
	}

	public LevelData getMapLevelData() {
		return scene.getLevelData();
	}

	public int getGameMode() {
		return level.level_type;
	}

	public RoadEffectManager getRoadEffectManager() {
		return roadEffects;
	}

	public RoadItemManager getRoadItemManager() {
		return roadItems;
	}

	public RoadGoldManager getRoadGoldManager() {
		return roadGold;
	}
}
