/*
 * A billboarded, unlit, textured quad that acts as a single particle. initParticle copies in an
 * emitter's settings and resets its transform. update then ages the particle each frame, grows it,
 * fades its transparency across five keyframes, applies damping and force to its velocity and
 * moves it. When its time runs out, or it shrinks to zero size, it only hides itself; a later
 * initParticle call starts it again.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Particle extends Object3D{
	private static final long serialVersionUID = -2659370975520718460L;
	
	private ParticleEmitor emitor;	// 发射器，也是属于这个粒子的属性
	
	private float initSize;			// 初始尺寸
	private float emergy;			// 生命值
	private float timeToLive;		// 设定的生命时间
	private SimpleVector velocity = new SimpleVector();	// 初始速度
	private float angular;			// 角速度, 目前应该定为0，没啥用
	private float initRotate;		// 初始旋转角度
	private float growSize = 0f;	// 放大倍率 倍/秒
	private float size;				// 当前尺寸
	private SimpleVector force = new SimpleVector();				// 作用力，也就是重力加速度啊
	private float damping = 1f;						// 速度衰减
	private int[] colorAnims_A = { 255, 255, 255, 255, 255 };	// 透明度变化
	private float sizeScale = 0.4f;
	private float moveScale;
	
	public Particle() {
		// Two triangles cover the square from -1 to 1, with matching UV corners. The quad is built
		// hidden until initParticle shows it.
		super(2);
		SimpleVector v1 = new SimpleVector(-1, -1, 0f);
		SimpleVector v2 = new SimpleVector(-1, 1, 0f);
		SimpleVector v3 = new SimpleVector(1, 1, 0f);
		SimpleVector v4 = new SimpleVector(1, -1, 0f);
		addTriangle(v4, 1f, 0f, v1, 0f, 0f, v2, 0f, 1f);
		addTriangle(v4, 1f, 0f, v2, 0f, 1f, v3, 1f, 1f);
		getMesh().compress();
		setBillboarding(true);
		setLighting(LIGHTING_NO_LIGHTS);
		enableLazyTransformations();
		setVisibility(false);
		build();
	}
	
	public void initParticle(
			ParticleEmitor emitor,		// 发射器
			float initSize,			// 初始尺寸
			float emergy,				// 生命值	
			SimpleVector velocity,		// 初始速度
			float angular,				// 角速度
			float initRotate,			// 初始角度
			float growSize,			// 尺寸每秒增长率
			SimpleVector force,		// 作用力
			float damping, 			// 衰减系数
			int[] colorAnims_R,		// 变化
			int[] colorAnims_G,
			int[] colorAnims_B,
			int[] colorAnims_A,
			float moveScale
			){
		
		this.emitor = emitor;
				
		this.initSize = initSize;
		this.emergy = emergy;
		// velocity and force are copied field by field, while the alpha array is kept by reference
		// and must hold five entries.
		copySimpleVector(this.velocity, velocity);
		this.angular = angular;
		this.initRotate = initRotate;
		this.growSize = growSize;
		copySimpleVector(this.force, force);
		this.damping = damping;
		this.colorAnims_A = colorAnims_A;
		this.moveScale = moveScale;
		
		// Translation and rotation are cleared before rotateZ, so the starting angle is absolute
		// rather than added to the previous use.
		clearTranslation();
		clearRotation();
		
		size = initSize;
		setSize(size);
		timeToLive = emergy;
		
		rotateZ(initRotate);
		
		setTexture(emitor.getTexture());
		setTransparency(255);
		setTransparencyMode(TRANSPARENCY_MODE_ADD);
		this.setVisibility(true);
	}

	public void update(float dt){
		timeToLive -= dt;
		if(timeToLive > 0){
			if(growSize != 0){
				// Growth is linear in initSize: with initSize 2, growSize 0.5 and dt 0.1, size
				// gains 0.1 each frame.
				size += initSize * growSize * dt;
				if(size <= 0){
					timeToLive = 0f;
					return;
				}
				setSize(size);
			}
			
			int idx_0 = 0;
			while(emergy - timeToLive >= emergy / 4 * (idx_0 + 1)) idx_0++;
			idx_0 = Utils.clamp(0, 3, idx_0);
			
			float alpha = Utils.lerp(
					colorAnims_A[idx_0],
					colorAnims_A[idx_0 + 1],
					(emergy - timeToLive - idx_0 * (emergy / 4)) / (emergy / 4)
					);
			setTransparency((int)alpha);
			
			// damping
			velocity.x += velocity.x * (damping - 1f) * dt;
			velocity.y += velocity.y * (damping - 1f) * dt;
			velocity.z += velocity.z * (damping - 1f) * dt;
			
			// force
			velocity.x += force.x * dt;
			velocity.y += force.y * dt;
			velocity.z += force.z * dt;

			move(velocity.x * dt, velocity.y * dt, velocity.z * dt);
		}
		else
			setVisibility(false);
	}
	
	public void move(float x, float y, float z){
		translate(x * moveScale, y * moveScale, z * moveScale);
	}
	
	public void setSize(float size){
		// Visual scale is sizeScale times size, so size 2 gives a scale of 0.8.
		setScale(sizeScale * size);
	}
	
	private void copySimpleVector(SimpleVector a, SimpleVector b){
		if(a != null && b != null){
			a.x = b.x;
			a.y = b.y;
			a.z = b.z;
		}
	}
	
	public ParticleEmitor getEmitor(){
		return emitor;
	}
}
