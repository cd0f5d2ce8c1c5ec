package com.raldador.race.service;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;

/**
 * Process-wide cache of the garage meshes shown around the car on the home screen. They are loaded
 * once; each view adds clones.
 */
public class CarViewCache {
	private static CarViewCache instance = null;

	public static synchronized CarViewCache instance() {
		if (instance == null) {
			instance = new CarViewCache();
		}
		return instance;
	}

	private Object3D[] car_view_model = null;

	public synchronized Object3D[] getCarViewModel() {
		if (car_view_model == null) {
			TextureCache3D.addTexture(ResDefine.GameModel.GARAGE_TEX);
			car_view_model = XTool.LoadObjs(ResDefine.GameModel.GARAGE_OBJ);
			for (Object3D o : car_view_model) {
				o.setTexture(ResDefine.GameModel.GARAGE_TEX);
				o.build();
			}
		}
		return car_view_model;
	}
}
