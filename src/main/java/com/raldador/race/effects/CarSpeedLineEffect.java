/*
 * Builds a speed-line effect from a multi-mesh model whose parts are grouped by the first letter
 * of their names, a to e, each with its own texture. The parts hang under one dummy container that
 * a car object can parent, the play variants choose which letters show, and stop hides everything.
 * update scrolls the texture matrices of parts b and e only while the effect is active.
 * onViewModeChanged suppresses display outside view mode 0 and shows the effect again when it is
 * still active.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

public class CarSpeedLineEffect {
	
	private boolean active = false;
	private boolean display = true;
	private ArrayList<Object3D> effects = new ArrayList<Object3D>();

	private Object3D container = null;
	private Object3D indexObj;
	private String object_show = "abcde";
	private Matrix mat_b;
	private Matrix mat_e;

	public CarSpeedLineEffect() {
		for (String tex : ResDefine.GameModel.SPEED_LINE_TEXS) {
			TextureCache3D.addTexture(tex);
		}
		setContainer(Object3D.createDummyObj());
		
		mat_b = new Matrix();
		mat_e = new Matrix();
		
		Object3D[] os = XTool.LoadObjs(ResDefine.GameModel.CAR_EFFECT_SPEED);

		for (int i = 0; i < os.length; i++) {
			Object3D obj = os[i];
			obj.setCulling(false);
			obj.setTransparencyMode(1);
			obj.strip();
			obj.build();
			obj.setTransparency(255);
			// Renaming each part to its single letter lets setVisibility test membership with
			// String.contains against strings such as "ade".
			if (obj.getName().startsWith("a")) {
				obj.setName("a");
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[0]);
			} else if (obj.getName().startsWith("b")) {
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[1]);
				// Part b alone is switched to transparency mode 0 and kept in indexObj so play can
				// reset its texture.
				obj.setTransparencyMode(0);
				obj.setTextureMatrix(mat_b);
				obj.setName("b");
				indexObj = obj;
			} else if (obj.getName().startsWith("c")) {
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[2]);
				obj.setName("c");
			} else if (obj.getName().startsWith("d")) {
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[3]);
				obj.setName("d");
			} else if (obj.getName().startsWith("e")) {
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[4]);
				obj.setTextureMatrix(mat_e);
				obj.setName("e");
			}
			getContainer().addChild(obj);
			effects.add(obj);
		}
		// Starts hidden with an empty show list, so nothing appears until one of the play methods
		// runs.
		stop();
	}
	
	public void addToParent(Object3D parent) {
		parent.addChild(getContainer());
	}

	public void addToWorld(World world) {
		for (Object3D effect : effects) {
			world.addObject(effect);
		}
		world.addObject(getContainer());
	}
	
	public void setVisibility(boolean visible) {
		for (Object3D effect : effects) {
			// Showing reveals only the letters in object_show and hides the rest. Hiding hides every mesh.
			if (visible && object_show.contains(effect.getName())) {
				effect.setVisibility(visible);
			} else {
				effect.setVisibility(false);
			}
		}
		getContainer().setVisibility(visible);
	} 



	public void onViewModeChanged(int viewMode) {
		display = viewMode == 0;
		if (!display) {
			setVisibility(false);
		} else if (active) {
			setVisibility(true);
		}
	}
	
	public void playTopLevel() {
		if (display) {
			object_show = "ade";
			setVisibility(true);
		}
		// active is set even when display is false, so a later switch back to view mode 0 calls
		// setVisibility(true) again.
		active = true;
	}

	public void play() {
		if (display) {
			object_show = "abcdef";
			indexObj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[1]);
			setVisibility(true);
		}
		active = true;
	}

	public void play(int index) {
		if (display) {
			object_show = "bcf";
			setVisibility(true);
		}
		active = true;
	}

	public void stop() {
		setVisibility(false);
		active = false;
		object_show = "";
	}

	public void update(float deltaTime) {
		if (active) {
			if (mat_b != null) {
				// Per second, b's texture drifts 4 units on both axes and e's 6 units vertically;
				// at dt 0.02 that is 0.08 and 0.12 per frame.
				mat_b.translate(-4 * deltaTime, -4 * deltaTime, 0);
			}
			if (mat_e != null) {
				mat_e.translate(0, 6 * deltaTime, 0);
			}
		}
	}
	
	public Object3D getContainer() {
		return container;
	}

	public void setContainer(Object3D container) {
		this.container = container;
	}
	
}
