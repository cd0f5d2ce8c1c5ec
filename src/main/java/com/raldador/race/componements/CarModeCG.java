/*
 * Moves a race car along a waypoint road and handles its jumps. The constructor clones the body
 * and wheels, adds them and a shadow to the world, and calls reset() to put the car at the road
 * start. Each update() moves speed toward targetSpeed and advances forward along the current
 * segment. Any distance left over rolls into the next waypoints, and the heading theta is
 * corrected at each one. moveObj() then checks for a jump and advances the height of a car in the
 * air. m_body keeps a copy of the car's distance and offset.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.ItemBody;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.Angle;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * 支持cg的car组件
 *
 */
public class CarModeCG extends CarModelBase implements  Comparable<CarModeCG>{
	
	
	protected static final float K = .2f;


	 
	/**
	 * The field is static, so every constructor overwrites it from ConfigDebug.car_gravity and all
	 * cars share the latest value.
	 */
	static float gravity = 9.8F * 3;
	
	
	protected boolean fly_flag = false;
	
	
	
	 
	protected float fly_speed_y = 0;//飞行时Y轴方向的速度
	 
	
	 
	protected float lastAngleH;

	 
	protected float angleH;

	protected float lastAngleV;

	 
	protected float angleV;

	protected SimpleVector pos;

	protected Object3D shadow = null;
	protected Animator3D animNPCAttackedByItem;
	protected float theta;//y 轴角度
	protected float iAngleH;
	protected float iAngleV;
	protected int item_Type; //道具类型
	float target_offset;
	JPCTGameView3D game = null;
	public RoadInfo roadInfo = null;
	protected ItemBody m_body = new ItemBody();
	public CarInfo info = null;
	public float baseMaxSpeed = 0;
	protected float initBaseMaxSpeed = 0;
	protected float acceleration = 0;
	protected float targetSpeed = 0;
	public float speed = 0;
	protected float ctrl = 0;
	protected float fly_pos_y = 0;
	protected int wpIndex = 0;
	protected float forward = 0;
	public float offset = 0;
	protected boolean canMove = true; 
	

	
	private boolean playerAutoDrive = false;
	
	public float distance = 0;
	public float distanceAbs = 0;
	

	protected boolean enableCollision = true;
	/**
	 * 初始状态标记,只有车刚初始化的时候用,让延迟变量与发射体信息一样
	 */
	protected boolean initialStatus = true;
	protected int last_wp_index = 0;

	public CarModeCG(World world, CarInfo info, CarType type, JPCTGameView3D game, RoadInfo roadInfo) {
		super();
		this.world = world;
		// Dropping the constructor's reassignment of gravity would leave every car falling at the
		// initial 9.8 * 3.
		gravity = ConfigDebug.car_gravity;
		
		setCarID(info.id);
		HashMap<String, Object3D> carModelMap = CarModelCache.instance().getCarModel(info.id);
		this.body = carModelMap.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
		this.wheel_f = carModelMap.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
		this.wheel_b = carModelMap.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();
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
		shadow.translate(0, -.01f, -.2f);
		world.addObject(shadow);
		setVisibility(true);
		this.info = info;
		this.roadInfo = roadInfo;
		this.game = game;
		m_body.setCarLength(info.carLength);
		m_body.setCarWidth(info.carWidth);
		
		reset();
	}
	

	
	@Override
	public int compareTo(CarModeCG another) {
		return 0;
	}

	
	/**
	 * 重置
	 */
	public void reset(){
		body.clearTranslation();
		body.clearRotation();
		this.enableCollision = true;
		pos = new SimpleVector(roadInfo.start);
		initialStatus = true;
		m_body.setDistance(0);
		m_body.setOffset(0);
		WayPoint start = roadInfo.get(0);
		// atan2(0, x) is 0 when cosV is positive and PI when it is negative, so the car faces
		// along the first waypoint or the reverse of it.
		angleH = (float) Math.atan2(0, start.cosV) + start.angleH;
		angleV = (float) Math.asin(start.sinV);
		theta = 0;
		
		wpIndex = 0;
		last_wp_index = 0;
		forward = 0;
		offset = 0;
		speed = 0;
		targetSpeed = 0.027777778f;
		acceleration = 0.015f;
		// For example, info.offset 10 gives ctrl 1.5.
		ctrl = 1 +  info.offset / 20.0f;
	}
	
	
	
	
	/**  
     * 更新car数据信息
     * @param dt 间隔时间
     * @param cars
     */
	public void update(float dt, ArrayList<CarModeCG> cars){
		//更新速度
		if (speed < targetSpeed) {
			speed += acceleration * dt;
		}
		
		if(speed > targetSpeed){	//车速在减速时 ，模拟阻力 而不是简单减去一个加速度值
			// This is a drag that grows with the excess speed: speed 0.05, target 0.03 and dt 0.1
			// give 0.05 - 2*0.02*0.1 = 0.046. Because it runs after the acceleration step, an
			// overshoot is pulled back in the same frame.
			speed -= 2 * (speed - targetSpeed) * dt;
			if(speed < 0.0001f){
				speed = 0;
			}
		}
		
		last_wp_index = wpIndex;
		WayPoint wp = roadInfo.get(wpIndex);
		float cosTheta = (float) Math.cos(theta);
		float sinTheta = (float) Math.sin(theta);
		// For example, speed 0.03 and dt 0.016 move the car 0.48 units.
		float dl = speed * dt * 1000;
		//更新xz平面位置
		float xVar = dl * cosTheta;
		float yVar = dl * sinTheta;
		// Only the non-negative forward part is added, so the car never moves back along the road,
		// while the sideways part still changes offset.
		forward += xVar < 0 ? 0 : xVar;
		// 判断进行转向角度处理
		while (forward < 0) {
			forward += roadInfo.fullDistance;
		}
		// Segment length is taken at the car's current lateral offset and is recalculated after
		// each waypoint change.
		float length = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
		while (forward > length) {
			forward -= length;
			wpIndex++;
			if (wpIndex >= roadInfo.wpCount) {
				wpIndex = 0;
			}
			float a = wp.angleH;
			wp = roadInfo.get(wpIndex);
			float delta = wp.angleH - a;
			// Subtracting the road's turn keeps the car's heading steady while the reference
			// waypoint rotates. The result is then limited to plus or minus PI/2, and the sign of
			// delta picks which limit is used.
			theta -= delta;
			theta = Angle.norm(theta);
			if (theta > (float) Math.PI / 2) {
				if (delta > 0) {
					theta = (float) Math.PI / 2;
				} else {
					theta = -(float) Math.PI / 2;
				}
			}
			if (theta < -(float) Math.PI / 2) {
				if (delta < 0) {
					theta = -(float) Math.PI / 2;
				} else {
					theta = (float) Math.PI / 2;
				}
			}
			cosTheta = (float) Math.cos(theta);
			sinTheta = (float) Math.sin(theta);
			length = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			// Only the leftover distance's sideways part is used after a waypoint change,
			// replacing the earlier yVar.
			yVar = forward * sinTheta;
		}
		
		offset += yVar;
		this.pos = wp.posAside(forward, -offset);
		
		angleH =  Angle.norm((float) Math.atan2(sinTheta, wp.cosV * cosTheta) + wp.angleH);
	
		moveObj(dt);//处理 车子 相关变化
		if(animNPCAttackedByItem != null){
			boolean run = animNPCAttackedByItem.update(dt);
			if(animNPCAttackedByItem.isRotating()){
				float rotZ = animNPCAttackedByItem.getRotation();
				body.clearRotation();
				// Type 1 tips the car over around X and moves it to the animator's position; any
				// other type spins the body around Y.
				if(item_Type == 1){
					body.rotateX(rotZ);		//为了 跟路长的方向保持一致
					SimpleVector _pos = animNPCAttackedByItem.getPos();
					clearTranslation();
					translate(_pos.x, _pos.y, _pos.z);
				}else{
					body.rotateY(rotZ);	//飞起来时的旋转
				}
				
			}
			if(!run){
				// The animator is dropped once its update reports it has finished.
				animNPCAttackedByItem = null;
			}
		}
		m_body.setDistance(distanceAbs);
		m_body.setOffset(offset);
	}
	
	
	/**
	 * 处理 车 飞起来相关变化
	 * @param dt
	 */
	public void moveObj(float dt){
		//初试化一些值
		if(initialStatus){
			this.lastAngleV = this.angleV;
			lastAngleH = this.angleH;
			fly_pos_y = pos.y;
			initialStatus = false;
		}
		if(!fly_flag){
			float heigh = fly_pos_y - pos.y;
			int i = last_wp_index;
			int j = last_wp_index + 1;
			// The do-while always checks at least the pair (last_wp_index, last_wp_index + 1).
			// Indexes wrap with modulo, but the stop test uses the unwrapped j.
			do {
				i=i%roadInfo.wpCount;
				j=j%roadInfo.wpCount;
				float aV = roadInfo.get(i).angleV;
				float p_aV = roadInfo.get(j).angleV;
				// A jump starts when the car is below fly_pos_y and the slope falls by more than
				// the threshold between two neighbouring waypoints. Launch speed comes from speed,
				// the next waypoint's sinV and car_jump_speed, and collisions are turned off while
				// the car is in the air.
				if(!fly_flag && heigh < 0 && (aV - p_aV) > 0.034906585f){//相邻两点坡度差
					float cur_v = speed;
					 //由于所处角度发生改变速度也要与之变化
					fly_speed_y = -(cur_v * roadInfo.get(j).sinV) * ConfigDebug.car_jump_speed;
					fly_flag = true;
					wpIndex = i;
					last_wp_index = wpIndex;
					this.enableCollision = false;
					if(iAngleV > 0){//下坡处理
						this.iAngleV = 0;
					}
					break;
				}
				
				i++;
				j++;
			} while (j <= wpIndex);
		}
		if(fly_flag && fly_pos_y< pos.y){//在空中,还未落回地面,y的高度需要一直累加
			//y = v0*t + (1/2)*g*t^2
			fly_pos_y += fly_speed_y * dt + .5f *( gravity) * dt * dt;
		}
	}
	
	
	/**
	 * @param forward 距离
	 * @param offset
	 * @param theta y轴角度
	 */
	public void place(float forward, float offset, float theta){
		this.forward = forward;
		this.distance = 0;
		this.offset = offset;
		this.theta = theta;
		int laps = 0;
		
		// For example, with fullDistance 1000, forward 2500 gives laps 2 and forward 500, and
		// forward -300 gives laps 0 and forward 700.
		if (forward > roadInfo.fullDistance) {
			laps = (int) (forward / roadInfo.fullDistance);
			forward -= laps * roadInfo.fullDistance;
		} else if (forward < 0) {
			laps = (int) (-forward / roadInfo.fullDistance);
			forward += (laps + 1) * roadInfo.fullDistance;
			this.distance = forward;
		}
		
		wpIndex = roadInfo.getNearestIndex(forward);
		//增加当前位置位置索引
		this.last_wp_index = wpIndex;
		

		WayPoint wp = roadInfo.get(wpIndex);
		// origin is where the segment starts along the road: a waypoint with distance 520 and
		// length 40 gives 480, so forward 500 becomes 20 within the segment.
		float origin = wp.distance - wp.length;
		this.distance = laps * roadInfo.fullDistance + origin;
		this.forward = forward - origin;
		this.target_offset = offset;
		pos = wp.posAside(this.forward, -offset);
		float a1 = (float) Math.cos(theta);
		float a2 = (float) Math.sin(theta);
		
		angleH = Angle.norm(((float) Math.atan2(a2, wp.cosV * a1)) + wp.angleH);
		// Pitch is scaled by cos(theta), so a car turned sideways on a slope is tilted less.
		angleV = Angle.norm((float) Math.asin(wp.sinV * a1));
		
		// With dt 0 this only sets up the first-call values and checks for a jump, and does not
		// change the height.
		moveObj(0);
		
		m_body.setOffset(offset);
		m_body.setDistance(forward);
	}

	
	public void setVisibility(boolean value) {
		super.setVisibility(value);
		if(shadow != null){
			shadow.setVisibility(value);
		}
	};
	
}
