/*
 * Simulates one race car in a jPCT 3D world that travels along the waypoint road held in RoadInfo.
 * Its position is kept as a waypoint index, a forward distance into that segment, a lateral offset
 * and a heading theta measured against the road. Each frame, update() reads the status bitfield to
 * pick a target speed and eases speed toward it. It then advances across waypoints, counting
 * rounds, and clamps the car against the fences. moveObj() turns that road state into a smoothed
 * model transform, handles jumps and flips, and refreshes the travelled distance. The player car
 * also checks NPC contact, items, golds and drifting. Opponent and passer cars are steered by
 * npcRobot() and can be knocked out through npcAttackedByItem(); a pending nextStatus brings them
 * back once its countdown ends.
 */
package com.raldador.race.componements;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.DriftData;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ItemBody;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.effects.CarSpeedLineEffect;
import com.raldador.race.effects.CarSpeedTrailEffect;
import com.raldador.race.effects.EffectSpeedLine;
import com.raldador.race.effects.PlaneAnimEffect;
import com.raldador.race.effects.Shield3D;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.Angle;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.RoadItemData;
import speedbase.android.realbotou.com.RoadItemGroupData;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Ordered by compareTo so that sorting a list of cars puts the one with the largest distance
 * first.
 */
public class CarModelGame extends CarModelBase implements Comparable<CarModelGame> {
	private static final long serialVersionUID = -2693569374990642352L;
	public int getRound() {
		return round;
	}

	/**
	 * When jiantouShow is true, update() and npcRobot() skip all of their per-frame work, timers
	 * included. For a Passer it also decides whether rank_num[9] is shown.
	 */
	public void setJiantouShow(boolean jiantouShow) {
		this.jiantouShow = jiantouShow;
	}

	/**
	 * Dead cars keep their last rank. The marker shows when the player's rank minus this rank is
	 * at most 3. With the player 5th, a car ranked 3rd gives 2 and is shown, a car ranked 1st
	 * gives 4 and is hidden, and any car behind the player gives a negative value and is shown.
	 */
	public void setRank(int rank) {
		if (isDeath())
			return;
		// Reads the rank of the car stored in game.player, so that field must be set before any
		// non-player car is built or ranked.
		boolean show = (game.player.getRank() - rank) <= 3;
		if (showTime)
			show = false;
		if (type == CarType.Passer)
			rank = 10;

		this.rank = rank;
		if (rank_num != null ) {
			// Only the marker at index rank - 1 may become visible, so rank 0 gives index -1 and
			// hides them all.
			for (int i = 0; i < rank_num.length; i++) {
				if (rank_num[i] != null) {
					rank_num[i].setVisibility(rank - 1 == i && show);
				}
			}
			
			// For a Passer the rank is forced to 10, so this last step replaces the visibility of
			// marker 9 with jiantouShow.
			if (type == CarType.Passer) {
				rank_num[9].setVisibility(jiantouShow);
			}
		}
	}

	public int getRank() {
		return this.rank;
	}

	/**
	 * Picks the behaviour branches below: Player, Opponent, Passer or Police.
	 */
	CarType type = CarType.Undefined;

	/**
	 * Static, so it is shared by every car and is overwritten from ConfigDebug.car_gravity each
	 * time a car is constructed.
	 */
	static float gravity = 29.400002f;

	/**
	 * The primary state sits in the high byte (NORMAL, ACC, OOC) and the sub code in the low byte.
	 * For example, a missile knockout is 0x200 | 0x5 = 0x205.
	 */
	protected int status = STATUS_PRIM_NORMAL;
	/**
	 * Copied into status once nextStatusTick counts down from a value of 0 or more to 0 or less.
	 */
	protected int nextStatus = STATUS_PRIM_NORMAL;
	/**
	 * A value of -1 means no status change is pending.
	 */
	protected float nextStatusTick = -1;
	
	// <JPCT PROPERTY>
	JPCTGameView3D game = null;

	// </JPCT PROPERTY>

	// <CAR PROPERTY>
	public CarInfo info = null;
	/**
	 * The cap that updateMovingStatus multiplies into targetSpeed. For the player, update()
	 * reassigns it every frame from info.speedAddition or info.maxSpeed.
	 */
	public float baseMaxSpeed = 0;
	protected float initBaseMaxSpeed = 0;
	protected float acceleration = 0;
	protected float targetSpeed = 0;

	/**
	 * Distance covered in one frame is speed * timeDelta * 1000.
	 */
	public float speed = 0;

	// turn
	protected float ctrl = 0;
	/**
	 * Rendered height while airborne. On the ground it follows the road's y value each frame.
	 */
	protected float fly_pos_y = 0;
	protected boolean fly_flag = false;
	/**
	 * Vertical velocity during a jump. It starts negative and gravity adds to it; jPCT's y axis
	 * points down, so negative means upward.
	 */
	protected float fly_speed_y = 0;

	// move
	protected int wpIndex = 0;
	/**
	 * Distance travelled into the current waypoint segment. It is carried over into the next
	 * segment when it exceeds that segment's length.
	 */
	protected float forward = 0;
	public float offset = 0;

	protected float angleH;// 水平方向上的角度，使用弧度表示
	protected float angleV;
	protected SimpleVector pos;

	protected float lastAngleH;// 水平方向上的角度，使用弧度表示
	protected float lastAngleV;
	/**
	 * Heading relative to the road direction, clamped to ±π/2.
	 */
	protected float theta;
	protected boolean canMove = true;
	private boolean playerAutoDrive = false;

	protected boolean showTime = false;
	// 车辆行走距离 = round * track_length + distance
	public float distance = 0;
	/**
	 * distance modulo the lap length. Collision checks, drift zones and the lightning range all
	 * use this lap-relative value.
	 */
	public float distanceAbs = 0;
	private int rank = 0;
	/**
	 * Ten cloned rank markers, only for opponents and passers. Index i shows rank i + 1.
	 */
	protected Object3D[] rank_num = null;
	public boolean jiantouShow = false;
	
	
	// CONDITION
	protected ItemBody m_body = new ItemBody();
	private int level_cond_count = 0;
	protected int round = 0;

	public RoadInfo roadInfo = null;

	/**
	 * Index in level.drift_info where the next drift-zone search begins.
	 */
	private int m_drift_index = 0;
	public DriftData m_current_drift = null;
	
	/**
	 * Delay in seconds before a drift requested from a small current angle takes effect.
	 */
	static final float DRIFTTIMING = 0.3f;
	protected float driftCurAngle = 0;
	protected float driftTargetAngle = 0;
	
	/**
	 * Counts down to a delayed drift; -1 means none is pending.
	 */
	protected float driftPrepareTick = -1;
	
	private float driftPrepareAngle;
	
	/**
	 * Once the drift angle is this close to its target, it snaps to the target.
	 */
	private static final float KDriftAngleThreshold = 0.01f;
	private boolean magnet_enabled = false;
	/**
	 * Seconds left on the magnet. It counts down only in the player's update().
	 */
	private float magnet_during_time = 0;
	
	/**
	 * While positive, road item pickup is paused; after a pickup it is set to
	 * KPickItemDisableDuration.
	 */
	private float eventPickItemTick = 0;
	private static final float KPickItemDisableDuration = 0.5f;

	// </CAR PROPERTY>

	// <ACTION>

	AIControlBase ai_controller = null;
	/**
	 * Seconds left of an NPC lane change.
	 */
	float turn_time = 0;
	/**
	 * Direction of the lane change: -1, 0 or 1.
	 */
	int turn_dirtion = 0;

	/**
	 * Set by place() and by npcRobot() near the road edges.
	 */
	float target_offset;
	protected int last_wp_index = 0;

	boolean block_road_check = false;
	/**
	 * Random 1 to 6 seconds before the first random lane change.
	 */
	float auto_turn_time = (float) (1 + Math.random() * 5);
	/**
	 * While positive, npcRobot() skips the AI controller update and counts this down instead.
	 */
	float ai_block_time = -1;

	// <OTHER>
	protected boolean enableCollision = true;
	/**
	 * Makes the next moveObj() seed lastAngleH, lastAngleV and fly_pos_y from the current values,
	 * so smoothing starts without a jump.
	 */
	protected boolean initialStatus = true;

	// Fly Number
	protected float flyAngle = 0;
	/**
	 * Flip spin rate in radians per second.
	 */
	protected final float flySpeed = 7.0f;// 飞车转动角速度
	protected int isFlyRight = 0;// 飞车旋转方向
	/**
	 * Number of half turns completed in the current flip, as shown in the UI.
	 */
	protected int fly_num = 0;

	/**
	 * Order matters. The models are cloned and attached first, then info, roadInfo, type and game
	 * are stored. setRank needs game, addEffects needs type and game, and reset() runs last
	 * because it reads roadInfo and info.
	 */
	public CarModelGame(World world, CarInfo info, CarType type, JPCTGameView3D game, RoadInfo roadInfo) {
		this.world = world;
		gravity = ConfigDebug.car_gravity;
		setCarID(info.id);

		HashMap<String, Object3D> models = CarModelCache.instance().getCarModel(info.id);

		// Cloning gives each car its own transform, so the cached models stay untouched.
		body = models.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
		wheel_f = models.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
		wheel_b = models.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();

		// The wheels hang under the body and the body under this car object, so one transform
		// moves all three.
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		addChild(body);

		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);

		body.setTexture(ResDefine.GameModel.PATH + info.texture);
		wheel_f.setTexture(ResDefine.GameModel.PATH + info.texture);
		wheel_b.setTexture(ResDefine.GameModel.PATH + info.texture);

		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);

		shadow = CarModelCache.instance().getShadow();
		body.addChild(shadow);
		// Only a starting offset; moveObj() rewrites the shadow translation every frame.
		shadow.translate(0, -0.01f, 0.2f * -1);
		world.addObject(shadow);

		initExtModel(models, info);
		setVisibility(true);

		this.info = info;
		this.roadInfo = roadInfo;
		this.type = type;
		this.game = game;

		m_body.setCarLength(info.carLength);
		m_body.setCarWidth(info.carWidth);

		if (type == CarType.Opponent || type == CarType.Passer ) {
			rank_num = new Object3D[10];
			TextureCache3D.getTexture(ResDefine.GameModel.RANK_NUM_TEX);
			for (int i = 0; i < CarModelCache.instance().rank_num.length; i++) {
				if (CarModelCache.instance().rank_num[i] != null) {
					rank_num[i] = CarModelCache.instance().rank_num[i].cloneObject();
					rank_num[i].setTexture(ResDefine.GameModel.RANK_NUM_TEX);
					rank_num[i].setCulling(false);
					rank_num[i].setVisibility(false);
					body.addChild(rank_num[i]);
					world.addObject(rank_num[i]);
				}
			}
			// Rank 0 matches no marker index, so every marker starts hidden.
			setRank(0);
		}
		// For the player, level types 1, 2 and 4 are stored in leve_Type. Type 1 also starts the
		// 10-second perfect_time countdown.
		if (type == CarType.Player) {
			  int level_type = this.game.getLevelInfo().level_type;
	           if(level_type == 1 || level_type == 4||level_type == 2){
	        	   leve_Type = level_type;
	        	   if(level_type == 1){
	        		   perfect_time = 10;
	        	   }
	           }
		}
		addEffects();
		reset();
	}

	// <GETTER/SETTER>
	public void setBaseMaxSpeed(float base_max_speed) {
		this.baseMaxSpeed = base_max_speed;
	}

	/**
	 * Only the player owns effectSpeedLine, so other types ignore the call.
	 */
	public void onSettingViewModeChanged(int viewMode) {
		if (type == CarType.Player) {
			effectSpeedLine.onViewModeChanged(viewMode);

		}
	}

	// </GETTER/SETTER>

	protected void clearNextStatus() {
		// A nextStatus of 0 equals STATUS_PRIM_NORMAL.
		nextStatus = 0;
		nextStatusTick = -1;
	}

	/**
	 * Puts the car back at roadInfo.start on waypoint 0 with zero speed, heading and round. It
	 * then ends by calling moveStart(), so the car is left movable.
	 */
	public void reset() {
		body.clearTranslation();
		body.clearRotation();

		enableCollision = true;
		pos = new SimpleVector(roadInfo.start);

		initialStatus = true;

		m_body.setDistance(0);
		m_body.setOffset(0);

		WayPoint wp = roadInfo.get(0);
		// atan2(0, cosV) is 0 for positive cosV and π for negative cosV, so the road's own heading
		// is kept unless the first waypoint has a negative cosV.
		angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float) Math.asin(wp.sinV);
		theta = 0;
		round = 0;

		wpIndex = 0;
		last_wp_index = 0;
		forward = 0;
		offset = 0;
		speed = 0;
		targetSpeed = info.maxSpeed;
		acceleration = 0;
		canMove = false;

		// Example: info.offset of 10 gives ctrl = 1.5. npcRobot() uses ctrl only as a divisor when
		// it times a lane change.
		ctrl = 1.0f + info.offset / 20.0f;

		status = STATUS_PRIM_NORMAL;
		clearNextStatus();
		// Fresh event objects drop any boost or gas timers that were running.
		eventAcc = new PowerItemEventAcc(this);
		eventGas = new PowerItemEventGas(this);
		eventSpeedAcc = new PowerItemEventAcc(this);
		if (type == CarType.Player) {
			eventAcc.setDuration(2.0f);
		}

		eventPickItemTick = 0;

		if (effectLightning != null)
			effectLightning.stop();
   		if (effectBomb != null)
			effectBomb.stop();
		if (effectSpeedTrail != null)
			effectSpeedTrail.stop();
		if (effectSpeedLine != null)
			effectSpeedLine.stop();
		
    	// The same call update() makes when the car touches neither fence; here it is made for
    	// every car type.
    	game.getRoadEffectManager().playFenseClashEffect(this, -1, -1);
		
		
		driftTargetAngle = 0;
		driftCurAngle = 0;
		driftPrepareTick = -1;
		animNPCAttackedByItem = null;

		if (effectPickGoldA != null)
			effectPickGoldA.stop();
		if (effectPickGoldB != null)
			effectPickGoldB.stop();
		if (effectPickItemA != null)
			effectPickItemA.stop();
		if (effectPickItemB != null)
			effectPickItemB.stop();

		if (type != CarType.Player) {
			aiReset();
		}

		if (emitorNormalSmoke != null) {
			emitorNormalSmoke.clearTranslation();
			// Places the smoke emitter 1.8 behind the body origin along z.
			emitorNormalSmoke.translate(0, 0, -1.8f * 1);
		}
		disableAllEmitor();

		if ( type == CarType.Passer ) {
			setRank(10);
		}
		moveStart();
	}

	public void moveStart() {
		speed = 0;
		canMove = true;
	}

	public void moveStop() {
		canMove = false;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public SimpleVector getPos() {
		return pos;
	}

	public boolean isMove() {
		return this.canMove;
	}

	/**
	 * Both theta and offset move at once. The offset step is scaled by (1 + speed / 10000), so at
	 * speed 0.1 the factor is 1.00001, times turn_input times info.control.
	 */
	public void turn(float turn_input) {
		theta += ConfigDebug.car_turn_scale * turn_input;
		if (theta > (float) Math.PI / 2) {
			theta = (float) Math.PI / 2;
		}
		if (theta < (float) -Math.PI / 2) {
			theta = (float) -Math.PI / 2;
		}
		offset += (1.0f + speed / 10000.0f) * turn_input * info.control;
	}

	/**
	 * Sums the cumulative distance of the previous waypoint, whole laps and forward. Example:
	 * wpIndex 3 with roadInfo.get(2).distance 120, round 1, fullDistance 1000 and forward 5 gives
	 * 1125.
	 */
	protected float travelledDistance() {
		float dist = wpIndex > 0 ? roadInfo.get(wpIndex - 1).distance : 0;
		dist += round * roadInfo.fullDistance;
		dist += forward;
		return dist;
	}

	/**
	 * Primary states use bits 8 to 15 and sub codes use bits 0 to 7, combined with OR.
	 */
	protected static final int STATUS_PRIM_NORMAL = 0x0;
	protected static final int STATUS_PRIM_ACC = 0x100;
	protected static final int STATUS_PRIM_OOC = 0x200;
	protected static final int STATUS_PRIM_MASK = 0xff00;
	protected static final int STATUS_SUB_ACC_BOOST = 0x1;
	protected static final int STATUS_SUB_ACC_GAS = 0x2;
	protected static final int STATUS_SUB_OOC_MISSILE = 0x5;
	protected static final int STATUS_SUB_OOC_LIGHTNING = 0x6;
	protected static final int STATUS_SUB_OOC_GAS = 0x7;
	protected static final int STATUS_SUB_MASK = 0xff;

	/**
	 * Weight of the new angle in smoothAngle: each frame the shown angle moves 20% of the way
	 * toward the latest angle.
	 */
	protected static final float K = 0.2f;

	/**
	 * Called only outside OOC, so a knocked-out car keeps the targetSpeed of 0 set by
	 * npcAttackedByItem. Example: boost with accFactorPlayer 1.5 plus gas with gasFactorPlayer 2
	 * gives am = bm = 3. A drift angle at or over the threshold then also multiplies the target by
	 * driftSpeedFactor.
	 */
	protected void updateMovingStatus() {
		float am = 1;
		float bm = 1;
		if (Utils.isStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK)) {
			if (Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK)) {
				am *= info.accFactorPlayer;
				bm *= info.accFactorPlayer;
			}
			if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
				am *= info.gasFactorPlayer;
				bm *= info.gasFactorPlayer;
			}
		}
		
		// 漂移角度达到 5° 时降速
		float ds = 1;
		if(Math.abs(driftCurAngle) >= 0.08726647f){
			ds = info.driftSpeedFactor;
		}
		
		targetSpeed = bm * baseMaxSpeed * ds;
		acceleration = am * info.accSpeed;
	}

	/**
	 * One frame step. It sets speed, advances along the road, clamps at the fences, runs the
	 * player checks and places the model, then animates drift or knockback. Effects and timers
	 * below the canMove block run even when the car is stopped. Nothing runs while jiantouShow is
	 * true.
	 */
	public void update(float timeDelta, ArrayList<CarModelGame> list) {
		super.update(timeDelta);
		if (!jiantouShow) {
			if (canMove == true) {

				if (!Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
					updateMovingStatus();
				}
				// showTime pins both speed and target to 0.025.
				if (showTime == true) {
					speed = 0.025f;
					targetSpeed = 0.025f;
				}

				// The player never gets a non-positive target; maxSpeed is the fallback, although
				// the death check below still forces 0.
				if (type == CarType.Player) {
					if(targetSpeed <= 0){
						targetSpeed = info.maxSpeed;
					}
				}
				
				if(is_death){
					targetSpeed = 0;
				}

				// Speed rises in a straight line while below the target and may overshoot it. The
				// decay branch then pulls it back in the next frames.
				if (speed < targetSpeed) {
					speed += acceleration * timeDelta;
				}
				// Above the target, speed decays exponentially. Example: speed 0.3, target 0.2, dt
				// 0.05 and rate 2 give 0.3 - 0.1 * 0.1 = 0.29. Knocked-out cars brake at rate 10,
				// and the OOC gas roll-out brakes at rate 1.
				if (speed > targetSpeed) {
					float rate = 2.f;
					if (Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK)) {
						rate = 10.f;
						if (Utils.isStatus(status, STATUS_SUB_OOC_GAS, STATUS_SUB_MASK)) {
							rate = 1.f;
						}
					}
					speed -= (speed - targetSpeed) * timeDelta * rate;
					if(is_death && speed < 0.0001f){
						speed = 0;
					}
				}

				// Keeps the index from before this frame's advance; moveObj's jump scan and
				// getMoveDir use it.
				last_wp_index = wpIndex;

				
				WayPoint wp = roadInfo.get(wpIndex);
				float cosTheta = (float) Math.cos(theta);
				float sinTheta = (float) Math.sin(theta);
				// Only the cosine part of the step moves the car along the road; the sine part
				// becomes lateral drift.
				float fowardTmp = speed * timeDelta * 1000;
				float fowardReal = fowardTmp * cosTheta;
				if (fowardReal < 0) {
					fowardReal = 0;
				}
				float offsetReal = fowardTmp * sinTheta;

				forward += fowardReal;

				while (forward < 0) {
					forward += roadInfo.fullDistance;
				}
				// The segment length depends on the lateral offset, so a car on the outer side of
				// a bend covers more distance per segment.
				float l = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);

				// A large step can cross several waypoints, and leftover distance carries into
				// each next segment. Passing wpCount adds a round and wraps the index to 0.
				while (forward > l) {
					forward -= l;
					wpIndex += 1;
					if (wpIndex >= roadInfo.wpCount) {
						round += 1;
						wpIndex = 0;
						
						if(type == CarType.Player && this.game.getLevelInfo().level_type==1){
							// Plays when round reaches total_round - 1.
							if(round == this.game.total_round-1){
								SoundManager.instance().playSound("sound/voice_game_flap_1.ogg");//最后一圈
	        				}
						}
						
					}
					float oldAgnleH = wp.angleH;
					wp = roadInfo.get(wpIndex);

					// theta is relative to the road, so the road's heading change is taken off it
					// to keep the world heading. Example: the road turns by +0.2 and theta 0.1
					// becomes -0.1.
					float diff = wp.angleH - oldAgnleH;
					theta -= diff;
					theta = Angle.norm(theta);
					// After Angle.norm the angle may sit past ±π/2. It is pinned to the side the road
					// turned toward, so a sharp bend never flips the car to face backwards.
					if (theta > (float) Math.PI / 2) {
						if (diff > 0) {
							theta = (float) Math.PI / 2;
						} else {
							theta = (float) -Math.PI / 2;
						}
					}
					if (theta < (float) -Math.PI / 2) {
						if (diff < 0) {
							theta = (float) -Math.PI / 2;
						} else {
							theta = (float) Math.PI / 2;
						}
					}

					// After crossing a waypoint, the lateral step is recomputed from the leftover
					// forward distance and the new theta; it replaces this frame's earlier value.
					fowardTmp = forward;
					cosTheta = (float) Math.cos(theta);
					sinTheta = (float) Math.sin(theta);
					l = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
					offsetReal = fowardTmp * sinTheta;
				}

				offset += offsetReal;

				// 磁铁计时
				if (type == CarType.Player) {
					if (magnet_during_time > 0) {
						magnet_during_time -= timeDelta;
						if (magnet_during_time <= 0)
							magnet_enabled = false;
					}
					isDriftZone();

					// Inside a valid drift zone the player's cap becomes info.speedAddition.
					if (m_current_drift != null) {
						baseMaxSpeed = info.speedAddition;
					} else {
						baseMaxSpeed = info.maxSpeed;
					}

					// Engine pitch runs from 0.3 at rest to 0.8 at info.maxSpeed. In auto drive it
					// stays at 0.3.
					if (playerAutoDrive == false) {
						// 引擎声音
						SoundManager.instance().playEngine(speed / info.maxSpeed * 0.5f + 0.3f, timeDelta);
					} else {
						// 引擎声音
						SoundManager.instance().playEngine(0.3f, timeDelta);
					}
				}

				// The margin d is the half diagonal projected sideways, so it grows with the drift
				// angle. Example: a diagonal of 4 and an angle sum of π/6 give d = 1; with
				// roadHalfWidth 5, the offset is held inside [-4, 4].
				float a = (float) Math.sin(m_body.diagonal_angle + Math.abs(driftCurAngle));
				float d = a * m_body.diagonal_length * 0.5f;// 围栏偏移
				if (offset < -roadInfo.roadHalfWidth + d) {
					offset = -roadInfo.roadHalfWidth + d;
					clashFense(true);
				} else if (offset > roadInfo.roadHalfWidth - d) {
					offset = roadInfo.roadHalfWidth - d;
					clashFense(false);
				} else {
					startStopClashFenseEffect(-1, -1);
				}

				// Collisions, items and golds are checked only for the player and only while the
				// game is racing.
				if (type == CarType.Player && game.isStatusRacing()) {
					checkCollisionWithNPC(list, timeDelta);
					checkNPCStatus(list);
					if (eventPickItemTick <= 0) {
						checkRoadItems();
					} else {
						eventPickItemTick -= timeDelta;
					}
					checkRoadGolds();
				}

				// posAside takes the negated offset, the same sign used for getLengthByOffset. The
				// centre point is the same spot with zero offset.
				pos = wp.posAside(forward, -offset);
				m_road_center_point.set(wp.posAside(forward, 0));
				// Combines the car's relative heading with the road slope. angleV = asin(sinV *
				// cosθ) equals the road pitch when θ is 0 and falls to 0 when the car points
				// straight across the road.
				angleH = (float) Math.atan2(sinTheta, wp.cosV * cosTheta) + wp.angleH;
				angleH = Angle.norm(angleH);
				angleV = Angle.norm((float) Math.asin(wp.sinV * cosTheta));

				moveObj(timeDelta);

				if (type == CarType.Player) {
					// When the delay runs out, the stored left or right angle is applied through
					// setDriftTargetAngle.
					if(driftPrepareTick > 0){
						driftPrepareTick -= timeDelta;
						if(driftPrepareTick <= 0){
							driftPrepareTick = -1;
							
							setDriftTargetAngle(driftPrepareAngle);	
						}
					}

					// Eases toward the target at 4 per second through lerpSafe, then snaps once
					// within KDriftAngleThreshold.
					if (driftCurAngle != driftTargetAngle) {
						float fRotationSpeed = 4;
						driftCurAngle = Utils.lerpSafe(driftCurAngle, driftTargetAngle, timeDelta * fRotationSpeed);

						if (Math.abs(driftTargetAngle - driftCurAngle) <= KDriftAngleThreshold) {
							driftCurAngle = driftTargetAngle;
						}
					}

					// Skipped during a flip so the rotation from moveObj is not overwritten.
					if(isFlyRight == 0){
					    body.clearRotation();
			        	body.rotateY(driftCurAngle);
					}
					
					if (driftTargetAngle != 0) {
						this.game.onPlayerDriftRunning(this);
					}
				}

				// Knockback animation for NPCs. Mode 1 tumbles around X and Z and moves the car
				// along the animator path; the other modes spin it around Y. When the animation
				// ends, a Passer is marked dead and hidden. Other NPCs get their body reset by
				// npcRestoreFromOOC when nextStatusTick expires.
				if (type != CarType.Player && animNPCAttackedByItem != null) {
					boolean running = animNPCAttackedByItem.update(timeDelta);

					if (animNPCAttackedByItem.isRotating()) {
						float angle = animNPCAttackedByItem.getRotation();
						body.clearRotation();
						if(item_Type == 1 ){
							body.rotateX(angle);
							body.rotateZ(angle);
							SimpleVector re_pos = animNPCAttackedByItem.getPos();
							this.clearTranslation();
							this.translate( re_pos.x, re_pos.y, re_pos.z);
						}else{
							body.rotateY(angle);
						}
					}
					if (!running) {
						animNPCAttackedByItem = null;
						if(type == CarType.Passer){
							this.setDeath(true);
						}
									 
					}
				}
			}
			
			
			// Runs even when canMove is false.
			checkSpeedItems(timeDelta);

			eventAcc.update(timeDelta);
			eventGas.update(timeDelta);
			eventSpeedAcc.update(timeDelta);

			// Wheels turn by the distance covered this frame.
			updateWheelsRunning(1000 * speed * timeDelta);

			if (effectLightning != null)
				effectLightning.update(timeDelta);
			if (effectBomb != null)
				effectBomb.update(timeDelta);
			if (effectSpeedTrail != null)
				effectSpeedTrail.update(timeDelta);
			if (effectSpeedLine != null)
				effectSpeedLine.update(timeDelta);
			if (effectPickGoldA != null)
				effectPickGoldA.update(timeDelta);
			if (effectPickGoldB != null)
				effectPickGoldB.update(timeDelta);
			if (effectPickItemA != null)
				effectPickItemA.update(timeDelta);
			if (effectPickItemB != null)
				effectPickItemB.update(timeDelta);
			if (effect_shield != null)
				effect_shield.update(timeDelta);
			if (effectWindLine != null)
				effectWindLine.update(timeDelta);
			
			// Applies the pending status and re-enables collision. For NPCs it also clears the
			// knockback transform.
			if (nextStatusTick >= 0) {
				nextStatusTick -= timeDelta;
				if (nextStatusTick <= 0) {
					status = nextStatus;
					enableCollision = true;
					clearNextStatus();

					if (type != CarType.Player) {
						npcRestoreFromOOC();
					}
				}
			}

			// The collision body gets the lap-relative distance and the current offset.
			m_body.setDistance(distanceAbs);
			m_body.setOffset(offset);
			
			//完美竞速
			if(perfect_time >0){
				perfect_time -= timeDelta;
				 if(perfect_time <= 0){
					 game.getUI().getAppraise().show(AppraiseManager.PERFECT_INDEX);
					 perfect_time = 10;
				}
			}
		}
	}

	/**
	 * The tag is not used; only the speed trail is advanced.
	 */
	public void updateForEffect(String tag, float timeDelta) {
		if (effectSpeedTrail != null) {
			effectSpeedTrail.update(timeDelta);
		}
	}

	/**
	 * A single vector refilled by update(); callers receive this same instance.
	 */
	SimpleVector m_road_center_point = new SimpleVector();

	public SimpleVector getRoadCenterPoint() {
		return m_road_center_point;
	}

	/**
	 * Places the car at any forward, offset and heading. It wraps forward into one lap, finds the
	 * nearest waypoint and stores forward relative to that segment's start. Example: fullDistance
	 * 1000 and forward 2300 give round 2 and forward 300; if the nearest waypoint ends at 320 with
	 * length 40, then delta is 280, distance is 2280 and this.forward is 20.
	 */
	public void place(float forward, float offset, float theta) {
		int loop_count = 0;
		this.forward = forward;
		distance = 0;
		this.offset = offset;
		this.theta = theta;
		if (forward > roadInfo.fullDistance) {
			loop_count = (int) (forward / roadInfo.fullDistance);
			forward = forward - roadInfo.fullDistance * loop_count;
			round = loop_count;
		} else if (forward < 0) {
			loop_count = (int) (-forward / roadInfo.fullDistance);
			forward = forward + (loop_count + 1) * roadInfo.fullDistance;

			distance = forward;
		}

		wpIndex = last_wp_index = roadInfo.getNearestIndex(forward);
		WayPoint wp = roadInfo.get(wpIndex);
		float delta = wp.distance - wp.length;

		distance = loop_count * roadInfo.fullDistance + delta;
		this.forward = forward - delta;

		target_offset = offset;

		pos = wp.posAside(this.forward, -offset);

		float cosTheta = (float) Math.cos(theta);
		float sinTheta = (float) Math.sin(theta);
		angleH = (float) Math.atan2(sinTheta, wp.cosV * cosTheta) + wp.angleH;
		angleH = Angle.norm(angleH);
		angleV = Angle.norm((float) Math.asin(wp.sinV * cosTheta));
		// A zero time step places the model without any flip spin or jump motion.
		moveObj(0);

		m_body.setOffset(offset);
		// Uses the wrapped lap position, not the segment-relative this.forward.
		m_body.setDistance(forward);
	}

	/**
	 * Keeps the shadow's visibility the same as the car's.
	 */
	@Override
	public void setVisibility(boolean vis) {
		super.setVisibility(vis);
		if (shadow != null) {
			shadow.setVisibility(vis);
		}
	}

	/**
	 * Blends with weight K. When the two angles are more than π apart, negative ones are shifted
	 * up by 2π so the blend goes the short way around. Example: cur -3.1 and old 3.1 make cur
	 * 3.183, which blends to 3.117.
	 */
	private float smoothAngle(float angleCur, float angleOld) {
		float angle = 0;
		if (Math.abs(angleCur - angleOld) > (float) Math.PI) {
			if (angleCur < 0) {
				angleCur += (float) Math.PI * 2;
			}
			if (angleOld < 0) {
				angleOld += (float) Math.PI * 2;
			}
		}
		angle = K * angleCur + (1 - K) * angleOld;
		angle = Angle.norm(angle);
		return angle;
	}

	/**
	 * The smoothed angles actually applied to the model. During a jump, iAngleV holds the pitch
	 * set at takeoff.
	 */
	protected float iAngleV;
	protected float iAngleH;
	protected float last_smal_angle = 0;
	/**
	 * Converts road state into the model transform. It detects a takeoff in the waypoints passed
	 * this frame and finishes or continues a flip. It integrates the jump until landing, then
	 * applies the smoothed rotation and translation and refreshes distance and distanceAbs.
	 */
	protected void moveObj(float timeDelta) {
		float tmpV = 0;

		if (initialStatus) {
			lastAngleV = angleV;
			lastAngleH = angleH;
			fly_pos_y = pos.y;
			initialStatus = false;
		}

		if (fly_flag != true) {

			// On the ground, fly_pos_y still holds last frame's road y. Because jPCT's y points
			// down, h < 0 means the road dropped since last frame.
			float h = fly_pos_y - pos.y;
			// Scans each segment from last_wp_index up to wpIndex, wrapping indexes at wpCount.
			int s = last_wp_index;
			int e = s + 1;
			StringBuilder sb = new StringBuilder();
			while (fly_flag != true) {
				s = s % roadInfo.wpCount;
				e = e % roadInfo.wpCount;
				WayPoint wps = roadInfo.get(s);
				float angleVS = wps.angleV;
				WayPoint wpe = roadInfo.get(e);
				float angleVE = wpe.angleV;
				sb.append("index:").append(s).append(" angleV:").append(angleVS).append("|");

				if (angleVS < 0) {
					last_smal_angle = angleVS;
				}
     
				if (wpe.pos.y < tmpV) {
					tmpV = wpe.pos.y;
				}

				// 坡度骤减超过 2° 时起跳
				if (fly_flag != true && h < 0 && (angleVS - angleVE > 0.034906585f)) {
					// Launch speed scales with the take-off waypoint's sinV and the car speed,
					// times ConfigDebug.car_jump_speed.
					float py = roadInfo.get(s).sinV * speed;
					fly_speed_y = -ConfigDebug.car_jump_speed * py;
					fly_flag = true;
					enableCollision = false;
					// Map 0 uses a fixed takeoff pitch. On other maps a positive pitch is replaced
					// by the last negative waypoint pitch seen in the scan.
					if(game.level.map_id == 0){
						iAngleV = -0.23637784f;
					}else if( iAngleV > 0){
						iAngleV = last_smal_angle;
					}
					Debug.logd("RACE_GAME", "car jumped" + iAngleV);
					Debug.logd("RACE_FLY", sb.toString());
					// The player, when not under gas, picks a flip direction from the sign of the
					// drift angle. The flip is kept only when isFlyRight plus 100 times
					// game.getFlyCarValue() is zero; otherwise isFlyRight goes back to 0.
					if (type == CarType.Player && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {

						if (driftCurAngle > 0) {
							isFlyRight = 1;
						} else {
							isFlyRight = -1;
						}
						if (isFlyRight + game.getFlyCarValue()*100 == 0) {
							flyAngle = driftCurAngle;
							fly_num = 0;
							game.onPlayerDriftBegin(this);
							SoundManager.instance().stopSound("sound/game_drift.ogg");
							emitorNormalSmoke.disable();
							stopAccEffect(eventSpeedAcc);
						} else {
							isFlyRight = 0;// 不同方向失败

						}
					}
					break;
				}
				s++;
				e = e + 1;
				if (e > wpIndex)
					break;
			}

			// A flip still running after landing keeps spinning until the angle left to a full
			// turn is within driftTargetAngle. It then turns that remainder into a drift angle.
			// Example: flyAngle 5.9 leaves 2π - 5.9 = 0.383; with driftTargetAngle 0.5 the flip
			// ends and driftCurAngle becomes -0.383.
			if (fly_flag != true) {
				if (type == CarType.Player) {
					if (isFlyRight != 0) {
						double fly = flyAngle % (Math.PI * 2.0);

						float fly_offset = Math.abs(new BigDecimal(fly).floatValue());
						fly_offset = (float) (Math.PI * 2.0f) - fly_offset;
						
						if (Math.abs(fly_offset) > info.driftTargetAngle) {
							flyAngle += flySpeed * timeDelta * isFlyRight;
							
							this.game.onPlayerDriftRunning(this);
							body.clearRotation();
							body.rotateY(flyAngle);
						} else {
							int flag;
							if (flyAngle > 0) {
								flag = -1;
							} else {
								flag = 1;
							}

							driftTargetAngle = 0;
							driftCurAngle = flag * fly_offset;

							flyAngle = 0;
							isFlyRight = 0;
							body.clearRotation();
							body.rotateY(driftCurAngle);
							
							game.getUI().getFlyRotateTips().stopShowTime();
							this.game.onPlayerDriftBreak(this);
							emitorNormalSmoke.disable();
							SoundManager.instance().stopSound("sound/game_drift.ogg");
						}

					}
				}
			}

		}
		
		// In the air the flip spins at flySpeed. Each new half turn (|flyAngle| / 3.14) updates
		// the UI count.
		if (fly_flag == true) {
			
			if (type == CarType.Player) {
				if (isFlyRight != 0) {

					flyAngle += flySpeed * timeDelta * isFlyRight;
					body.clearRotation();
					body.rotateY(flyAngle);

					this.game.onPlayerDriftRunning(this);
					int nowNum = (int) Math.abs(flyAngle/ 3.14f);
					if (fly_num < nowNum) {
						fly_num = nowNum;
						game.getUI().getFlyRotateTips().setFlyNum(fly_num);
					}

				}

			}
			// Ballistic step with constant gravity. It continues while the rendered y is above the
			// road, which means a smaller y value.
			if (fly_pos_y < pos.y) {
				fly_pos_y += fly_speed_y * timeDelta + (0.5f * gravity * timeDelta * timeDelta);
				fly_speed_y += gravity * timeDelta;
			}
			// On landing the height snaps to the road and collision comes back. The player's
			// screen shake scales with the landing vertical speed.
			if (fly_pos_y >= pos.y) {
				if(isFlyRight!=0){
					this.emitorNormalSmoke.enable();
					SoundManager.instance().playSound("sound/game_drift.ogg");
				}
				fly_flag = false;
				fly_pos_y = pos.y;
				enableCollision = true;
				
				Debug.logd("RACE_GAME", "car landed");
				if (type == CarType.Player) {
					game.flyShakeScreen(fly_speed_y * 0.5f );
					SoundManager.instance().playSound("sound/game_collision.ogg");
				}
			}
		}

		// Pitch smoothing runs only on the ground, so the takeoff pitch stays fixed during a jump.
		if (fly_flag == false) {
			iAngleV = smoothAngle(angleV, lastAngleV);
			fly_pos_y = pos.y;
		}
		iAngleH = smoothAngle(angleH, lastAngleH);

		clearTranslation();
		clearRotation();
		rotateX(iAngleV);

		// Uses whichever of the rendered and road heights is higher, then raises the car by 0.1.
		// delta_y is zero or negative and moves the shadow back down so it stays on the road.
		float pos_y = Math.min(fly_pos_y, pos.y);
		float delta_y = Math.min(0.0f, fly_pos_y - pos.y);
		rotateY((float) Math.PI / 2 - iAngleH);
		translate(pos.x, pos_y - 0.1f, pos.z);
		shadow.clearTranslation();
		shadow.translate(0, -0.01f - delta_y, 0.2f * -1);

		lastAngleV = angleV;
		lastAngleH = angleH;

		// distance and distanceAbs are refreshed only here, so they reflect the previous frame
		// until moveObj runs.
		distance = travelledDistance();
		distanceAbs = distance % roadInfo.fullDistance;
	}

	// <游戏时控制车>
	public void enablePlayerAutoDrive(boolean autoDrive) {
		playerAutoDrive = autoDrive;
	}

	/**
	 * Auto drive keeps the offset 0.5 inside each edge and halves theta on every call. Manual
	 * steering decays theta by 5% per call under gas or in the air, and otherwise by 0.55 *
	 * deltaTime; at a deltaTime of 0.016 that is about 0.9%.
	 */
	public void playerDrive(float deltaTime) {
		if (is_death)
			return;
		if (playerAutoDrive) {
			offset = Utils.clamp(-roadInfo.roadHalfWidth + 0.5f, roadInfo.roadHalfWidth - 0.5f, offset);
			theta *= 0.5f;
		} else {
			if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || fly_flag) {
				theta -= theta * 0.05f;
			} else {
				theta -= theta * 0.550045f * deltaTime;
			}
		}
	}

	// </游戏时控制车>
	//
	// <游戏时控制车>
	private void aiReset() {
		// Restores the cap to initBaseMaxSpeed; reset() calls this for every non-player car.
		baseMaxSpeed = initBaseMaxSpeed;
	}

	/**
	 * Links both ways: the controller receives this car as its parent.
	 */
	public void setAI(AIControlBase ctrl) {
		ai_controller = ctrl;
		ctrl.setParent(this);
	}

public void stopTurn() {
    turn_dirtion = 0;
}
	/**
	 * Runs NPC steering; cmg is the car they react to. theta is zeroed every call, so NPCs move
	 * sideways only through direct offset changes. Opponent and Passer run the same lane-change
	 * logic, but the Passer scans game.cars while the Opponent scans game.getCarList().
	 */
	public void npcRobot(float deltaTime, CarModelGame cmg) {
		theta = 0;
		if (!jiantouShow) {
			if (type == CarType.Opponent) {
				if (ai_controller != null) {
					if (ai_block_time <= 0) {
						ai_controller.update(deltaTime, cmg);
					} else {
						ai_block_time -= deltaTime;
					}
				}

				// Within 0.2 of either edge, the car keeps its current offset as its target and
				// straightens.
				if (offset >= roadInfo.roadHalfWidth - 0.2 || offset <= -roadInfo.roadHalfWidth + 0.2) {
					target_offset = offset;
					theta = 0;
				}

				isDriftZone();

				// New lane changes start only when none is running and the car has travelled more
				// than 200.
				if (turn_time <= 0) {
					if (distance > 200) {
						float turn_distance_min = Float.MAX_VALUE;
						boolean turn_check = false;
						CarModelGame turn_check_car = null;
						// Finds the nearest car ahead on the same road segment. Only positive gaps
						// count, so the minimum stays at Float.MAX_VALUE when nothing is ahead.
						for (CarModelGame obj : game.getCarList()) {
							if (this != obj) {
								if (obj.m_body.isInSameRoad(m_body)) {
									float cur_dis = obj.distance - distance;
									if (cur_dis > 0) {
										if (cur_dis < turn_distance_min) {
											turn_distance_min = cur_dis;
											turn_check_car = obj;
											turn_check = true;
										}
									}
								}
							}
						}
						if (turn_distance_min > 0 && turn_distance_min < Float.MAX_VALUE) {
							// Marks the case where the car directly ahead is cmg.
							if (turn_check_car == cmg) {
								block_road_check = true;
							}

							// Within 50 behind another car, a lane change of 0.5 to 3.5 seconds
							// starts toward the road centre.
							if (turn_distance_min < 50 && turn_check) {
								// 开始变道
								 turn_time = (float) (0.5 + Math.random() * 3);
								 turn_dirtion = offset > 0 ? -1 : 1;
							}
						} else if (turn_check && block_road_check && turn_distance_min < 0
								&& (ai_controller.getFlag() & 1) > 0) {
							// 开始变道
							turn_time = (cmg.offset - offset) / (ConfigDebug.npc_ai_turn_control * ctrl * ConfigDebug.car_turn_scale * 1);
							turn_dirtion = 1;
							if (turn_time < 0) {
								turn_time = -turn_time;
								turn_dirtion = -1;
							}
							auto_turn_time = 3 + turn_time;
							block_road_check = false;
						} else if (auto_turn_time > 0) {
							auto_turn_time -= deltaTime;
							if (auto_turn_time <= 0) {
								auto_turn_time = (float) (3 + Math.random() * 2);
								turn_time = (float) (0.5 + Math.random() * 1);
								turn_dirtion = Math.random() > 0.5 ? 1 : -1;
								if (offset < 0 - roadInfo.roadHalfWidth + 1) {
									turn_dirtion = 1;
								} else if (offset > roadInfo.roadHalfWidth - 1) {
									turn_dirtion = -1;
								}
							}
						}
					}
				}
				if (turn_time > 0) {
					// When cmg is more than 5 ahead in lap distance, the car shifts 7 units per
					// second; otherwise it uses ConfigDebug.npc_ai_turn_control.
					if (cmg.distanceAbs > distanceAbs + 5) {
						offset += 7 * deltaTime * turn_dirtion;
					} else {
						offset += ConfigDebug.npc_ai_turn_control * deltaTime * turn_dirtion;
					}
					turn_time -= deltaTime;
				}
			} else if (type == CarType.Passer) {
				// Same steering as the Opponent branch above.
				if (ai_controller != null) {
					if (ai_block_time <= 0) {
						ai_controller.update(deltaTime, cmg);
					} else {
						ai_block_time -= deltaTime;
					}
				}

				if (offset >= roadInfo.roadHalfWidth - 0.2 || offset <= -roadInfo.roadHalfWidth + 0.2) {
					target_offset = offset;
					theta = 0;
				}

				isDriftZone();

				if (turn_time <= 0) {
					if (distance > 200) {
						float turn_distance_min = Float.MAX_VALUE;
						boolean turn_check = false;
						CarModelGame turn_check_car = null;
						for (CarModelGame obj : game.cars) {
							if (this != obj) {
								if (obj.m_body.isInSameRoad(m_body)) {
									float cur_dis = obj.distance - distance;
									if (cur_dis > 0) {
										if (cur_dis < turn_distance_min) {
											turn_distance_min = cur_dis;
											turn_check_car = obj;
											turn_check = true;
										}
									}
								}
							}
						}
						if (turn_distance_min > 0 && turn_distance_min < Float.MAX_VALUE) {
							if (turn_check_car == cmg) {
								block_road_check = true;
							}

							if (turn_distance_min < 50 && turn_check) {
								// 开始变道
								 turn_time = (float) (0.5 + Math.random() * 3);
								 turn_dirtion = offset > 0 ? -1 : 1;
							}
						} else if (turn_check && block_road_check && turn_distance_min < 0
								&& (ai_controller.getFlag() & 1) > 0) {
							// 开始变道
							turn_time = (cmg.offset - offset) / (ConfigDebug.npc_ai_turn_control * ctrl * ConfigDebug.car_turn_scale * 1);
							turn_dirtion = 1;
							if (turn_time < 0) {
								turn_time = -turn_time;
								turn_dirtion = -1;
							}
							auto_turn_time = 3 + turn_time;
							block_road_check = false;
						} else if (auto_turn_time > 0) {
							auto_turn_time -= deltaTime;
							if (auto_turn_time <= 0) {
								auto_turn_time = (float) (3 + Math.random() * 2);
								turn_time = (float) (0.5 + Math.random() * 1);
								turn_dirtion = Math.random() > 0.5 ? 1 : -1;
								if (offset < 0 - roadInfo.roadHalfWidth + 1) {
									turn_dirtion = 1;
								} else if (offset > roadInfo.roadHalfWidth - 1) {
									turn_dirtion = -1;
								}
							}
						}
					}
				}
				if (turn_time > 0) {
					if (cmg.distanceAbs > distanceAbs + 5) {
						offset += 7 * deltaTime * turn_dirtion;
					} else {
						offset += ConfigDebug.npc_ai_turn_control * deltaTime * turn_dirtion;
					}
					turn_time -= deltaTime;
				}
			}
		}
	}

	// </游戏时控制车>

	private void clashFense(boolean left) {
		// A non-gas player hitting a fence loses 10% of its speed, then keeps only the cos(theta)
		// share, floored at 70% of baseMaxSpeed. Example: speed 0.3, theta 0.5 and base 0.3 give
		// 0.27 * 0.878 = 0.237, which is above the 0.21 floor. A dead player returns before the
		// effect call.
		if (type == CarType.Player && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) ) {
			if (is_death) {
				return;
			}
			
			speed *= 0.9f;
			speed = (float) (speed * Math.cos(theta));
			
			if(speed<baseMaxSpeed*0.7f){
				speed =  baseMaxSpeed*0.7f;
			}

			if (perfect_time > 0) {
				perfect_time = 10;
			}
		}
		if (left) {
			startStopClashFenseEffect(1, 0);
		} else {
			startStopClashFenseEffect(0, 1);
		}
	}

	// <EFFECTS>
	public static final int KTexLightningEffectFrameCount = 7;
	/**
	 * Frame counts passed to setTextureAnimation for the lightning and bomb sheets.
	 */
	public static final int KTexBombEffectFrameCount = 7;

	protected PlaneAnimEffect effectBomb = null;
	protected PlaneAnimEffect effectLightning = null;
	protected CarSpeedTrailEffect effectSpeedTrail = null;
	private CarSpeedLineEffect effectSpeedLine = null;

	private PlaneAnimEffect effectPickGoldA = null;
	private PlaneAnimEffect effectPickGoldB = null;
	private PlaneAnimEffect effectPickItemA = null;
	private PlaneAnimEffect effectPickItemB = null;
	private EffectSpeedLine effectWindLine = null;

	private Shield3D effect_shield = null;// 碰幕

	protected Object3D shadow = null;
	private ParticleEmitor emitorNormalSmoke;

	/**
	 * Lightning and bomb are attached to this car object, and the speed trail to the body. The
	 * player alone gets the speed lines, pickup flashes, shield, wind lines and fence effect.
	 * playPickItemEffect here also plays the pickup sound once. Everything is then added to the
	 * world.
	 */
	protected void addEffects() {
		effectLightning = new PlaneAnimEffect(8, 8 * 2.07f, 0, -6.78f, 0);
		effectLightning.setTextureAnimation(ResDefine.GameModel.EFFECT_LIGHTNING, 4, 2, KTexLightningEffectFrameCount, 0.08f, false);
		effectLightning.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		addChild(effectLightning);

		effectBomb = new PlaneAnimEffect(12, 12 * 0.75f, 0, -2.5f, -1);
		effectBomb.setTextureAnimation(ResDefine.GameModel.EFFECT_BOMB, 2, 4, KTexBombEffectFrameCount, 0.08f, false);
		effectBomb.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		addChild(effectBomb);

		effectSpeedTrail = new CarSpeedTrailEffect(info);
		body.addChild(effectSpeedTrail);

		if (type == CarType.Player) {

			game.getRoadEffectManager().prepareFenseClashEffect(this);

			effectSpeedLine = new CarSpeedLineEffect();
			body.addChild(effectSpeedLine.getContainer());
			effectSpeedLine.onViewModeChanged(GameSettings.instance().getViewMode());

			effectPickGoldA = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickGoldA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_GOLD_A);
			effectPickGoldA.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			body.addChild(effectPickGoldA);

			effectPickGoldB = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickGoldB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_GOLD_B);
			effectPickGoldB.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			body.addChild(effectPickGoldB);

			effectPickItemA = new PlaneAnimEffect(2, 2, 0, -0.5f, 1);
			effectPickItemA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_ITEM_A);
			addChild(effectPickItemA);

			effectPickItemB = new PlaneAnimEffect(4, 4, 0, -0.5f, 1.01f);
			effectPickItemB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_ITEM_B);
			addChild(effectPickItemB);
			playPickItemEffect();

			effect_shield = new Shield3D();
			addChild(effect_shield);

			effectWindLine = new EffectSpeedLine();
			addChild(effectWindLine);
		}
		addToWorld();
	}

	private boolean is_drifting = false;

	/**
	 * NPCs are knocked out: a Passer rolls out in mode 1, others spin in mode 0. A visible shield
	 * takes the hit for the player and is hidden. Without a shield the player stops dead and loses
	 * any running gas release.
	 */
	public void onAttackedByMissile() {
		effectBomb.play();
		if ( type != CarType.Player ) {
			SoundManager.instance().playSound("sound/game_hit_missile.ogg");
			if( this.type==CarType.Passer ){
				npcAttackedByItem(1);
			}else{
				npcAttackedByItem(0);
			}
		} else {
			if (effect_shield != null && effect_shield.getVisibility()) {
				SoundManager.instance().playSound("sound/jiangli.ogg");//完美碰幕
				game.getUI().showPerfectShield(true);
				game.getUI().showPerfectDrift(false, 0.0f);
				effect_shield.setVisibility(false);
				effect_shield.playHideAnim();
			} else {
				SoundManager.instance().playSound("sound/game_hit_missile.ogg");
				speed = 0;

				// 中导弹停加速
				if (isGasReleasing()) {
					eventGas.onStop(); // 停加速
					stopTurboEffect();
				}
				
			}

		}
	}

	/**
	 * Only NPCs react to lightning; a Passer rolls out in mode 1, others spin in mode 4.
	 */
	private void onAttackedByLightning() {
		if (type != CarType.Player) {
			if( type == CarType.Passer ){
				npcAttackedByItem(1);
			}else{
				npcAttackedByItem(4);
			}
			effectLightning.play();
		}
	}

	private PowerItemEventAcc eventAcc;
	private PowerItemEventGas eventGas;
	private PowerItemEventAcc eventSpeedAcc;

	/**
	 * setDriftTargetAngle and moveObj use emitorNormalSmoke for the player without a null check,
	 * so this must run before the player drifts or flips.
	 */
	public void setNormalSmokeEmitor(ParticleManager pman) {
		{
		  emitorNormalSmoke = ParticleEmitor.createEmitor(pman, ResDefine.GameModel.PARTICLE_NORMALSMOKE,
		               -1, 2, 3, 0.25f, 0.4f, 40, 50, new SimpleVector(0.85f, 0, 0), 0, false, 1);
		          emitorNormalSmoke.setVelocityInfo(new SimpleVector(0, 0, 0),
		            new SimpleVector(0, 3.5f, -15), new SimpleVector(0, 0.75f,
		              0));
		          emitorNormalSmoke.setTangentVelocity(new SimpleVector(0, 0, 1));
		          emitorNormalSmoke.setGrowSize(1.5f);

		          body.addChild(emitorNormalSmoke);
		          pman.addEmitor(emitorNormalSmoke);
		}
	}

	public void disableAllEmitor() {
		if (emitorNormalSmoke != null) {
			emitorNormalSmoke.disable();
		}
	}

	protected int item_Type;
	/**
	 * The parameter type hides the field this.type: 0 is missile, 4 is lightning and 1 is the
	 * roll-out. Each mode zeroes targetSpeed, enters OOC, blocks the AI and schedules the return
	 * to normal after 1 second. Level types 4 and 5 also show the game's blash effect at the car.
	 */
	protected void npcAttackedByItem(int type) {
		
		item_Type = type;
		enableCollision = false;
		if(this.type == CarType.Passer){
			game.addNPCAttackdByPlayer( 1);
		}
		if( this.type != CarType.Player && (game.level.level_type == 4||game.level.level_type == 5) ){
			game.showBlash(getPos());
		}
		if (type == 0) { // 导弹
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_MISSILE;
			nextStatus = STATUS_PRIM_NORMAL;
			nextStatusTick = 1.0f;
			ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			// Random direction, times 180 to 540 degrees converted to radians.
			float angleDest = (Utils.randomInRange(0, 2) == 0 ? 1.0f : -1.0f) * (float) (Math.PI / 180) * Utils.randomInRange(180.0f, 540.0f);
			animNPCAttackedByItem.rotate(0, angleDest, 1, 1, 768);
			SoundManager.instance().playSound(Utils.randomInRange(0, 2) == 0 ? "sound/voice_game_missile_1.ogg" : "sound/voice_game_missile_2.ogg");
		} else if (type == 4) {// 闪电
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_LIGHTNING;
			nextStatus = STATUS_PRIM_NORMAL;
			nextStatusTick = 1.0f;
			ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			float angleDest = (Utils.randomInRange(0, 2) == 0 ? 1.0f : -1.0f) * (float) (Math.PI / 180) * Utils.randomInRange(180.0f, 540.0f);
			animNPCAttackedByItem.rotate(0, angleDest, 1, 1, 768);
		}else if( type == 1 ){
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_GAS;//滚出去
			nextStatus = STATUS_PRIM_NORMAL;
			nextStatusTick = 1.0f;
			ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			// A fixed 540-degree turn for the roll-out.
			float angleDest = (float) (Math.PI / 180) * (360.0f+180.0f);
			animNPCAttackedByItem.rotate(0, angleDest, 1, 1, 768);
			//得到路面倾斜角
			SimpleVector we = new SimpleVector(pos);
			SimpleVector wp = new SimpleVector();
				int road_index = game.player.last_wp_index;
				WayPoint wl = roadInfo.get(road_index);
				road_index = game.player.wpIndex;
				WayPoint wp1 = roadInfo.get(road_index);
				// The direction comes from the player's last and current waypoints, not this
				// car's. Zeroing y first makes length() the horizontal distance. The climb is
				// tan(pitch - π/6) times that distance, and the result is normalised and scaled to
				// 100 units.
				wp = wp1.pos.calcSub(wl.pos);
			wp.y = 0;
			wp.y = (float) Math.tan(wp1.angleV - (float) Math.PI / 6.0f)*wp.length() ;
			wp.normalize();
			wp.scalarMul( 100 );
			animNPCAttackedByItem.move(we , new SimpleVector( wp.x + we.x, we.y + wp.y, wp.z + we.z) , 6.0f, 1, 768);
			// Stays hidden until npcRestoreFromOOC.
			shadow.setVisibility(false);	
			SoundManager.instance().playSound("sound/game_collision.ogg" , 1.5f);
		}
	}

	protected Animator3D animNPCAttackedByItem;
	
	/**
	 * Undoes the knockback transform on the body and shows the shadow again.
	 */
	protected void npcRestoreFromOOC() {
		shadow.setVisibility(true);
		animNPCAttackedByItem = null;
		body.clearTranslation();
		body.clearRotation();
	}

	public void addToWorld() {
		if (effectLightning != null) {
			world.addObject(effectLightning);
		}
		if (effectBomb != null)
			world.addObject(effectBomb);
		if (effectSpeedTrail != null) {
			world.addObject(effectSpeedTrail);
		}
		// The speed lines are made visible for one forced render, then hidden again.
		if (effectSpeedLine != null) {
			effectSpeedLine.addToWorld(world);
			effectSpeedLine.setVisibility(true);
			game.forceRender();
			effectSpeedLine.setVisibility(false);
		}
		if (effectPickGoldA != null) {
			world.addObject(effectPickGoldA);
		}
		if (effectPickGoldB != null) {
			world.addObject(effectPickGoldB);
		}
		if (effectPickItemA != null) {
			world.addObject(effectPickItemA);
		}
		if (effectPickItemB != null) {
			world.addObject(effectPickItemB);
		}
		if (effect_shield != null) {
			effect_shield.addToWorld(world);
		}
		
		if (effectWindLine != null) {
			effectWindLine.addToWorld(world);
		}
	}

	/**
	 * Plays every effect and advances each by 0.5 seconds, and lights the fence effect on both
	 * sides. stopAllEffect reverses it.
	 */
	protected void startAllEffect() {
		if (effectLightning != null) {
			effectLightning.play();
			effectLightning.update(0.5f);
		}
   		if (effectBomb != null) {
			effectBomb.play();
			effectBomb.update(0.5f);
		}
		if (effectSpeedTrail != null) {
			effectSpeedTrail.play(0);
			effectSpeedTrail.update(0.5f);
		}
		if (effectPickGoldA != null) {
			effectPickGoldA.play();
			effectPickGoldA.update(0.5f);
		}
		if (effectPickItemA != null) {
			effectPickItemA.play();
			effectPickItemA.update(0.5f);
		}
		if (effectPickItemB != null) {
			effectPickItemB.play();
			effectPickItemB.update(0.5f);
		}
		if (effectSpeedLine != null) {
			effectSpeedLine.play();
			effectSpeedLine.setVisibility(true);
			effectSpeedLine.update(0.5f);
		}
		if (effect_shield != null)
			effect_shield.setVisibility(true);
		
		if (effectWindLine != null) {
			effectWindLine.play();
		}
		
		startStopClashFenseEffect(1, 1);//fence
	}

	public void stopAllEffect() {
		startStopClashFenseEffect(0, 0);//fence
		
		if (effectLightning != null)
			effectLightning.stop();
		if (effectBomb != null)
			effectBomb.stop();
		if (effectSpeedTrail != null)
			effectSpeedTrail.stop();
		if (effectPickGoldA != null)
			effectPickGoldA.stop();
		if (effectPickItemA != null)
			effectPickItemA.stop();
		if (effectPickItemB != null)
			effectPickItemB.stop();
		if (effectSpeedLine != null)
			effectSpeedLine.setVisibility(false);
		if (effect_shield != null)
			effect_shield.setVisibility(false);
		
		if (effectWindLine != null)
			effectWindLine.stop();
	}

	/**
	 * Any exception during removal is swallowed.
	 */
	public void removeFromWorld() {
		try {
			world.removeObject(body);
			world.removeObject(wheel_f);
			world.removeObject(wheel_b);
			world.removeObject(shadow);
			if (effectLightning != null)
				world.removeObject(effectLightning);
			if (effectBomb != null)
				world.removeObject(effectBomb);
			if (effectSpeedTrail != null) {
				world.removeObject(effectSpeedTrail);
			}
			if (effectPickGoldA != null)
				world.removeObject(effectPickGoldA);
			if (effectPickItemA != null) {
				world.removeObject(effectPickItemA);
			}
			if (effectPickItemB != null) {
				world.removeObject(effectPickItemB);
			}
		} catch (Exception e) {
		}
	}

	// </EFFECTS>

	public void show(boolean visible) {
		// Effects keep their hidden state when showing; they are only forced off when hiding. A
		// shown Passer displays only rank_num[9].
		setVisibility(visible);
		if (effectLightning != null)
			effectLightning.setVisibility(visible && effectLightning.getVisibility());
		if (effectBomb != null)
			effectBomb.setVisibility(visible && effectBomb.getVisibility());
		if (effectSpeedTrail != null)
			effectSpeedTrail.setVisibility(visible && effectSpeedTrail.getVisibility());
		if (rank_num != null) {
			for (Object3D d : rank_num) {
				if (d != null ) {
					if(type == CarType.Passer && visible){
						d.setVisibility(false);	
						rank_num[9].setVisibility(visible);
					}else{
						d.setVisibility(visible);
					}
				}
			}
		}
	}

	/**
	 * Larger distance sorts first; equal distances return 0.
	 */
	@Override
	public int compareTo(CarModelGame c) {
		int ret = 0;
		if (this.distance > c.distance) // 降序排列
			ret = -1;
		else if (this.distance < c.distance)
			ret = 1;
		return ret;
	}

	private void startStopClashFenseEffect(int leftValue, int rightValue) {
		// Only the player drives the road fence effect; -1 values mean no contact on either side.
		if (type == CarType.Player) {
			game.getRoadEffectManager().playFenseClashEffect(this, leftValue, rightValue);
		}
	}

	/**
	 * Treats the player and each NPC as boxes in lap distance and offset; under gas the sideways
	 * tolerance doubles. Passers are always knocked out, Police only when ahead, and any NPC when
	 * the player is under gas. Otherwise the gap ratio decides rear or side contact, and the loop
	 * stops at the first such contact. It stops at once while the player's collision is off, such
	 * as during a jump.
	 */
	private void checkCollisionWithNPC(ArrayList<CarModelGame> list, float dt) {
		if (type != CarType.Player || playerAutoDrive)
			return;

		boolean clash = false;

		float gas_factor = Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) ? 2.f : 1.0f;
		for (CarModelGame obj : list) {
			if (!enableCollision)
				break;

			if (obj == this)
				continue;
			if (obj.type == CarType.Player)
				continue;
			if (obj.enableCollision == false)
				continue;

			if (Utils.isStatus(obj.status, STATUS_PRIM_OOC, STATUS_PRIM_MASK))
				continue;

			// 碰撞检测
			boolean air = (Math.random() < 0.01f ? 1 : 0) == 0;
			float delta_dis_half = (m_body.getCarLength() + obj.m_body.getCarLength()) * 0.5f;
			float delta_off_half = (m_body.getCarWidth() + obj.m_body.getCarWidth()) * 0.5f;
			float dis = obj.distanceAbs - distanceAbs;
			float off = obj.offset - offset;
			// A zero sideways gap gives an infinite ratio, so that contact counts as front or
			// rear. Example: half sums of 4 and 2 give a threshold of 2, and dis 3 with off 1
			// gives 3, a rear contact.
			float delta_r = Math.abs(dis) / Math.abs(off);

			if (Math.abs(dis) <= delta_dis_half && Math.abs(off) <= delta_off_half * gas_factor) {
				if (obj.type == CarType.Passer){
					
					 obj.npcAttackedByItem(1);
	                    game.shakeScreenY(0.3f);
	                    RaceActivity.getInstance().shake(0.2f);
	                    clash = true;
	                    obj.setJiantouShow(false);
	                    obj.setRank(10);
	                    eventAcc.start(1.0f);
	                    game.getUI().getAppraise().show(AppraiseManager.GOLD_INDEX);
	                }else if (obj.type == CarType.Police && obj.distance > distance) {
					obj.npcAttackedByItem(1);
					game.getUI().getAppraise().show(AppraiseManager.EXCAPE_INDEX);
					clash = true;

				} else if (Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {// 喷气中
					obj.npcAttackedByItem(1);
				} else {
					if (dis >= 0 && delta_r >= (delta_dis_half / delta_off_half)) {
						// 追尾
						if (air) {
							clash = true;
							// Rear contact: the NPC takes the average of both speeds, floored at
							// 20% of its base. The player keeps the larger of 80% of its speed and
							// 60% of its base.
							obj.speed = Math.max(obj.baseMaxSpeed * 0.2f, (speed + obj.speed) * 0.5f);
							speed = Math.max(speed * 0.8f, baseMaxSpeed * 0.6f);
						} else {
							obj.npcAttackedByItem(1);
						}
					} else if (dis < 0 && delta_r >= (delta_dis_half / delta_off_half)) {// NPC追尾
						// An NPC hitting the player from behind is stopped and its AI paused for 1
						// second; the player gains a little speed only while near its base cap.
						if (speed < baseMaxSpeed + 0.002777778f)
							speed += 0.000278f;
						obj.speed = 0;
						obj.ai_block_time = 1.0f;
					} else if (off <= 0 && delta_r < (delta_dis_half / delta_off_half)) {
						// 侧面碰撞
						if (air) {
							// Side contact pushes the player just clear of the NPC on the side it
							// is on and cancels the NPC's lane change.
							offset = obj.offset + delta_off_half;
							clash = true;
							obj.stopTurn();
						} else {
							obj.npcAttackedByItem(1);
						}
					} else if (off > 0 && delta_r < (delta_dis_half / delta_off_half)) {
						// 侧面碰撞
						if (air) {
							clash = true;
							offset = obj.offset - delta_off_half;
							obj.stopTurn();
							obj.ai_block_time = 0.5f;
						} else {
							obj.npcAttackedByItem(1);
						}
					}
					break;
				}
			}
		}

		// The sound plays once per unbroken run of contact frames, and the perfect clock restarts
		// unless gas is active.
		if (clash) {
			if (hit_sound_play == false) {
				hit_sound_play = true;// 只播放一次
				SoundManager.instance().playSound("sound/game_collision.ogg");
				if (perfect_time > 0 && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)) {
					perfect_time = 10;
				}
			}
		} else {
			hit_sound_play = false;// 可以再次播放
		}
	}

	public boolean getIsGasState() {
		return Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK);
	}

	boolean hit_sound_play = false;

	public int getGameCond() {
		return level_cond_count;
	}

	private int leve_Type = -1;
	private float perfect_time = -1;
	/**
	 * Player only, not in auto drive and not airborne. Integer.MAX_VALUE from the manager means
	 * nothing was picked; the local type hides the field.
	 */
	private void checkRoadItems() {
		if(type != CarType.Player || playerAutoDrive || fly_flag ) return;
		RoadItemManager m = game.getRoadItemManager();

		if (m == null)
			return;
		int type = m.checkPickPowerupItem(this);
		if (type != Integer.MAX_VALUE) {
			playPickItemEffect();
			game.usePowerItemImmediately(type, true);
			eventPickItemTick = KPickItemDisableDuration;
		}
	}

	/**
	 * A positive count plays the gold flash and reports the count to the game.
	 */
	private void checkRoadGolds() {
		if (type != CarType.Player || playerAutoDrive) return;
		RoadGoldManager m = game.getRoadGoldManager();

		if (m == null)
			return;
		int count = m.checkGoldAndPick(this);
		if (count > 0) {
			playPickGoldEffect();
			game.onPlayerPickGold(count);
		}
	}

	public boolean isMagnetEnabled() {
		return magnet_enabled;
	}

	public boolean isShieldEnabled() {
		return effect_shield != null ? effect_shield.getVisibility() : false;
	}

	/**
	 * The magnet lasts 6 seconds, counted down in the player's update().
	 */
	public void doMagnet() {
		magnet_enabled = true;
		magnet_during_time = 6.0f;
	}

	public void playPickItemAnim(int type) {
	}

	/**
	 * Speed pads: items whose group gid is 1 and which lie inside a window around the car. The
	 * window reaches ahead half the group length plus this frame's travel plus 2.5, behind half
	 * the length plus 2.5, and sideways half the width plus 1. While on a pad, speed is set to
	 * targetSpeed each frame. eventSpeedAcc starts only on the first frame of contact, tracked by
	 * last_hit_item.
	 */
	protected void checkSpeedItems(float dt) {
		LevelData level = game.getMapLevelData();
		if( Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || level == null ) return;
		if( level.items == null || fly_flag || type == CarType.Player && playerAutoDrive ) return;
		float baseDis = distance;
		// Item offsets use the same negated sign as posAside.
		float baseOff = -offset;
		
		while(baseDis > roadInfo.fullDistance) {
			baseDis -= roadInfo.fullDistance;
		}
		
		int cnt = 0;
		for(RoadItemData ri:level.items){
			RoadItemGroupData rig = level.getGroup(ri.gid);
			
			float tmpDis = ri.distance - baseDis;
			if( tmpDis > rig.length/2.0f + speed*dt*1000 + 2.5 ) continue;
			
			tmpDis = baseDis - ri.distance;
			if( tmpDis > rig.length/2.0f + 2.5 ) continue;
			
			float tmpOff = ri.offset - baseOff;
			if( Math.abs(tmpOff) > (rig.width/2.0f + 1.0f) ) continue;
			
			// hit one
			if( rig.gid == 1 ) {
				if( !last_hit_item ) {
					if( type == CarType.Player ) {
						eventSpeedAcc.start(2.0f);
	                }else {
	                	eventSpeedAcc.start(2.0f);
	                }					
				}
				
				speed = targetSpeed;
				cnt++;
			}
		}
		
		if( cnt == 0 ) {
			last_hit_item = false;
		}else {
			last_hit_item = true;
		}
	}
	
	private void checkNPCStatus(ArrayList<CarModelGame> list) {
	}

	boolean last_hit_item = false;

	/**
	 * Hits every other car from 20 behind to 200 ahead in lap distance; onAttackedByLightning
	 * ignores the player.
	 */
	public void doLightning() {
		for (CarModelGame obj : game.getCarList()) {
			if (obj != this && obj.distanceAbs > distanceAbs - 20 && obj.distanceAbs < distanceAbs + 200) {
				obj.onAttackedByLightning();
			}
		}
	}

	public void doMissile() {
		doMissileWithOffset(0);
	}

	/**
	 * The shield counts as active while it is visible, as isShieldEnabled reads it.
	 */
	public void doShield() {
		if (effect_shield != null) {
			effect_shield.setVisibility(true);
			SoundManager.instance().playSound("sound/jiangli.ogg");//完美碰幕
		}
	}

	/**
	 * The missile starts 1 ahead of this car's distance, at its offset plus the given shift;
	 * nothing happens without a dynaObjManager.
	 */
	private void doMissileWithOffset(float offset) {
		if (game.dynaObjManager != null)
			game.dynaObjManager.startMissile(distance + 1, this.offset + offset, this);
	}

	/**
	 * Cancels any pending status, enters ACC and adds the gas flag. For the player it ends
	 * drifting, jumps speed to the target and starts the game effects; a false isPlayer also calls
	 * doUI(119). For NPCs it clears the knockback transform.
	 */
	public void startTurboEffect(boolean isPlayer) {
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_GAS;
		showHideSpeedTrailEffect(true, 4, eventAcc); // 尾迹
		if (type == CarType.Player) {
			stopTurnAction();
			game.startStopAccEffect(true, true);
			speed = targetSpeed;
			game.startStopNosEffect(true);
			if (!isPlayer) {
				game.doUI(119, true);
			}
		} else {
			npcRestoreFromOOC();
		}
	}

	/**
	 * The trail and the acceleration effect stay while the boost flag remains.
	 */
	public void stopTurboEffect() {
		status = Utils.clearStatus(status, STATUS_SUB_ACC_GAS);// 解加速
		if (!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK))
			showHideSpeedTrailEffect(false, 0, null);
		if (type == CarType.Player) {
			game.startStopNosEffect(false);
			if (!Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK))
				game.startStopAccEffect(false, true); // 尾迹
		}
	}

	/**
	 * Same pattern as startTurboEffect, but with the boost flag and the trail mode set by
	 * duration.
	 */
	public void startAccEffect(int duration, PowerItemEventAcc eventAcc) {
		clearNextStatus();
		status = Utils.setStatus(status, STATUS_PRIM_ACC, STATUS_PRIM_MASK) | STATUS_SUB_ACC_BOOST;
		showHideSpeedTrailEffect(true, duration, eventAcc); // 加速
		if (type == CarType.Player) {
			game.startStopAccEffect(true, false);
			
			game.SetAccCamera(this.eventAcc,eventSpeedAcc);
		} else {
			npcRestoreFromOOC();
		}
	}

	/**
	 * eventAcc and eventSpeedAcc share the boost flag, so for the player it is cleared only when
	 * neither is active.
	 */
	public void stopAccEffect(PowerItemEventAcc eventAcc) {
		if (type == CarType.Player) {
			if (!this.eventAcc.active && !eventSpeedAcc.active)
				status = Utils.clearStatus(status, STATUS_SUB_ACC_BOOST);
		} else {
			status = Utils.clearStatus(status, STATUS_SUB_ACC_BOOST);
		}

		if (!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK))
			showHideSpeedTrailEffect(false, 0, eventAcc);

		if (type == CarType.Player) {
			if (!Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) && !this.eventAcc.active && !eventSpeedAcc.active)
				game.startStopAccEffect(false, true);
		}
	}

	public void resetAccEffect() {
		eventAcc.reset();
	}

	/**
	 * For the player, eventSpeedAcc drives the wind lines (mode 2 plays 1, mode 4 plays 2, mode 0
	 * plays 0) and eventAcc drives the trail. NPCs pass the mode straight to the trail. On hide,
	 * the speed lines stay on while gas is releasing.
	 */
	public void showHideSpeedTrailEffect(boolean show, int mode, PowerItemEventAcc eventAcc) {
		if (effectSpeedTrail != null) {
			if (show) {
				if (type == CarType.Player) {
					if (eventAcc == eventSpeedAcc) {
						if (mode == 2 && effectSpeedLine != null) {
							effectWindLine.play(1);
						}else if (mode == 4 && effectSpeedLine != null) {
							effectWindLine.play(2);
						}else if (mode == 0 && effectWindLine != null) {
							effectWindLine.play(0);
						}
					}
					if (eventAcc == this.eventAcc) {
						effectSpeedTrail.play(0);
					}

				} else {
					effectSpeedTrail.play(mode);
				}
			} else {
				if (type == CarType.Player) {
					if (eventAcc == eventSpeedAcc) {
						if (effectSpeedLine != null && !isGasReleasing() )
							effectSpeedLine.stop();
						
						if(effectWindLine != null) effectWindLine.stop();
					} else {
						effectSpeedTrail.stop();
					}
				} else {
					effectSpeedTrail.stop();
				}
			}
		}
	}
	
	public void showHideSpeedLineEffect(boolean show) {
		if (type == CarType.Player && effectSpeedLine != null) {
			if (show) {
				effectSpeedLine.play();
			} else {
				effectSpeedLine.stop();
			}
		}
	}

	/**
	 * Both gold flashes scale up and turn by a random angle in ±3.14 on each pickup.
	 */
	public void playPickGoldEffect() {
		if (effectPickGoldA != null) {
			effectPickGoldA.startScaleAnimation(1, 2, 0.2f, 0, 256);
			effectPickGoldA.rotateZ(Utils.randomInRange(-3.14f, 3.14f));
			effectPickGoldB.startScaleAnimation(0, 2, 0.1f, 0, 256);
			effectPickGoldB.rotateZ(Utils.randomInRange(-3.14f, 3.14f));
		}
	}

	/**
	 * Flash A is not restarted while it is still playing; flash B always restarts.
	 */
	private void playPickItemEffect() {
		if (effectPickItemA != null) {
			if (!effectPickItemA.isPlaying())
				effectPickItemA.startScaleAnimation(1, 4, 0.45f, 0, 256);
		}
		if (effectPickItemB != null) {
			effectPickItemB.startScaleAnimation(1, 4, 0.3f, 0, 256);
		}

		SoundManager.instance().playSound("sound/game_item_item.ogg");//获得道具
	}

	/**
	 * The duration comes from info.gasReleasePlayer whatever isPlayer is; a false isPlayer only
	 * adds the voice line and the UI call in startTurboEffect.
	 */
	public void releaseGas(boolean isPlayer) {
		eventGas.start(getGasReleaseDuration(isPlayer));
		startTurboEffect(isPlayer);
		if (type == CarType.Player) {
			SoundManager.instance().playSound("sound/game_item_acc.ogg");//得到加速
			if (!isPlayer)
				SoundManager.instance().playSound("sound/game_item_gas_voice.ogg");
		}
	}

	private float getGasReleaseDuration(boolean isPlayer) {
		return info.gasReleasePlayer * 1.f;
	}

	/**
	 * Keeps the current zone while distanceAbs is strictly inside it, otherwise searches every
	 * zone starting from the last found index. A zone counts only at 80% or more of baseMaxSpeed:
	 * speed 0.2 against 0.3 gives 0.67 and fails. With baseMaxSpeed 0 the ratio is infinite or
	 * NaN, neither is below 0.8, and the zone result stands.
	 */
	public boolean isDriftZone(){
		boolean driftOk = false;
		if(m_current_drift != null){
			float cur_ds = distanceAbs;
			if (cur_ds > m_current_drift.getStart() && cur_ds < m_current_drift.getEnd()) {
				driftOk = true;
			}else{
				driftOk = false;
				m_current_drift = null;
			}
		}
		if(driftOk == false){
			ArrayList<DriftData> drift_info = game.level.drift_info;
			for (int i = 0; i < drift_info.size(); i++) {
				DriftData dd = drift_info.get((m_drift_index + i) % drift_info.size());
				float cur_ds = distanceAbs;
				dd.getStart();
				if (cur_ds > dd.getStart() && cur_ds < dd.getEnd()) {
					m_current_drift = dd;
					m_drift_index = (m_drift_index + i) % drift_info.size();
					driftOk = true;
					break;
				}
			}
		}
		
		if(driftOk && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK)){
			Utils.hasStatus(status, STATUS_SUB_ACC_BOOST, STATUS_SUB_MASK);
		}
        if(driftOk){
        if(speed/baseMaxSpeed<0.8f){
        	driftOk = false;
        }
        }
		return driftOk;
	}
	public ItemBody getCarBody() {
		return m_body;
	}
	public boolean isDeath() {
		return is_death;
	}
	protected boolean is_death = false;
	/**
	 * Setting true stops gas, lane changes and drifting and hides the car; setting false only
	 * clears the flag.
	 */
	public void setDeath(boolean is_death) {
		this.is_death = is_death;
		if(this.is_death){
			stopTurboEffect();
			stopTurn();
			stopTurnAction();
			setVisibility(false);
		}
	}
	/**
	 * True at zero speed, including the stop after an unshielded missile hit.
	 */
	public boolean isKnockOut() {
		return speed <= 0;
	}

	/**
	 * Horizontal vector from last frame's waypoint to the current one; it is zero unless a
	 * waypoint was crossed this frame.
	 */
	public SimpleVector getMoveDir() {
		WayPoint cur = roadInfo.get(wpIndex);
		WayPoint last = roadInfo.get(last_wp_index);
		return SimpleVector.create(cur.pos.x - last.pos.x, 0, cur.pos.z - last.pos.z);
	}

	@Override
	public SimpleVector getTransformedCenter() {
		return body.getTransformedCenter();
	}
	
	/**
	 * Ignored under gas or in the air. If the car already drifts at least a quarter of the target
	 * angle, it switches side at once; otherwise the drift starts after DRIFTTIMING. Example:
	 * driftTargetAngle 0.6 gives a threshold of 0.15.
	 */
	public void startTurnAction(boolean drift_left){
		if(Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || fly_flag  )return;
		if(Math.abs(driftCurAngle) >= info.driftTargetAngle * 0.25f){
			driftPrepareTick = -1;
			setDriftTargetAngle(drift_left ? -info.driftTargetAngle : info.driftTargetAngle); 	
		}
		else{
			driftPrepareTick = DRIFTTIMING;
			driftPrepareAngle = drift_left ? -info.driftTargetAngle : info.driftTargetAngle;
		}
	}
	
	/**
	 * Cancels any pending delayed drift and straightens.
	 */
	public void stopTurnAction(){
		driftPrepareTick = -1;
		setDriftTargetAngle(0); 	
	}

	/**
	 * For the player on the ground, a change from 0 to non-zero starts drift callbacks and smoke.
	 * A change from non-zero to 0 ends them. Switching between left and right fires neither.
	 */
	private void setDriftTargetAngle(float angle){
		float last_angle = driftTargetAngle;
		driftTargetAngle = angle;
		if(type == CarType.Player && !fly_flag){
			if(last_angle == 0 && driftTargetAngle != 0){
				Debug.loge("DRIFT", "setDriftTargetAngle");
				game.onPlayerDriftBegin(this);
				is_drifting = true;
				if(!emitorNormalSmoke.getActive()){
					emitorNormalSmoke.enable();
				}
			}else if(last_angle != 0 && Float.compare(driftTargetAngle, 0) == 0 ){
				game.onPlayerDriftBreak(this);
				is_drifting = false;
				emitorNormalSmoke.disable();
			}
		}
	}
	public boolean isDrifting() {
		return is_drifting;
	}
	/**
	 * True while the gas event runs, including the time after a missile hit has not ended it.
	 */
	public boolean isGasReleasing() {
		return eventGas.active;
	}

	/**
	 * Starts only the eventAcc timer; the status flags and effects are handled by
	 * startAccEffect(int, PowerItemEventAcc).
	 */
	public void startAccEffect(float duration) {
		eventAcc.start(duration);
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}
	

}
