/*
 * A police car that trails or chases one target car along the road's waypoint track, with no AI
 * controller and an empty moving-status step. update(dt, lastCar) sets targetSpeed from the gap to
 * the target, eases speed toward it, advances forward through waypoints and laps, then rebuilds
 * position and angles. npcRobot steers the lateral offset so the car holds its own side of the
 * target, chosen by carOffsetType. changePoliceState switches between following and chasing and
 * may jump the car forward with place; stopFollowTime, set when the car is hit, freezes it
 * meanwhile.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.Angle;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class CarPoliceModelGame extends CarModelGame {
	private static final long serialVersionUID = -2693569374990642352L;
	public static final int STATE_FOLLOW = 0; // 警车跟随车
	public static final int STATE_CHASE = 1; // 警车追逐车

	public static final int CAR_LEFT = -1;// 在左边
	public static final int CAR_RIGHT = 1;// 在右边
	/**
	 * Multiplied by 3 in reset, so the car starts at offset -3 or 3.
	 */
	public int carOffsetType = 0;// -1 在左车道 1在右车道
	private int state = 0;

	/**
	 * Seconds of forced stop left; update counts it down by dt and holds speed at 0 while it is
	 * positive, and the chase jump forward waits until it reaches 0.
	 */
	float stopFollowTime = -1;// 撞车后停顿时间
	private boolean isPass = false;
	/**
	 * Lateral speed, in offset units per second, used by npcRobot.
	 */
	float offsetWithLastCar = 1.5f;

	public CarPoliceModelGame(World w, CarInfo info, CarType type,
			JPCTGameView3D gameView3d, RoadInfo info2, int type1) {
		super(w, info, type, gameView3d, info2);
		this.carOffsetType = type1;
		acceleration = 0.015f;
		state = STATE_FOLLOW;
	}

	@Override
	protected void updateMovingStatus() {
	}

	public int getPoliceOffset() {
		return carOffsetType;
	}

	@Override
	public void setAI(AIControlBase ai) {
	}

	@Override
	public void reset() {
		body.clearTranslation();
		body.clearRotation();
		enableCollision = true;

		pos = new SimpleVector(roadInfo.start);
		initialStatus = true;
		m_body.setDistance(0f);
		m_body.setOffset(0f);
		WayPoint wp = roadInfo.get(0);
		// atan2(0, cosV) is 0 for a positive cosV and pi for a negative one, so the car faces
		// along or against the first waypoint's heading.
		angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float) Math.asin(wp.sinV);
		theta = 0;
		round = 0;
		wpIndex = 0;
		last_wp_index = 0;

		forward = 0;
		offset = carOffsetType * 3;
		speed = 0;
		targetSpeed = 0;
		acceleration = 0.015f;

		canMove = false;
		ctrl = 0;
		status = 0;

		clearNextStatus();
		if (effectLightning != null)
			effectLightning.stop();
		if (effectBomb != null)
			effectBomb.stop();
		if (effectSpeedTrail != null)
			effectSpeedTrail.stop();

		driftTargetAngle = 0;
		driftCurAngle = 0;
		driftPrepareTick = -1;
		animNPCAttackedByItem = null;

		// canMove is false here; the car starts moving only after moveStart and the base class
		// allow it.
		moveStart();
	}

	@Override
	protected void npcAttackedByItem(int npc_type) {
		super.npcAttackedByItem(npc_type);
		stopFollowTime = 1f;// 被其他车撞击停一秒
	}

	@Override
	protected float travelledDistance() {
		// Sums the end distance of the previous waypoint, whole laps and progress into the current
		// one, e.g. previous end 120, round 1, fullDistance 1000, forward 5 gives 1125.
		float d = (wpIndex > 0) ? roadInfo.get(wpIndex - 1).distance : 0;
		return d + round * roadInfo.fullDistance + forward;
	}

	@Override
	public SimpleVector getRoadCenterPoint() {
		return m_road_center_point;
	}

	@Override
	public void place(float distance, float offset, float theta) {
		this.forward = distance;
		this.distance = 0;
		this.offset = offset;
		this.theta = theta;
		WayPoint wp;
		int num = 0;
		// Folds distance into a single lap: 2350 on a 1000 lap gives round 2 and 350; -30 gives
		// num 0 and 970.
		if (distance > roadInfo.fullDistance) {
			num = (int) (distance / roadInfo.fullDistance);
			distance -= (roadInfo.fullDistance * num);
			round = num;
		} else if (distance < 0) {
			num = (int) (-distance / roadInfo.fullDistance);
			distance += roadInfo.fullDistance * (num + 1);
			this.distance = distance;
		}
		last_wp_index = wpIndex = roadInfo.getNearestIndex(distance);

		wp = roadInfo.get(wpIndex);
		// Start of the nearest waypoint, so forward becomes the remainder inside it, e.g. start
		// 300 for distance 350 gives forward 50 and this.distance 2300.
		float dis = wp.distance - wp.length;

		this.distance = roadInfo.fullDistance * num + dis;
		this.forward = distance - dis;

		target_offset = offset;
		pos = wp.posAside(this.forward, -offset);

		float v_cosTheta = (float) Math.cos(theta);
		float v_sinTheta = (float) Math.sin(theta);

		// World heading is the waypoint heading plus the yaw theta relative to the road, tilted by
		// the slope.
		angleH = Angle.norm((float) Math.atan2(v_sinTheta, wp.cosV * v_cosTheta)
				+ wp.angleH);
		angleV = Angle.norm((float) (Math.asin(wp.sinV * v_cosTheta)));

		moveObj(0);
		m_body.setOffset(offset);
		m_body.setDistance(distance);
	}

	@Override
	public void stopTurn() {
		turn_dirtion = 0;
	}

	public void changePoliceState(int state, ArrayList<CarModelGame> carModels) {
		this.state = state;
		// 判断追逐状态 是否在40m 以外
		if (carModels != null
				&& ((carModels.get(carModels.size() - 1)).distance - distance) > 40) {
			float dis = carModels.get(carModels.size() - 1).distance - 20;
			place(dis, carOffsetType * 4, 0);
			Debug.loge("state", "state_place");
		}
		if (state == STATE_CHASE) {
			// Played on every call with STATE_CHASE, even if already chasing.
			SoundManager.instance().playSound("sound/game_police.ogg");
		}

	}

	public void isPassPlayer(boolean isPassplay) {
		this.isPass = isPassplay;
		Debug.loge("isPass", "::" + isPass);
	}

	@Override
	protected void checkSpeedItems(float dt) {
		// nothing
	}

	/**
	 * 警车跟随
	 * 
	 * @param lastCar
	 */
	public void policFollow(CarModelGame lastCar) {
			// Gap bands: more than 10 behind with a slower targetSpeed adds 30 km/h (0.008333334 =
			// 30/3600) to the target's speed, under 6 subtracts 30 km/h, and 6 to 10 adds 10 km/h;
			// a gap over 10 with targetSpeed already at or above the target's speed leaves
			// targetSpeed unchanged.
			float pD = lastCar.distance - distance;
			if (pD > 10 && targetSpeed < lastCar.speed) {
				targetSpeed = lastCar.speed + 0.008333334f;
			} else if (pD < 6) {
				targetSpeed = lastCar.speed - 0.008333334f;
			} else if (pD <= 10 && pD >= 6) {
				targetSpeed = lastCar.speed + 0.0027777778f;
			}

	}

	@Override
	public void update(float dt, ArrayList<CarModelGame> list) {
		// nothing
	}

	public void update(float dt, CarModelGame lastCar) {
		super.update(dt);
		if (canMove) {
			if (!Utils.isStatus(status, 512, 65280)) {
				updateMovingStatus();
			}
			if (state == STATE_FOLLOW) {
				policFollow(lastCar);
			} else if (state == STATE_CHASE) {

				Debug.loge("lastCarPlayer", "是" + game.getLastCarIsPlayer());
				Debug.loge("lastCar.isDeath()", "是" + lastCar.isDeath());

				// Chase tuning applies only when the last car is the player or dead; otherwise the
				// car just follows.
				if (game.getLastCarIsPlayer() || lastCar.isDeath()) {
					if (isPass || lastCar.speed <= lastCar.baseMaxSpeed) {
						if (!lastCar.getIsGasState()) {
							// Lead under 2 while slower: aim above the target's base max speed by
							// up to 15 km/h.
							if (distance - lastCar.distance < 2
									&& speed < lastCar.speed) {
								float addS = XTool.getNextFloat(0, 15);
								targetSpeed = lastCar.baseMaxSpeed + addS
										/ 3600f;// 加速
							} else if (distance - lastCar.distance > 4
									&& speed > lastCar.speed) {
								float addS = XTool.getNextFloat(0, 10);
								targetSpeed = lastCar.targetSpeed
										- (addS + 15f) / 3600f;// 减速
							} else if (targetSpeed < lastCar.speed) {
								float addS = XTool.getNextFloat(0, 10);// 追赶玩家 10以内
								targetSpeed = lastCar.speed - 0.0027777778f + addS / 3600f;
							}
						} else {
							policFollow(lastCar);
						}
					}
					// Jump forward once not frozen: a target at 600 and police at 575 puts the car
					// at 590.
					if (stopFollowTime <= 0) {
						if (lastCar.distance - distance > 20)
							place(lastCar.distance - 10, carOffsetType * 3, 0);// 瞬现前进
					}
				} else {
					policFollow(lastCar);
				}
			}

			// Dead target: 3 or more ahead matches its speed, more than 6 behind re-places the car
			// 6 behind and starts it slowly, otherwise it creeps.
			if (lastCar.isDeath()) {
				if (distance - lastCar.distance >= 3) {
					speed = lastCar.speed;
				} else if (distance - lastCar.distance < -6) {
					// 判断是否需要换道
					if (roadInfo.roadHalfWidth - lastCar.offset * carOffsetType > (m_body
							.getCarWidth() * 2))
						place(lastCar.distance - 6, carOffsetType * 3
								+ lastCar.offset, 0);// 同道
					else if (lastCar.offset < 0) {// 玩家在左
						if (carOffsetType == CAR_LEFT)
							place(lastCar.distance - 6, lastCar.offset + 3, 0);// 另道
						else
							place(lastCar.distance - 6, lastCar.offset + 6, 0);// 另道
					} else {// 玩家在右
						if (carOffsetType == CAR_LEFT)
							place(lastCar.distance - 6, lastCar.offset - 3, 0);// 另道
						else
							place(lastCar.distance - 6, lastCar.offset - 6, 0);// 另道
					}
					speed = 0.08f / 3.6f;
				} else {
					speed = 0.03f / 3.6f;
				}

			}
			// Braking is twice the acceleration; e.g. acceleration 0.015 and dt 0.02 adds 0.0003
			// per frame.
			if (speed < targetSpeed)
				speed += acceleration * dt;
			if (speed > targetSpeed)
				speed -= acceleration * dt * 2;
			// Applied after easing so a hit car stays stopped regardless of targetSpeed.
			if (stopFollowTime > 0) {
				stopFollowTime -= dt;
				speed = 0;
			}
			last_wp_index = wpIndex;
			WayPoint wp = roadInfo.get(wpIndex);
			float v_cosTheta = (float) Math.cos(theta);
			float v_sinTheta = (float) Math.sin(theta);
			// 转成米
			float moveDistance = 1000 * (speed * dt);
			float d = moveDistance * v_cosTheta;
			float s = moveDistance * v_sinTheta;

			// A negative step is dropped, so the car never goes back along the track.
			forward += d < 0 ? 0 : d;
			while (forward < 0) {
				forward += roadInfo.fullDistance;
			}

			// Waypoint length depends on the lateral offset, so inner and outer lines of a curve
			// differ.
			float wpLength = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			// Carries leftover forward into following waypoints, wrapping wpIndex to 0 and
			// counting a lap at wpCount.
			while (forward > wpLength) {
				forward -= wpLength;
				wpIndex++;
				if (wpIndex >= roadInfo.wpCount) {
					round++;
					wpIndex = 0;
				}

				float deltaAngle = wp.angleH;
				wp = roadInfo.get(wpIndex);
				deltaAngle = wp.angleH - deltaAngle;

				// Theta is turned by the change in road heading to keep the world heading, then
				// limited to plus or minus pi/2 on the side the road turns.
				theta -= deltaAngle;
				theta = Angle.norm(theta);
				if (theta > (float) (Math.PI / 2)) {// 90度
					if (deltaAngle > 0)
						theta = (float) (Math.PI / 2);
					else
						theta = (float) (-Math.PI / 2);
				}
				if (theta < (float) (-Math.PI / 2)) {
					if (deltaAngle < 0)
						theta = (float) (-Math.PI / 2);
					else
						theta = (float) (Math.PI / 2);
				}

				float oldForward = forward;

				v_cosTheta = (float) Math.cos(theta);
				v_sinTheta = (float) Math.sin(theta);
				wpLength = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
				// The lateral step is recomputed from the leftover part of the move only.
				s = oldForward * v_sinTheta;
			}

			offset += s;

			// Half the body diagonal projected sideways, widened by the drift angle, so the
			// corners stay inside the road edges.
			float box_diameter = (float) Math.sin(m_body.diagonal_angle
					+ Math.abs(driftCurAngle))
					* m_body.diagonal_length * 0.5f;
			float max_offset = roadInfo.roadHalfWidth - box_diameter;
			float min_offset = -max_offset;

			if (offset < min_offset)
				offset = min_offset;
			else if (offset > max_offset)
				offset = max_offset;

			pos = wp.posAside(forward, -offset);
			// Kept for getRoadCenterPoint.
			m_road_center_point.set(wp.posAside(forward, 0.0f));

			angleH = Angle.norm((float) Math.atan2(v_sinTheta, wp.cosV * v_cosTheta)
					+ wp.angleH);
			angleV = Angle.norm((float) (Math.asin(wp.sinV * v_cosTheta)));
			moveObj(dt);

			// NPC hit animation: item type 1 rolls about X and follows the animation position,
			// others spin about Y; it is dropped when finished.
			if (type != CarType.Player && animNPCAttackedByItem != null) {
				boolean playing = animNPCAttackedByItem.update(dt);

				if (animNPCAttackedByItem.isRotating()) {
					float angleRadians = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					if (item_Type == 1) {
						body.rotateX(angleRadians);

						SimpleVector pos = animNPCAttackedByItem.getPos();
						clearTranslation();
						translate(pos.x, pos.y, pos.z);
					} else {
						body.rotateY(angleRadians);
					}
				}
				if (!playing)
					animNPCAttackedByItem = null;
			}
		}
		// Runs even when canMove is false, so wheels stop with zero speed.
		updateWheelsRunning(speed * 1000 * dt);

		if (effectLightning != null)
			effectLightning.update(dt);

		if (effectBomb != null)
			effectBomb.update(dt);

		// A delayed status change applies once its timer expires, re-enabling collision.
		if (nextStatusTick >= 0) {
			nextStatusTick -= dt;
			if (nextStatusTick <= 0) {
				status = nextStatus;
				enableCollision = true;
				clearNextStatus();

				if (type != CarType.Player) {
					npcRestoreFromOOC();
				}
			}
		}

		m_body.setDistance(distanceAbs);
		m_body.setOffset(offset);
	}

	@Override
	// 机器人
	public void npcRobot(float dt, CarModelGame lastCar) {
		// Heading always stays along the road.
		theta = 0;
		if (state == STATE_FOLLOW) {
			if (carOffsetType == CAR_LEFT) {
				// Each left-side rule lowers the offset until it is more than 5 below the
				// target's, then raises it, so it hovers about 5 below; the right side mirrors
				// this about 5 above.
				if (lastCar.offset - offset > 5) {
					offset += offsetWithLastCar * dt;
				} else if (offset - lastCar.offset < 3) {
					offset -= offsetWithLastCar * dt;
				}
			} else if (carOffsetType == CAR_RIGHT) {
				if (offset - lastCar.offset > 5) {
					offset -= offsetWithLastCar * dt;
				} else if (lastCar.offset - offset < 3) {
					offset += offsetWithLastCar * dt;
				}
			}
		} else if (state == STATE_CHASE) {
			if(!lastCar.isDeath()){
				if (distance - lastCar.distance < 3) {
					if (carOffsetType == CAR_LEFT) {
						if (lastCar.offset - offset > 5) {
							offset += offsetWithLastCar * dt;
						} else if (offset - lastCar.offset < 4) {
							offset -= offsetWithLastCar * dt;
						}
					} else if (carOffsetType == CAR_RIGHT) {
						if (offset - lastCar.offset > 5) {
							offset -= offsetWithLastCar * dt;
						} else if (lastCar.offset - offset < 4) {
							offset += offsetWithLastCar * dt;
						}
					}
				} else {
					// Further ahead the left car settles 1 to 2 below the target's offset, not
					// moving inside that band; the right car settles 1 to 2 above.
					if (carOffsetType == CAR_LEFT) {
						if (lastCar.offset - offset > 2) {
							offset += offsetWithLastCar * dt;
						} else if ( lastCar.offset  - offset < 1) {
							offset -= offsetWithLastCar * dt;
						}
					} else if (carOffsetType == CAR_RIGHT) {
						if (offset - lastCar.offset > 2) {
							offset -= offsetWithLastCar * dt;
						} else if (offset - lastCar.offset < 1) {
							offset += offsetWithLastCar  * dt;
						}
					}
				}
			}
		}
		// While showTime is set the car holds its starting side.
		if (showTime)
			offset = carOffsetType * 3;// 未显示时在原道静止
		// Within 0.2 of a road edge, target_offset is synced to the current offset.
		if (offset >= (roadInfo.roadHalfWidth - 0.2f)
				|| offset <= (-roadInfo.roadHalfWidth + 0.2f)) {
			target_offset = offset;
			Debug.loge("擦墙", "擦墙");
		}
	}

}
