/*
 * CarModelBase is a dummy Object3D that holds a car's body, with the wheels and lights attached to
 * it, and adds those meshes to the World. The public constructor clones the meshes from
 * CarModelCache, applies textures and then calls build(). Each light gets its own ActionExecutor,
 * and a static counter lets only every second light start the blink sequence. When that sequence
 * finishes, it starts again on every other light of the same car, and update(dt) ticks all the
 * executors. GLSL source is also kept here for lit, reflective car paint.
 */
package com.raldador.race.componements;

import android.os.Message;

import com.raldador.jpct.action3d.ActionBase;
import com.raldador.jpct.action3d.ActionCallback;
import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.jpct.action3d.ActionFadeTo;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.HashMap;
import java.util.Vector;

public class CarModelBase extends Object3D {

	
	
	
	private static final long serialVersionUID = -5116094438234842432L;
	Object3D body = null;
    Object3D wheel_f = null;
    Object3D wheel_b = null;
    World world = null;
    private int id = -1;
	
	protected static GLSLShader g_shader = null;
	private Vector<ActionExecutor> exec;
	/**
	 * This counter is static, so its parity carries on across cars. A car with one light changes
	 * which light of the next car starts blinking.
	 */
	private static int action_flag = 0;
	private Vector<Object3D> car_light;
	/**
	 * The vertex stage outputs eye-space position, eye vector and normal, and a light vector to a
	 * point lightDistance along lightDirection.
	 */
	protected static final String VERTEX_SHADER_GLES = "\n" + "uniform mat4 modelViewMatrix; \n"
			+ "uniform mat4 modelViewProjectionMatrix; \n" + "attribute vec4 position; \n"
			+ "attribute vec3 normal; \n" + "attribute vec2 texture0; \n"
			+ "uniform vec3 lightDirection;  \n" 
			+ "uniform float lightDistance;  \n" 
			+ "varying vec3 vv;\n"
			+ "varying vec3 vl;\n"
			+ "varying vec3 ve;\n"
			+ "varying vec3 vn;\n"
			+ "varying vec3 ll;\n"
			+ "varying vec2 texCoord;    \n"
			+ "void main(void) { \n" + "  texCoord = texture0.xy; \n"
			+ "  vv = vec3(modelViewMatrix * position);\n" 
			+ "  ve = -modelViewMatrix[3].xyz;;\n" 
			+ "  vn = (modelViewMatrix * vec4(normal,0.0)).xyz;\n"  
			+ "  vl = normalize(lightDirection.xyz) * lightDistance - vv;\n"
			+ "  float vlSquare = dot(vl, vl);  \n"  
			+ "  ll = vl * inversesqrt(vlSquare);  \n"
			+ "  gl_Position = modelViewProjectionMatrix * position; \n"
			+ "  texCoord = texture0.xy; \n"
			+ "} "
	;
	
	/**
	 * Colour is diffuse plus specular plus the base texture tinted by textureUnit1, which is
	 * sampled at the reflected vector's xz. Alpha is always 1.
	 */
	protected static final String FRAGMENT_SHADER_GLES =
		"\n" + "precision mediump float; \n" 
    	+ "uniform vec3 ambientIntensity; \n" 
    	+ "uniform vec3 diffuseIntensity;    \n"
        + "uniform float shiness;    \n"
        + "uniform vec3 specularIntensity;   \n"
        + "uniform vec3 reflectiveIntensity; \n"
        + "uniform sampler2D textureUnit0; \n"
        + "uniform sampler2D textureUnit1; \n"
        + "varying vec3 vl;\n"
        + "varying vec3 vv;\n"
        + "varying vec3 vn;\n"
        + "varying vec3 ve;\n"
        + "varying vec3 ll;\n"
        + "varying vec2 texCoord;    \n"
		+ "void main () \n" 
		+ "{ \n" 
		+ "  vec3 nn = normalize(vn); \n"
    	+ "  vec3 ne = normalize(ve); \n"
    	+ "  vec3 nl = normalize(vl); \n"
    	+ "  vec3 nll = normalize(ll); \n"
    	+ "  vec4 base = texture2D(textureUnit0, texCoord) ; \n"
        + "  vec3 nr = normalize(reflect(ne, nn));  \n"
        + "  vec4 reflectiveColor = base * texture2D(textureUnit1, nr.xz); \n"
        + "  reflectiveColor *= vec4(reflectiveIntensity, 1.0); \n"
        + "  float diffuse = clamp(max(dot(nn,nl), 0.0), 0.0, 1.0);  \n"
        + "  vec4 diffuseColor = base * vec4(diffuse * diffuseIntensity, 1.0) ;  \n"
        + "  float specular = pow(max(dot(nll, nn), 0.0), shiness);  \n"
        + "  vec4 specularColor = vec4(specular * specularIntensity, 1.0);\n"
        + "  vec4 ambientColor = vec4(ambientIntensity, 1.0);\n"
        + "  gl_FragColor = diffuseColor + specularColor + reflectiveColor; \n"
        + "  gl_FragColor.a = 1.0;   \n"
        + "}      "
		;
	
	
	
	/**
	 * Leaves body, wheels and world null, so a subclass must set them before it calls
	 * setVisibility, addToBody or updateWheelsRunning.
	 */
	protected CarModelBase(){
		super(Object3D.createDummyObj());
	}
	
	/**
     * 初始化车子的模型信息
     * @param world
     * @param carID
     */
	public CarModelBase(World world, int carID) {
		super(Object3D.createDummyObj());
		// world must be set before initExtModel, because addLight adds each light to it.
		this.world = world;
		setCarID(carID);
		CarInfo info = GameConfig.instance().carTypes.get(carID);
		
		HashMap<String, Object3D> carModelMap = CarModelCache.instance().getCarModel(carID);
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
		initExtModel(carModelMap, info);
		setVisibility(true);
		// build() runs last, after every child and texture has been attached.
		this.build();
		
	}
	
	
	public void initExtModel(HashMap<String, Object3D> carModelMap, CarInfo info){
		// A missing light key gives null from getObject, and addLight skips null, so cars without
		// light meshes still load.
		addLight(getObject(carModelMap, "car_light_01"));
		addLight(getObject(carModelMap, "car_light_02"));
	}


	public void setVisibility(boolean value) {
		super.setVisibility(value);
		this.body.setVisibility(value);
		wheel_b.setVisibility(value);
		wheel_f.setVisibility(value);
		// car_light is created lazily and stays null when no light was added.
		if(car_light != null){
			for(Object3D objec3D : car_light){
				objec3D.setVisibility(value);
			}
		}
	};
	
	
	private void addLight(Object3D _light) {
		if(_light != null){
			getCarLight().add(_light);
			_light.setTexture(ResDefine.GameModel.CAR_LIGHT);
			addToBody(_light);
			_light.setCulling(false);
			_light.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			ActionExecutor exe = new ActionExecutor(_light);
			this.getExec().add(exe);
			world.addObject(_light);
			
			//每两盏车灯只有一盏启动闪烁动作
			action_flag ++;
			// With a fresh counter, the first light makes it 1 and does not blink, and the second
			// makes it 0 and starts blinking.
			action_flag = action_flag % 2;
			if(action_flag <= 0){
				exe.runAction(createCarLightAction());
			}
		}
	}
	
	
	
	
	/**
	 * 车灯的动作
	 * @return
	 */
	private ActionBase createCarLightAction(){
		// The sequence runs four fade-in and fade-out pairs of 0.05 each, then the callback.
		return ActionSequence.create(
				 
				ActionFadeTo.create(0, 1, 0.05f), 
				ActionFadeTo.create(1, 0, 0.05f), 
				ActionFadeTo.create(0, 1, 0.05f), 
				ActionFadeTo.create(1, 0, 0.05f), 
				ActionFadeTo.create(0, 1, 0.05f), 
				ActionFadeTo.create(1, 0, 0.05f),
				ActionFadeTo.create(0, 1, 0.05f), 
				ActionFadeTo.create(1, 0, 0.05f),			
				ActionCallback.create(new ActionCallback.Callback() {
					
					@Override
					public void action(Message msg, Object3D target) {
						// The callback starts a fresh sequence on every executor of this car
						// except the one that just finished. With two lights, the blinking passes
						// back and forth between them.
						for(ActionExecutor exec : getExec()){
							if(exec.getTarget() != target){
								exec.runAction(createCarLightAction());
							}
						}
					}
				}, null)
		);
	}
	
	private Object3D getObject(HashMap<String, Object3D> carModelMap ,String key){
		Object3D _oj = carModelMap.get(key);
		// A clone is returned so the cached model is never attached to this car.
		if(null != _oj)return _oj.cloneObject();
		return null;
	}
	
	
	protected Vector<Object3D> getCarLight() {
		if(car_light == null){
			car_light = new Vector<Object3D>();
		}
		return car_light;
	}

	
	protected Vector<ActionExecutor> getExec(){
		if(exec == null){
			exec = new Vector<ActionExecutor>();
		}
		return exec;
	}
	
	/**
	 * 动作更新
	 * @param dt
	 */
	public void update(float dt){
		// exec stays null for a car with no lights, which makes update a no-op.
		if(exec != null){
			for(ActionExecutor exe : exec){
				exe.update(dt);
			}
		}
		
	}

	public int getCarID() {
		return id;
	}

	public void setCarID(int id) {
		this.id = id;
	}
	
	public void addToBody(Object3D _obj){
		// Does nothing while body is still null, as it is after the protected constructor.
		if(null != this.body)this.body.addChild(_obj);
	}
	
	//用于车轮转动
	protected void updateWheelsRunning(float dt){
		// Both wheels turn about X by dt each call.
		wheel_f.rotateX(dt);
		wheel_b.rotateX(dt);
	}

}
