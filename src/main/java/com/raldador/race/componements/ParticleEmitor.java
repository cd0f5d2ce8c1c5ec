/*
 * Holds the spawn settings for one particle effect and works out how many particles are due each
 * frame. createEmitor sets the size, energy, emission, shape and one-shot parameters. The setters
 * add velocity, angular, growth, force, damping and colour keyframes; y is negated for world
 * velocity, local velocity and force. enable and disable switch the active flag. update only
 * returns a count; building particles from these fields is left to the caller, with
 * Particle.initParticle taking the emitter, its texture and the alpha keys.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ParticleEmitor extends Object3D{
	private ParticleManager manager;// 管理器
	private String texture;				// 纹理
	/**
	 * In update, a value of 0 or less means the emitter never expires on its own.
	 */
	private float liftTime;				// 生命周期，0表示无限
	public  float minSize;				// 最小尺寸
	public  float maxSize;				// 最大尺寸
	public  float minEnergy;			// 最小生命值
	public  float maxEnergy;			// 最大生命值
	public  float minEmission;			// 最小释放率，一秒释放数量
	public  float maxEmission;			// 最大释放率，一秒释放数量
	public  SimpleVector ellipsoid = new SimpleVector();	// 发射器的椭圆半径
	public  float minEmitterRange;		// 最小发射范围
	public  boolean oneShot;			// 只释放一次
	public  float moveScale;

	// 粒子的一些属性
	public  SimpleVector worldVelocity = new SimpleVector();		// 粒子在世界坐标系的速度
	public  SimpleVector localVelocity = new SimpleVector();		// 粒子在本地坐标系的速度
	public  SimpleVector rndVelocity = new SimpleVector();			// 随机速度
	public  SimpleVector tangentVelocity = new SimpleVector();		// 照射到发射器表面时的切向速度，世界坐标系
	
	public  float angularVelocity;			// 角速度，目前应该为0
	public  float rndAngularVelocity;		// 角速度的随机范围，0 - 随机范围
	public  boolean rndRotation;			// 是否随机旋转
	public  float growSize = 0f;			// 放大倍率 倍/秒
	public  SimpleVector force = new SimpleVector();			// 作用力，也就是重力加速度啊
	public  SimpleVector rndForce = new SimpleVector();		// 随机作用力
	public  float damping = 1f;						// 速度衰减
	public  int[] colorAnims_R = { 255, 255, 255, 255, 255 };	// 变化
	public  int[] colorAnims_G = { 255, 255, 255, 255, 255 };
	public  int[] colorAnims_B = { 255, 255, 255, 255, 255 };
	public  int[] colorAnims_A = { 255, 255, 255, 255, 255 };	// 透明度
	
	private boolean active;				// 是否活动的
	private float refreshTime = 0f;		// 释放计时
	private float passTime;
	
	public static ParticleEmitor createEmitor(
			ParticleManager manager,	//粒子管理器
			String texture,				//图片
			float liftTime,				//生命时间
			float minSize,				//最小尺寸
			float maxSize,				//最大尺寸
			float minEnergy,			//最小生命值
			float maxEnergy,			//最大生命值
			float minEmission,			//最小发射率
			float maxEmission,			//最大发射率
			SimpleVector ellipsoid,	//发射器尺寸
			float minEmitterRange,		//最小发射范围
			boolean oneShot,			//瞬发，释放完粒子就消失了
			float moveScale
			){
		// Created around a dummy object, so the emitter has a transform but no geometry.
		ParticleEmitor ret = new ParticleEmitor(Object3D.createDummyObj());
		ret.manager = manager;
		ret.texture = texture;
		ret.liftTime = liftTime;
		ret.minSize = minSize;
		ret.maxSize = maxSize;
		ret.minEnergy = minEnergy;
		ret.maxEnergy = maxEnergy;
		ret.minEmission = minEmission;
		ret.maxEmission = maxEmission;
		ret.copySimpleVector(ret.ellipsoid, ellipsoid);
		ret.minEmitterRange = minEmitterRange;
		ret.oneShot = oneShot;
		ret.moveScale = moveScale;
		return ret;
	}
	
	public ParticleEmitor(Object3D dummy){
		super(dummy);
	}
	
	public void setVelocityInfo(SimpleVector worldVelocity, SimpleVector localVelocity, SimpleVector rndVelocity){
		setWorldVelocity(worldVelocity);
		setLocalVelocity(localVelocity);
		copySimpleVector(this.rndVelocity, rndVelocity);
	}
	
	public void setWorldVelocity(SimpleVector velocity){
		copySimpleVector(worldVelocity, velocity);
		// y is negated so a velocity given with y up matches jPCT's downward y axis; the tangent
		// and random vectors are stored without flipping.
		worldVelocity.y *= -1;
	}
	
	public void setLocalVelocity(SimpleVector velocity){
		copySimpleVector(localVelocity, velocity);
		localVelocity.y *= -1;
	}
	
	public void setTangentVelocity(SimpleVector velocity){
		copySimpleVector(tangentVelocity, velocity);
	}
	
	public void setAngularInfo(float angularVelocity, float rndAngularVelocity, boolean rndRotation){
		this.angularVelocity = angularVelocity;
		this.rndAngularVelocity = rndAngularVelocity;
		this.rndRotation = rndRotation;
	}
	
	public void setGrowSize(float growSize){
		this.growSize = growSize;
	}
	
	public void setForce(SimpleVector force){
		copySimpleVector(this.force, force);
		this.force.y *= -1;
	}
	
	public void setRndForce(SimpleVector rndForce){
		copySimpleVector(this.rndForce, rndForce);
	}
	
	public void setDamping(float damping){
		this.damping = damping;
	}
	
	public void setColorAnims(int[] colorAnims_R, int[] colorAnims_G, int[] colorAnims_B, int[] colorAnims_A){
		this.colorAnims_R = colorAnims_R;
		this.colorAnims_G = colorAnims_G;
		this.colorAnims_B = colorAnims_B;
		this.colorAnims_A = colorAnims_A;
	}
	
	public void enable(){
		active = true;
		// A one-shot emitter starts with refreshTime at 1, so the next update releases its burst
		// at once.
		refreshTime = oneShot ? 1 : 0;
		passTime = 0f;
	}
	
	public void disable(){
		active = false;
	}
	
	public boolean getActive(){
		return active;
	}
	
	public ParticleManager getManager(){
		return manager;
	}
	
	/**
	 * Only records the texture name, without calling the superclass; particles apply it through
	 * getTexture.
	 */
	@Override
	public void setTexture(String texture) {
		this.texture = texture;
	}
	
	public String getTexture(){
		return texture;
	}

	public int update(float dt){
		int emitCount = 0;
		refreshTime += dt;
		if(!oneShot){
			// Continuous emission uses the average rate, and the leftover time carries over. For
			// min 10 and max 30, the interval is 0.05 s, so a dt of 0.12 emits 2 and keeps 0.02.
			float emitPerSec = (minEmission + maxEmission) / 2;
			while(refreshTime >= 1f / emitPerSec){
				refreshTime -= 1f / emitPerSec;
				emitCount++;
			}
			
			passTime += dt;
			if(liftTime > 0f && passTime >= liftTime)
				disable();
		}
		else if(refreshTime >= 1){
			refreshTime -= 1;
			// A one-shot burst draws its count from Utils.randomInRange over the rounded bounds,
			// with 1 added to the upper bound, then disables itself.
			emitCount += Utils.randomInRange(Math.round(minEmission), Math.round(maxEmission) + 1);
			disable();
		}
		
		return emitCount;
	}

	private void copySimpleVector(SimpleVector a, SimpleVector b){
		if(a != null && b != null){
			a.x = b.x;
			a.y = b.y;
			a.z = b.z;
		}
	}
}
