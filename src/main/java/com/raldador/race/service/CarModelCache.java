/*
 * Loads and caches 3D car models per car id, along with assets every car shares: a textured shadow
 * quad and rank-number meshes, both built on the first preload. preload reads the car's mesh file,
 * registers its textures and renames each part to a lookup key, then stores the name-to-object map
 * under the car id. getCarModel serves from that cache and loads on a miss. The gold item model is
 * loaded once and handed out as clones, as is the shadow. preload and getCarModel are synchronized
 * on the instance; the other getters are not.
 */
package com.raldador.race.service;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

public class CarModelCache {
	private static CarModelCache instance = null;

	public static CarModelCache instance() {
		if (instance == null) {
			instance = new CarModelCache();
		}
		return instance;
	}

	/**
	 * Maps car id to its part map, keyed by the part names set in preload; getCarModel returns
	 * these maps as stored, not copies.
	 */
	SparseArray<HashMap<String, Object3D>> car_models = new SparseArray<HashMap<String, Object3D>>();
	Object3D car_shadow = null;
	private Object3D gold_model = null;
	/**
	 * Slot n-1 holds the mesh whose name starts with the number n.
	 */
	public Object3D[] rank_num = null;

	/**
	 * 预加载车辆模型
	 * 
	 * @param carId
	 *            将要预加载的车辆的编号
	 */
	public synchronized HashMap<String, Object3D> preload(int carId) {
		Debug.logd("RACE_PRELOAD", "--------------begin----------------");
		CarInfo info = GameConfig.instance().carTypes.get(carId);
		if (car_shadow == null) {
			TextureCache3D.addTexture(ResDefine.GameModel.CAR_SHADOW);
			// Corners of a 4 by 6.8 flat rectangle in the y=0 plane, centred on the origin; the
			// two triangles share v_3 and v_1 and their UVs span the texture from (0,0) to (1,1).
			SimpleVector v_0 = new SimpleVector(-2f, 0, 3.4f);
			SimpleVector v_1 = new SimpleVector(-2f, 0, -3.4f);
			SimpleVector v_2 = new SimpleVector(2f, 0, -3.4f);
			SimpleVector v_3 = new SimpleVector(2f, 0, 3.4f);
			car_shadow = new Object3D(2);
			car_shadow.addTriangle(v_3, 1, 0, v_0, 0f, 0, v_1, 0, 1f);
			car_shadow.addTriangle(v_3, 1, 0, v_1, 0f, 1, v_2, 1, 1);
			car_shadow.setTexture(ResDefine.GameModel.CAR_SHADOW);
			car_shadow.setTransparency(255);
			car_shadow.build();

			car_shadow.setName(ResDefine.GameModel.CAR_SHADOW);
		}

		if (rank_num == null) {

			Object3D[] srcNums = XTool.LoadObjs(ResDefine.GameModel.RANK_NUM_OBJ);
			rank_num = new Object3D[10];
			for (int i = 0; i < srcNums.length; i++) {
				// Leading digits form the number: a name like "3_rank" gives "3" and lands in slot
				// 2; a name with no leading digits makes parseInt throw, and a number outside
				// 1..10 indexes past the array.
				char[] chars = srcNums[i].getName().toCharArray();
				String numberStr = "";
				for (char c : chars) {
					if (c >= '0' && c <= '9') {
						numberStr += c;
					} else {
						break;
					}
				}
				int num = Integer.parseInt(numberStr);
				rank_num[num - 1] = srcNums[i];
				srcNums[i].setCulling(false);
			}

		}

		HashMap<String, Object3D> ret = new HashMap<String, Object3D>();
		Object3D[] objects = null;
		// Files ending in .ser go through the serialized-object loader; any other file is read as
		// OBJ at scale 1 with no material stream.
		if (info.object.endsWith(".ser")) {
			objects = Loader.loadSerializedObjectArray(XTool
					.open(ResDefine.GameModel.PATH + info.object));
		} else {
			objects = Loader
					.loadOBJ(XTool.open(ResDefine.GameModel.PATH
							+ info.object), null, 1f);
		}
		TextureCache3D
				.addTexture(ResDefine.GameModel.PATH + info.texture);
		TextureCache3D
				.addTexture(ResDefine.GameModel.CAR_LIGHT);

		Debug.logd("RACE_PRELOAD", "Load object for car " + carId);
		for (Object3D o : objects) {
			o.setTexture(ResDefine.GameModel.PATH + info.texture);
			// Matching uses the lowercased name and prefixes. Body parts (either spelling) and
			// wheels get the car id appended so keys differ between cars, lights get fixed names,
			// and unmatched parts keep their own name.
			String name = o.getName().toLowerCase();
			if (name.startsWith("cat_body") || name.startsWith("car_body")) {
				o.setName(ResDefine.GameModel.CAR_BODY + carId);// body
				o.setScale(info.scale);
			} else if (name.startsWith("car_wheel_rear")) {
				o.setName(ResDefine.GameModel.CAR_BACK_WHEEL + carId);// wheel
			} else if (name.startsWith("car_wheel_front")) {
				o.setName(ResDefine.GameModel.CAR_FRONT_WHEEL + carId);
			} else if (name.startsWith("car_light")) {
				if (name.startsWith("car_light_00")) { // no change texture
					o.setName("car_light");
				} else if (name.startsWith("car_light_01")) { // change texture
					// Lights 01 and 02 switch to the shared light texture; light 00 keeps the car
					// texture.
					o.setName("car_light_01");
					o.setTexture(ResDefine.GameModel.CAR_LIGHT);
					o.setTransparency(255);
				} else if (name.startsWith("car_light_02")) { // change texture
					o.setName("car_light_02");
					o.setTexture(ResDefine.GameModel.CAR_LIGHT);
					o.setTransparency(255);
				}
			}
			// Parts that end up with the same name overwrite each other, and the later one is
			// kept.
			ret.put(o.getName(), o);
			Debug.logd("RACE_PRELOAD", "Load object " + o.getName());
		}
		car_models.append(carId, ret);
		Debug.logd("RACE_PRELOAD", "---------------end-----------------");
		return ret;
	}

	/**
	 * 获取一个车辆的缓存模型
	 * 
	 * @param carId
	 *            车辆的编号
	 * @return 车辆的模型树对象
	 */
	public synchronized HashMap<String, Object3D> getCarModel(int carId) {
		// A miss loads the car here synchronously; the lock is reentrant, so calling the
		// synchronized preload from this synchronized method does not block.
		HashMap<String, Object3D> ret = car_models.get(carId);
		if (ret == null) {
			Debug.loge("RACE_MODE_CACHE", "Car model not found. Reloading . car id is " + carId);
			ret = preload(carId);
		}
		return ret;
	}

	public Object3D getGoldModel() {
		// The texture is registered on every call, before the cached-model check.
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
		if (gold_model == null) {
			Object3D o = XTool.LoadObjs(
					ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ)[0];
			o.setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
			o.compile();
			o.strip();
			o.build();
			gold_model = o;
		}
		// The built object stays as a template and each caller gets its own clone.
		return gold_model.cloneObject();
	}

	public Object3D getShadow() {
		// Needs preload to have run at least once; before that car_shadow is null.
		return car_shadow.cloneObject();
	}
}
