/*
 * Shows the player's selected car in a 3D garage and moves the camera around it. init builds the
 * scene from cloned cached models, selects the car saved in user data and enters VIEW_MODE. It
 * then starts a thread that loads every car type through the synchronized getCar, which creates
 * and caches hidden CarModelHome objects on first request. Each update either advances the active
 * camera action or, when there is none, feeds the fading touch drag from handleEvent into
 * moveCamera. afterRender runs the finish callback once, after the first rendered frame.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraRotateForevery;
import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.tools.Debug;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.MemoryHelper;

public class JPCTCarView3D extends JPCTView3D {
	public final static int VIEW_MODE = 0;
	public final static int FREE_MODE = 1;
	public final static int UPGRADE_MODE = 2;
	
	/**
	 * Default orbit distance; VIEW_MODE returns cur_length_to_car to this value, while
	 * UPGRADE_MODE uses 8.
	 */
	static final float length_to_car = 7.0f;
	/**
	 * Extra pull-back along the viewing direction, applied after the camera is aimed and also
	 * handed to every camera action.
	 */
	static final float move_out = 3.0f;
	
	float x, y;
	private Camera camera = null;
	/**
	 * Starts at -1 so that the first changeMode(VIEW_MODE) call in init sees a different mode and
	 * sets up the camera action.
	 */
	int view_mode = -1;
	
	float origon_x = 0.0f;
	float origon_y = -0.15f;
	
	/**
	 * Car models keyed by car id, filled lazily through getCar. cleanUp sets this to null under
	 * the same lock, after which getCar returns null.
	 */
	SparseArray<CarModelHome> cars = new SparseArray<CarModelHome>();
	CarModelBase current_car = null;
	Object3D garage = null;
	Object3D skyBox = null;
	CameraFiniteAction camera_action = null;
	Runnable finish_callback = null;
	
	SimpleVector position = new SimpleVector();
	SimpleVector look_point = new SimpleVector();
	float rotate_speed = (float) (-5 * Math.PI / 180);	// 逆时间旋转速度
	
	/**
	 * Yaw and pitch of the orbit in degrees; moveCamera keeps pitch within 10..85.
	 */
	float angle_x = 125f;
	float angle_y = 15f;
	
	float cur_length_to_car = length_to_car;
	
	private boolean is_completed_loaded = false;
	
	public JPCTCarView3D(Runnable finish_callback){
		this.finish_callback = finish_callback;
	}
	
	
	protected void init(JPCTSurfaceView view, FrameBuffer buffer) {
		super.init(view, buffer);
		
		// The cached models are cloned and attached as children of a dummy parent, so the garage's
		// 0.7 scale carries over to them.
		garage = Object3D.createDummyObj();
		Object3D[] cars = CarViewCache.instance().getCarViewModel();
		for(Object3D car : cars){
			Object3D c = car.cloneObject();
			garage.addChild(c);
			
			getWorld().addObject(c);
		}
		getWorld().addObject(garage);
		garage.setScale(0.7f);
		
		camera = getWorld().getCamera();
		camera.setFovAngle(120f);
		
		// The car is selected before the mode change and moveCamera, because moveCamera aligns the
		// camera to current_car.
		selectCar(UserData.instance().getSelectCar());
		changeMode(VIEW_MODE);
		moveCamera(0, 0);
		getWorld().compileAllObjects();
		
		MemoryHelper.compact();
		
		// preload the remaining car models in the background
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// getCar is synchronized because this preload thread and selectCar both fill the
				// cars array, and the frame renders the world under the same lock.
				for(int i = 0; i < GameConfig.instance().carTypes.size(); i++)
					getCar(i);
			}
		}).start();
	}

	public void update(float dt) {
		super.update(dt);
		
		if(camera_action != null)
			camera_action.update(dt);
		else{
			// Without a camera action, the last drag delta decays by 10% each frame regardless of
			// dt, so the spin coasts to a stop: 10 → 9 → 8.1 degrees.
			sx *= 0.9f;
			sy *= 0.9f;
			
			moveCamera(sx, sy);
		}
		
		if(current_car != null)
			current_car.update(dt);
	}

	protected void afterRender(float dt) {
		super.afterRender(dt);
		if(!is_completed_loaded){
			is_completed_loaded = true;
			if(finish_callback != null)
				finish_callback.run();
		}
	}
	
	private synchronized CarModelHome getCar(int car_id) {
		if(cars == null)
			return null;
		CarModelHome ret = cars.get(car_id);
		// A new model starts hidden, lowered slightly, scaled like the garage and half
		// transparent; selectCar makes the chosen one visible.
		if(ret == null){
			Debug.logd("RACE_CARVIEW", "load car model");
			ret = new CarModelHome(getWorld(), car_id);
			ret.setVisibility(false);
			ret.translate(0, -0.05f, 0);
			ret.scale(0.7f);
			cars.append(car_id, ret);
			ret.setTransparency(128);
		}
		return ret;
	}
	
	public void moveCamera(float dx, float dy) {
		// Horizontal drag turns the yaw the opposite way; vertical drag raises the pitch, which is
		// then clamped, so 15 + 80 gives 85.
		angle_x -= dx;
		angle_y += dy;
		
		angle_y = Math.min(angle_y, 85f);
		angle_y = Math.max(angle_y, 10f);
		
		double x_rad = angle_x * Math.PI / 180;
		double y_rad = angle_y * Math.PI / 180;
		
		double cos_y = Math.cos(y_rad);
		
		// Spherical position at the tracked distance cur_length_to_car. For yaw 125, pitch 15, distance 7:
		// x≈-3.88, z≈5.54, y≈-1.96. y is negated because jPCT's y axis points down.
		position.z = (float) (cur_length_to_car * cos_y * Math.sin(x_rad));
		position.x = (float) (cur_length_to_car * cos_y * Math.cos(x_rad));
		position.y = -(float) Math.sin(y_rad) * cur_length_to_car + origon_y;
		
		// Only y of look_point is ever set, so x and z stay at 0 and the camera aims at (0,
		// origon_y, 0).
		look_point.y = origon_y;
		
		camera.align(current_car);
		camera.setPosition(position);
		camera.lookAt(look_point);
		camera.moveCamera(Camera.CAMERA_MOVEOUT, move_out);
	}
	
	public void changeMode(int view_mode){
		// Asking for the current mode does nothing. Each branch takes its starting angles from the
		// running action, so the camera continues from where it is now.
		if(this.view_mode != view_mode){
			this.view_mode = view_mode;
			if(this.view_mode == VIEW_MODE){
				if(camera_action != null){
					angle_x = CameraFiniteAction.normalAngle(camera_action.getAngleX());
					angle_y = CameraFiniteAction.normalAngle(camera_action.getAngleY());
				}
				
				// Eases from the current pose to pitch 15 at the default distance. The listener
				// then replaces this action with an endless orbit starting from the same yaw.
				camera_action = CameraRotateTo.create(angle_x, angle_y, cur_length_to_car, angle_x, 15, length_to_car, 0.3f, camera);
				camera_action.setListener(new CameraListener() {
					
					@Override
					public void actionFinish(Camera camera, CameraFiniteAction action) {
						cur_length_to_car = length_to_car;
						camera_action = CameraRotateForevery.create(angle_x, 15, 2, cur_length_to_car, camera);
						camera_action.lookAt(0, origon_y, 0);
						camera_action.setMoveOut(move_out);
						camera_action.onStart();
					}
				});
				camera_action.lookAt(0, origon_y, 0);
				camera_action.setMoveOut(move_out);
				camera_action.onStart();
			}
			else if(this.view_mode == FREE_MODE){
				// Free mode copies the action's angles and clears it, so update switches to
				// drag-driven moveCamera calls.
				angle_x = camera_action.getAngleX();
				angle_y = camera_action.getAngleY();
				camera_action = null;
			}
			else if(this.view_mode == UPGRADE_MODE){
				if(camera_action != null){
					angle_x = CameraFiniteAction.normalAngle(camera_action.getAngleX());
					angle_y = CameraFiniteAction.normalAngle(camera_action.getAngleY());
				}
				
				// Eases to yaw 125, pitch 15, distance 8. The listener stores that pose so a later
				// mode change starts from it.
				camera_action = CameraRotateTo.create(angle_x, angle_y, cur_length_to_car, 125, 15, 8, 0.3f, camera);
				camera_action.lookAt(0, origon_y, 0);
				camera_action.setMoveOut(move_out);
				camera_action.onStart();
				camera_action.setListener(new CameraListener() {
					
					@Override
					public void actionFinish(Camera camera, CameraFiniteAction action) {
						cur_length_to_car = 8;
						angle_x = 125;
						angle_y = 15;
					}
				});
			}
		}
	}

	public boolean isLoadedCompleted(){
		return is_completed_loaded;
	}
	
	public int getViewMode(){
		return view_mode;
	}
	
	public void selectCar(int car_id){
		// The previous car is hidden only when the id changes, so reselecting the same car keeps
		// it visible.
		if(current_car != null && current_car.getCarID() != car_id)
			current_car.setVisibility(false);
		current_car = getCar(car_id);
		current_car.setVisibility(true);
	}
	
	int touch_id = -1;
	float sx = 0;	// 角度的改变量 
	float sy = 0;
	boolean auto_rotate = true;  
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		boolean ret = false;
		// Only one pointer is followed; events from other pointers are ignored until it is
		// released.
		if(touch_id < 0 || event.getID() == touch_id){
			if(event.getAction() == 0){	// down
				x = event.getX();
				y = event.getY();
				touch_id = event.getID();
				auto_rotate = false;
				ret = true;
			}
			else if(event.getAction() == 2){	// move
				// x and y are -1 after a release, so a move is applied only after a down has
				// recorded a position. A 10-pixel drag gives a delta of about 4.68 degrees.
				if(x > 0 && y > 0){
					sx = event.getX() - x;
					sy = event.getY() - y;
					
					sx *= 0.4683841f;
					sy *= 0.4683841f;
					
					x = event.getX();
					y = event.getY();
					ret = true;
				}
			}
			else if(event.getAction() == 1 || event.getAction() == 3){	// up / cancel
				x = -1;
				y = -1;
				touch_id = -1;
				auto_rotate = true;
				ret = true;
			}
		}
		return ret;
	}

	@Override
	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "CarView3D finalize is called");
		super.finalize();
	}


	@Override
	public void cleanUp() {
		camera = null;
		camera_action = null;
		// Nulling the map under the lock means the preload thread's next getCar returns null
		// instead of touching a cleared map.
		synchronized(this){
			cars.clear();
			cars = null;
		}
		current_car = null;
		super.cleanUp();
		System.gc();
	}
}
