/*
 * A race car in a jPCT 3D world is built from cached body and wheel models plus a shadow, and
 * driven along the waypoints of a RoadInfo track. Each frame, update eases speed toward a target,
 * moves the car forward through waypoint segments (counting laps) and keeps its lateral offset
 * inside the road. It then derives position and heading from the current waypoint, and moveObj
 * applies smoothed rotations and the translation. Other cars read distanceAbs and offset as road
 * coordinates: the player tests overlap against NPCs, and a hit starts an Animator3D spin that
 * hides the NPC when it ends. reset or place must set pos and the angles before moveObj runs,
 * because moveObj reads them.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.ItemBody;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.Angle;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * CarModelCG 一个3D车实例类 扩展了CarModelBase.
 */
public class CarModelCG extends CarModelBase implements Comparable<CarModelCG> {
	
	/**
	 * Weight of the new angle in smoothAngle; the previous frame's raw angle keeps 0.8, so a jump
	 * is reached in two frames.
	 */
	protected static final float K = 0.2f;
	/**
	 * Heading and pitch in radians, taken from the current waypoint and adjusted by theta, the
	 * car's angle relative to the road direction.
	 */
	protected float angleH;
	protected float angleV;
	protected SimpleVector pos;
	protected float theta;

	/**
	 * Static, so every instance shares it, and each constructor overwrites it with
	 * ConfigDebug.car_gravity.
	 */
	static float gravity = 9.8f * 3;
	// flag of fly object
	protected boolean fly_flag = false;
	protected float fly_speed_y = 0.0f;

	protected Object3D shadow = null;
	JPCTCGView3D game = null;	//游戏的绑定
	
	public RoadInfo roadInfo = null;	//路线信息
	protected ItemBody m_body = new ItemBody();	//车的基本数据
	public CarInfo info = null;	//车的信息
	public  float baseMaxSpeed = 0.0f;
	protected  float initBaseMaxSpeed = 0.0f;
	protected  float acceleration = 0.0f;
	protected  float targetSpeed = 0.0f;
	public float speed = 0.0f;	//车的速度
	protected float fly_pos_y = 0.0f;	//车的初始y坐标

	protected int item_Type;
	protected Animator3D animNPCAttackedByItem;
	
	protected int wpIndex = 0;	//车所在的点id
	protected float forward = 0;	//在当前路段车的当前长度
	public float offset = 0;	//车的向右偏移量
	
	/**
	 * The lastAngle pair holds the previous frame's raw angles; the iAngle pair holds the smoothed
	 * angles actually applied to the transform.
	 */
	protected float lastAngleH,lastAngleV,iAngleH,iAngleV;
	
	
	/**
	 * 车辆是否可以移动
	 */
	protected boolean canMove = true;
	private  boolean playerAutoDrive = false;
	
	public float distance = 0;	//车的总前进长度
	/**
	 * Lap-local distance, compared between cars in checkCollisionWithCar.
	 */
	public float distanceAbs = 0;	//车的当前前进长度
	protected int round = 0;	//现在在第几圈(出发点为第0圈)

	public CarType type = CarType.Undefined;	//车的类型
	public float acc_time = 0.0f;

	
	protected boolean enableCollision = true; //是否可以碰撞,被攻击后为false
	protected boolean initialStatus = true;	//是否为第一次移动(moveObj中赋值为false)
	protected int last_wp_index = 0;
	
	/**
	 * Each model is cloned from the per-car cache map under its resource name plus car id, so a
	 * missing entry makes get return null and cloneObject throw. Wheels and shadow are parented to
	 * the body, and all four objects are added to the world. roadInfo is assigned before reset,
	 * which reads it.
	 */
	public CarModelCG(World world, CarInfo car, JPCTCGView3D game, RoadInfo ri) {
		this.world = world;
		gravity = ConfigDebug.car_gravity;
		setCarID(car.id);
		
		HashMap<String, Object3D> map = CarModelCache.instance().getCarModel(car.id);
		
		body = map.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
		wheel_f = map.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
		wheel_b = map.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		addChild(body);
		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);
		
		body.setTexture(ResDefine.GameModel.PATH+car.texture);
		wheel_f.setTexture(ResDefine.GameModel.PATH+car.texture);
		wheel_b.setTexture(ResDefine.GameModel.PATH+car.texture);
		
		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);
		
		shadow  = CarModelCache.instance().getShadow(); 
		body.addChild(shadow);
		// Puts the shadow just below and behind the body; moveObj reapplies the same offset every
		// frame.
		shadow.translate(0, -0.01f, -0.2f);
		world.addObject(shadow);
		this.setVisibility(true);
		info = car;
		this.roadInfo = ri;
		this.game = game;
		m_body.setCarLength(car.carLength);
		m_body.setCarWidth(car.carWidth);
		
		initExtModel(map, car);
		
		reset();
	}
	
	
	
	
	/**
	 * Every pair compares equal, so a stable sort such as Collections.sort keeps the list's
	 * existing order.
	 */
	public int compareTo(CarModelCG another) {

		return 0;
	}

	public void setPlayer()
	{
		type = CarType.Player;
	}
	
	
	public void setMoveStart(boolean b)
	{
		canMove = b;
	}

	/**
	 * 获得距离出发点的距离
	 * @return
	 */
	protected float travelledDistance()
	{
		// A waypoint's distance is cumulative to its end, so the previous waypoint's value is
		// where the current segment starts; e.g. waypoint 2 at 120, round 1, fullDistance 500,
		// forward 10 gives 630.
		return (wpIndex > 0 ? (roadInfo.get(wpIndex - 1)).distance : 0) + round * roadInfo.fullDistance + forward;
	}
	
	/**
	 * 初始化
	 */
	public void reset()
	{
		body.clearTranslation();
		body.clearRotation();
		enableCollision = true;
		
		pos = new SimpleVector(roadInfo.start);
		
		// Makes the next moveObj reseed the smoothing history, so the car does not ease in from
		// its old heading.
		initialStatus = true;
		
		m_body.setDistance(0.0f);
		m_body.setOffset(0.0f);
		
		WayPoint tempWpi = roadInfo.get(0);
		
		// atan2(0, cosV) is 0 for positive cosV and π for negative, so the start heading is the
		// waypoint's angleH, turned around when cosV is negative.
		angleH = (float) Math.atan2(0, tempWpi.cosV) + tempWpi.angleH;
		angleV = (float) Math.asin(tempWpi.sinV);
		theta = 0;
		round = 0;
		wpIndex = 0;
		last_wp_index = wpIndex;
		forward = 0;
		offset = 0;
		// normal_speed is an instance field initializer, which runs before the constructor body,
		// so it is already set when the constructor calls reset.
		speed = normal_speed;
		
		targetSpeed = normal_speed;
		acceleration	= 0.012f;
	}
	


	/**
	 * One shared vector, overwritten in place by each update, so callers of getRoadCenterPoint see
	 * it change.
	 */
	SimpleVector m_road_center_point = new SimpleVector();
	public SimpleVector getRoadCenterPoint()
	{
		return m_road_center_point;
	}
	
	/**
	 * update multiplies speed by deltaTime*1000, so this value covers 55.6 units per unit of
	 * deltaTime.
	 */
	public float normal_speed = 0.055555556f;	//实际速度
	/**
	 * 设定目标速度
	 * @param speed 速度
	 * @param time 持续时间
	 */
	public void setTargetSpeed(float speed, float time) {

		// A positive time makes update restore normal_speed once it runs out; zero keeps the
		// target until it is set again.
		targetSpeed = speed;
		acc_time = time;
		
	}

	
	/**
	 * npcRobot moves the offset by offsetAcc*0.03 = 0.045 per call.
	 */
	float offsetAcc = 1.5f;
	float target_offset = 0.0f;
	/**
	 * 设定目标偏向
	 * @param offset 偏向
	 */
	public void setTargetOffset(float offset) {
		target_offset = offset;
	}

	
	/**
	 * 和NPC车车相碰检查
	 * @param carModels2
	 */
	private void checkCollisionWithCar(ArrayList<CarModelCG> carModels2, float deltaTime) {
		for (CarModelCG carModel : carModels2) {
			if(carModel != this && carModel.type != CarType.Player)
			{
				if(carModel.enableCollision == true)
				{
					// The cars overlap when the gap along the road is within half the summed
					// lengths and the lateral gap within half the summed widths; e.g. two 4-long
					// cars with d = 3 overlap lengthwise.
					float r = (m_body.getCarLength()+carModel.m_body.getCarLength())*0.5f;
					float w = (m_body.getCarWidth()+carModel.m_body.getCarWidth())*0.5f;
					float d = carModel.distanceAbs - distanceAbs;
					float ofs = carModel.offset - offset;
					
					if(Math.abs(d) <= r && Math.abs(ofs) <= w*1.0f)
					{
						
						// The NPC's handler turns off its enableCollision, so each NPC is hit only
						// once.
						carModel.npcAttackedByItem(1);	//NPC被道具攻击
						
						game.setCarUpdateSlowTime(true);	//碰撞
					}
				}
			}
		}
	}
	
	/**
	 * 更新车的信息
	 * @param deltaTime
	 */
	public void update(float deltaTime, ArrayList<CarModelCG> otherCars) {
		super.update(deltaTime);
		// super.update still runs for a stopped car; only movement is skipped.
		if (canMove == false) {
			return;
		}
		
		//加速时间结束后恢复正常速度
		if(acc_time>0)
		{	
			acc_time -= deltaTime;
			if(acc_time<=0)
			{
				acc_time = 0;
				setTargetSpeed(normal_speed, 0);
			}
		}
		
		//缓慢增加车的速度
		if (speed < targetSpeed) {
			// Linear gain of 0.012 per unit of deltaTime, which can overshoot; the next branch
			// then pulls speed back.
			speed += acceleration * deltaTime;
		}
		
		//缓慢减小车的速度
		if (speed > targetSpeed) {

			// Closes a fraction 2*deltaTime of the gap each frame; e.g. speed 0.1, target 0.05,
			// deltaTime 0.1 gives 0.09.
			speed -= (speed - targetSpeed) * deltaTime * 2;
		}
		
		last_wp_index = wpIndex;
		WayPoint wp = roadInfo.get(wpIndex);
		float cosTheta = 1, sinTheta = 0;
		float mileage = speed * deltaTime * 1000;
		float mi_y  = mileage * 1;
		float mi_x = mileage * 0;

		// Negative mileage is dropped, so the car never moves backward.
		forward += mi_y < 0 ? 0 : mi_y;

		while (forward < 0) {
			forward += roadInfo.fullDistance;
		}

		// Segment length at the car's offset, negated to match the sign convention posAside is
		// called with below.
		float len = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
		// Leftover distance carries into the following waypoints, possibly several in one frame;
		// past the last waypoint the index wraps to 0 and round grows.
		while (forward > len) {
			forward -= len;
			wpIndex++;
			if (wpIndex >= roadInfo.wpCount) {
				wpIndex = 0;
				round++;
			}
			float lastAngleH = wp.angleH;
			wp = roadInfo.get(wpIndex);
			float deltaAngle = wp.angleH - lastAngleH;
			// Subtracting the road's turn keeps the car's world heading while expressing it
			// relative to the new segment.
			theta -= deltaAngle;
			theta = Angle.norm(theta);
			
			// theta is clamped to ±π/2, and the side is picked by the turn direction.
			if(theta > (float) Math.PI / 2){
				if (deltaAngle > 0)
					theta = (float) Math.PI / 2;
				else 
					theta = -(float) Math.PI / 2;
			}
			if(theta < -(float) Math.PI / 2){
				if (deltaAngle < 0)
					theta = -(float) Math.PI / 2;
				else
					theta = (float) Math.PI / 2;
			}
			// These are only recomputed when a waypoint boundary is crossed; otherwise they stay 1
			// and 0, and the angles below follow the road exactly.
			cosTheta = (float) Math.cos(theta);
			sinTheta = (float) Math.sin(theta);
			float side = forward * sinTheta;
			len = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
		}

		// Half the body's lateral extent; e.g. roadHalfWidth 5 and safePlace 1 keep offset within
		// [-4, 4].
		float safePlace = (float) Math.sin(m_body.diagonal_angle) * m_body.diagonal_length * 0.5f;
		if (offset < -roadInfo.roadHalfWidth + safePlace)
			offset = -roadInfo.roadHalfWidth + safePlace;
		else if (offset > roadInfo.roadHalfWidth - safePlace)
			offset = roadInfo.roadHalfWidth - safePlace;

		if(type == CarType.Player)
		{
			checkCollisionWithCar(otherCars, deltaTime);
		}
		
		pos = wp.posAside(forward, -offset);
		
		m_road_center_point.set(wp.posAside(forward,0));
		
		// Pitch shrinks as the car turns away from the road direction, since cosTheta scales the
		// road's slope.
		angleV = Angle.norm((float) Math.asin(wp.sinV*cosTheta));
		angleH = Angle.norm((float) Math.atan2(sinTheta, wp.cosV * cosTheta)
				+ wp.angleH);
		moveObj(deltaTime);
	
	// While the hit animation rotates, type 1 tumbles about X and Z and follows the animator's
	// path, replacing the translation moveObj just set; other types spin about Y.
	if(animNPCAttackedByItem != null)
		{
			boolean ret = animNPCAttackedByItem.update(deltaTime);
			if(animNPCAttackedByItem.isRotating()==true)
			{
				final float r = animNPCAttackedByItem.getRotation();
				body.clearRotation();
				if(item_Type == 1)
				{
					body.rotateX(r/2);
					body.rotateZ(r/2);
					SimpleVector pos = animNPCAttackedByItem.getPos();
					clearTranslation();
					translate(pos.x, pos.y, pos.z);
				}
				else
					body.rotateY(r);
			}
			
			
			// A false return ends the animation: the animator is dropped and the car and its
			// shadow are hidden.
			if(!ret)
			{
				animNPCAttackedByItem = null;
				setVisibility(false);
			}
		}
		m_body.setDistance(distanceAbs);
		m_body.setOffset(offset);
		// Frame distance for wheel rotation, the same value as mileage.
		updateWheelsRunning(speed * 1000 * deltaTime);
	}
	
	
	public SimpleVector getTransformedCenter()
	{
		return body.getTransformedCenter();	//获得最终变形后的中心
	}
	
	/**
	 * 运动时的动画处理
	 * @param deltaTime
	 */
	public void moveObj(float deltaTime)
	{
		// Seeding lastAngle with the current angles makes the first smoothing step return the
		// current angles.
		if(initialStatus)	//第一次时进行
		{
			lastAngleV = angleV;
			lastAngleH = angleH;
			
			fly_pos_y = pos.y;
			
			initialStatus = false;
		}
		
		iAngleV = smoothAngle(angleV,lastAngleV);
		
		iAngleH = smoothAngle(angleH,lastAngleH);

		// Clear previous rotation values.
		clearTranslation();
		clearRotation();
		rotateX(iAngleV);
		// The heading is negated and shifted by π/2 to map the road's angle convention onto the
		// model's Y rotation.
		rotateY(-iAngleH + (float) Math.PI / 2);
		
		translate(pos.x,pos.y - 0.1f,pos.z);
		
		shadow.clearTranslation();
		shadow.translate(0,-0.01f,-0.2f);
		
		// Raw angles are stored rather than smoothed ones, so each step blends only the current
		// and previous raw values.
		lastAngleV = angleV;
		lastAngleH = angleH;
		distance = travelledDistance(); //更新距离
		// moveObj recomputes distance from wpIndex, round and forward, replacing any value set
		// beforehand.
		distanceAbs = distance % roadInfo.fullDistance;

	}
	
	//以下是NPC相关逻辑处理
	public void npcRobot(float deltaTime,CarModelCG player)
	{
		// theta decays by 0.6 per call even while the car cannot move.
		theta *= 0.6f;
		if(!canMove)
			return;
		// Within 0.2 of either edge, the target is pinned to the current offset so the car stops
		// drifting.
		if(Math.abs(this.offset) >= roadInfo.roadHalfWidth-0.2  || this.offset < -roadInfo.roadHalfWidth+0.2 )
		{
			target_offset = offset;
			theta = 0;
		}
		// With a fixed 0.045 step, offset settles within one step of target_offset, alternating
		// sides.
		if(this.offset < target_offset)
		{	
			this.offset += offsetAcc *0.03f; 
		}else if(this.offset > target_offset)
		{	
			this.offset -= offsetAcc *0.03f; 
		}
	}
	
	/**
	 * Every type disables collision; types 0 and 1 also stop the car and start an animation, and
	 * other types do nothing more.
	 */
	protected void npcAttackedByItem(int Type) {
		this.item_Type = Type;
		enableCollision = false;
		
		if(Type == 0)
		{
			targetSpeed = 0;
			animNPCAttackedByItem = new Animator3D();
			
			animNPCAttackedByItem.rotate(0,1080*1.f,1,1,768);
			
			SoundManager.instance().playSound((Utils.randomInRange(0,2)==0)? "sound/voice_game_missile_1.ogg" : "sound/voice_game_missile_2.ogg");
		}
		else if(Type == 1)
		{
			targetSpeed = 0;
			animNPCAttackedByItem = new Animator3D();
			
			animNPCAttackedByItem.rotate(10,360*1.f,20,0,768);
			
			SimpleVector start = new SimpleVector(pos);
			
			SimpleVector dir =new SimpleVector();
			// Direction from the player to this car, flattened to the ground and scaled to length
			// 3, so the car is thrown away from the player.
			dir = start.calcSub(game.player.getPos());
			dir.y = 0;
			dir.normalize();
			final float dis = 3;
			dir.scalarMul(dis);
			
			
			animNPCAttackedByItem.move(start,new SimpleVector(start.x+dir.x+15,start.y-10,start.z+dir.z),1,1,768);
		
			// Hidden because the car leaves the road during the throw.
			shadow.setVisibility(false);
			SoundManager.instance().playSound("sound/game_collision.ogg",1.5f);
		}
		
	}
	
	public SimpleVector getPos() {
		return pos;
	}


	public void removeFromWorld()
	{
		// Removes the four objects the constructor added; the first exception ends the removals
		// silently.
		try {
			world.removeObject(body);
			world.removeObject(wheel_b);
			world.removeObject(wheel_f);
			world.removeObject(shadow);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 是否显示
	 * @param b
	 */
	public void show(boolean b) {
		this.setVisibility(b);
	}

	private float smoothAngle(float current,float last)
	{
		// Unwrap across ±π before blending; e.g. current 3.0 and last -3.0 differ by 6, so last
		// becomes 3.283 and the blend is 0.2*3.0+0.8*3.283 = 3.226, which Angle.norm then maps back.
		if(Math.abs(current-last)>(float) Math.PI)
		{
			if(current<0) current += (float) Math.PI * 2;
			if(last<0) last += (float) Math.PI * 2;
		}
		return Angle.norm(K*current+(1-K)*last);
	}
	
	/**
	 * 放置在指定位置
	 * @param forward 前进长度
	 * @param offset 偏向
	 * @param theta 角度
	 */
	public void place(float forward, float offset, float theta)
	{
		this.forward = forward;
		this.distance = 0;
		this.offset = offset;
		this.theta = theta;
		// Fix initial position.
		int r = 0;

		if (forward > roadInfo.fullDistance) {
			r = (int) (forward / roadInfo.fullDistance);
			forward -= r * roadInfo.fullDistance;
			this.round = r;
		} else if (forward < 0) {
			r = (int) (-forward / roadInfo.fullDistance);
			forward += (r + 1) * roadInfo.fullDistance;
			this.distance = forward;
		}

		wpIndex = roadInfo.getNearestIndex(forward);
		last_wp_index = wpIndex;
		
		WayPoint wp = roadInfo.get(wpIndex);

		// Start of the nearest waypoint's segment, so forward becomes local to that segment.
		float f = wp.distance - wp.length;
		this.distance = r * roadInfo.fullDistance + f;
		this.forward = forward - f;
		this.target_offset = offset;
		
		pos = wp.posAside(this.forward, -this.offset);

		float cosTheta = (float) Math.cos(this.theta);

		angleH = Angle.norm((float) Math.atan2(((float) Math.sin(theta)), ( wp.cosV * cosTheta))
				+ wp.angleH);
		angleV = Angle.norm((float) Math.asin(wp.sinV * cosTheta));

		// Applies the transform at once with zero elapsed time and reseeds smoothing if
		// initialStatus is still set.
		moveObj(0.0f);

		m_body.setOffset(offset);
		// Receives the lap-local forward after wrapping.
		m_body.setDistance(forward);
	}

	public void setVisibility(boolean visible)
	{
		super.setVisibility(visible);
		
		// Guards calls made while shadow is still null.
		if(shadow != null)
		shadow.setVisibility(visible);
	}
	
}
