/*
 * Base for a racing AI that picks a driving operation from a state flag. A subclass computes a
 * state in update, and getOperate maps it through the static generate table to an AIOperateBase
 * subclass, reusing or creating that operation for the caller to run. setParent must be called
 * before a subclass update, because parent is the car being driven and player is only refreshed by
 * update.
 */
package com.raldador.race.ai;

import android.util.SparseArray;

import com.raldador.race.componements.CarModelGame;

public abstract class AIControlBase {

	// 基础
	protected static final int AI_STATE_BASE         = 0x00000001;

	// 所处区域
	public static final int AI_STATE_IN_AI_ZONE      = 0x00000004;
	public static final int AI_STATE_IN_DRIFT_ZONE   = 0x00000002;
	public static final int AI_STATE_ZONE_FRONT      = 0x00000008;

	// AI状态
	public static final int AI_STATE_NEED_ACC        = AI_STATE_BASE;     // 需要加速
	/**
	 * Action flags are separate bits: ACC 1, SLOW 16, KEEP 32, WAIT 64, NORMAL 128, and WAIT has
	 * no entry in generate.
	 */
	public static final int AI_STATE_NEED_SLOW       = AI_STATE_BASE << 4; // 需要减速
	public static final int AI_STATE_NEED_KEEP       = AI_STATE_BASE << 5; // 需要保持
	public static final int AI_STATE_NEED_NORMAL     = AI_STATE_BASE << 7; // 需要正常行进
	public static final int AI_STATE_NEED_WAIT       = AI_STATE_BASE << 6;
	
	// AI按键对应操作
	public static SparseArray<Class<? extends AIOperateBase>> generate = null;

	static {
		generate = new SparseArray<Class<? extends AIOperateBase>>();
		generate.put(AI_STATE_NEED_ACC, AIOperateSpeedUp.class);
		generate.put(AI_STATE_NEED_NORMAL, AIOperateNormal.class);
		generate.put(AI_STATE_NEED_SLOW, AIOperateSlowDown.class);
		generate.put(AI_STATE_NEED_KEEP, AIOperateKeep.class);
	}
	

	// 计算主体
	protected CarModelGame parent  = null;
	// 主参考对象
	protected CarModelGame player  = null;
	// 当前操作
	protected AIOperateBase operate = null;


	/**
	 * ai思维更新
	 * @param dt
	 * @param main
	 */
	public void update(float dt, CarModelGame main){
		player = main;
	}

	/**
	 * 设定计算本体
	 * @param base
	 */
	public void setParent(CarModelGame base){
		parent = base;
	}

	/**
	 * 获取当前状态改需要触发的操作
	 * @param state
	 * @return
	 */
	public AIOperateBase getOperate(int state){
		// An unmapped state such as WAIT returns the current operate unchanged, which can be null.
		// A new instance is made by reflection only when the class differs, so each mapped class
		// needs a public no-argument constructor, and any failure leaves operate null.
		Class<? extends AIOperateBase> cls = generate.get(state);
		// 找到了
		if(cls != null){
			// 切不是上次的操作，那么就新建
			if(operate == null || cls != operate.getClass()){
				try {
					operate = cls.newInstance();
					operate.setParent(this);
				} catch (Exception e) {
					e.printStackTrace();
					operate = null;
				}
			}
		}
		return operate;
	}

	/**
	 * 获得辅助信息
	 * @return
	 */
	public int getFlag(){
		return 0;
	}
	
	public float getSpeedFixed(){
		return 0.0f;
	}

	/**
	 * 更新ai参数，使ai具备难度选择
	 * @param dt
	 */
	public void upAI(float dt){} 

}
