/*
 * Speed-pacing AI that sets the driven car's behaviour from its position and the reference car's
 * position on the track. Before start_distance it catches up or waits, past end_distance it drives
 * normally, and inside the zone it speeds up, keeps or slows to stay near the reference car. Each
 * update first rebuilds the current speed limits from their bases, adding drift_zone_speed_fix
 * while the car is in a drift, then hands the chosen state to getOperate and runs the operation.
 */
package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.data.CarInfo;
import com.raldador.tools.XDReader;

public class AIControlSpeed extends AIControlBase{

	// ai模型的id
	protected int id = -1;
	// 保持阶段的时间
	protected float speed_keep_time;
	// 最大挑战速度
	protected float max_speed;
	protected float max_speed_base;
	// 最小保留速度
	protected float min_speed;
	protected float min_speed_base;
	// 正常前进速度
	protected float normal_speed;
	protected float normal_speed_base;
	// 位于区域
	protected float start_distance;
	protected float end_distance;
	// 位于特定区域时的操作
	protected int other_flag = 0;
	// 拉开的最大距离
	protected float max_length = 100;
	// 加速度
	private   float acc = 0.010f;
	// 漂移区域加速固定值
	protected float drift_zone_speed_fix;

	private int  last_state = AI_STATE_NEED_NORMAL;
	private float keep_time = -1;
	private boolean isRobot = false;


	public AIControlSpeed(){
	}

	public AIControlSpeed(float nospeed){
		isRobot = false;
		// 初始速度
		id = 0;

		start_distance = 0;
		end_distance = 1f;
		max_speed_base = 0;
		min_speed_base = 0;

		// Speeds are stored divided by 3600, so 180 becomes 0.05. max_speed and min_speed stay 0
		// here until update copies the bases.
		normal_speed_base = nospeed / 3600;
		
		speed_keep_time = 0f;
		normal_speed = normal_speed_base;
		// This equals -60 divided by 3600, on the same scale as the speeds.
		drift_zone_speed_fix = -0.0166666666666667f;
		other_flag = 0;
		max_length = 0;
		acc = 0.0220f;
		keep_time = speed_keep_time;
	}
	
	public AIControlSpeed(XDReader buf){
		
		// The fields must be read in exactly this order, and the first int is read and discarded.
		buf.readInt();
		
		id = buf.readInt();
		
		// 出现区域的位置
		start_distance = buf.readFloat();
		end_distance   = buf.readFloat();
		// 最大速度
		max_speed_base = max_speed = buf.readFloat() / 3600;

		min_speed_base = min_speed = buf.readFloat() / 3600;
		// 正常速度
		normal_speed_base = normal_speed = buf.readFloat() / 3600;
		// 停留时间
		speed_keep_time = buf.readFloat();
		// 漂移区域速度修正
		drift_zone_speed_fix = buf.readFloat() / 3600;
		// ai操作的其他标记
		other_flag = buf.readInt();
		// ai最大超车距离
		max_length = buf.readFloat();
		// 加速度
		acc = buf.readFloat() / 100;
		
		keep_time = speed_keep_time;
	}
	
	/**
	 * ai思维更新
	 * @param dt
	 * @param main
	 */
	@Override
	public void update(float dt, CarModelGame main){
		super.update(dt, main);
		int cur_state = last_state;
		// 处于漂移区域
		if(parent.m_current_drift != null){
			// The limits are recomputed from the bases every frame, so the drift fix is applied
			// once and not summed across frames.
			max_speed    = max_speed_base + drift_zone_speed_fix;
			min_speed    = min_speed_base + drift_zone_speed_fix;
			normal_speed = normal_speed_base + drift_zone_speed_fix;
		}else{
			max_speed = max_speed_base;
			min_speed = min_speed_base;
			normal_speed = normal_speed_base;
		}

		if (!isRobot) {
			// 等待区域
			if(parent.distance < start_distance){
				// 主力也在等待区域内，加速行进
				if(parent.distance < main.distance + max_length){
					cur_state = (AIControlBase.AI_STATE_NEED_ACC);
				}
				// 主力不在等待区域，进入等待模式
				else{
					cur_state = (AIControlBase.AI_STATE_NEED_KEEP);
				}
			}
			// 超出区域，正常行进
			else if (parent.distance > end_distance) {
				cur_state = (AI_STATE_NEED_NORMAL);
			}
			// 位于区域内
			else {
				// 主力领先较多，重置保持时间并加速
				if(main.distance >= parent.distance + 20){
					// keep_time is refilled only here, when the reference car leads by 20 or more.
					keep_time = speed_keep_time;
					cur_state = (AIControlBase.AI_STATE_NEED_ACC);
				}
				// 主力落后较多，减速
				else if(main.distance < parent.distance - 20){
					cur_state = (AIControlBase.AI_STATE_NEED_SLOW);
				}
				// 当前状态为保持
				else if(main.distance < parent.distance - 10){
					// 本身在保持时间
					if(keep_time > 0){
						keep_time -= dt;
						if(keep_time <= 0){
							cur_state = (AIControlBase.AI_STATE_NEED_SLOW);
						}else{
							cur_state = (AIControlBase.AI_STATE_NEED_KEEP);
						}
					}
				}
			}
		} else {
			cur_state = (AIControlBase.AI_STATE_NEED_KEEP);
		}
		// 获得ai的当前操作
		operate = getOperate(cur_state);
		if(operate != null){
			operate.update(dt);
		}
		last_state = cur_state;
	}

	public int getCarType(){
		return id;
	}

	@Override
	public int getFlag(){
		return other_flag;
	}

	@Override
	public void setParent(CarModelGame base){
		super.setParent(base);
		// acc reaches the car only here, so a later setAcc does not change the car's accSpeed.
		CarInfo c = base.info.clone();
		c.accSpeed = acc;
		base.info = c;
	}
	
	@Override
	public float getSpeedFixed(){
		return drift_zone_speed_fix;
	}

	/**
	 * 更新ai参数，使ai具备难度选择
	 * @param dt
	 */
	@Override
	public void upAI(float dt){
		super.upAI(dt);
		// The bases are raised too, because update overwrites the current limits from them; dt 36
		// adds 0.01 to each value.
		max_speed += dt / 3600;
		max_speed_base += dt / 3600;
		min_speed += dt / 3600;
		min_speed_base += dt / 3600;
		normal_speed += dt / 3600;
		normal_speed_base += dt / 3600;
	}

	public void setAcc(float acc){
		this.acc = acc;
	}

	public float getAcc(){
		return acc;
	}


}
