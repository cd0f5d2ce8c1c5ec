/*
 * Speed-line overlay built as a dummy Object3D whose children are the meshes of one model, renamed
 * a, b or c and textured by that letter. Each of those three parts gets its own texture matrix,
 * which update scrolls upward while it also fades the alpha toward target_alpha. play and stop set
 * which letters show and restart the fade, and the overridden setTransparency and setVisibility
 * pass changes on to the children.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectSpeedLine extends Object3D {
	private static final long serialVersionUID = -6490089962796988826L;

	private Object3D[] objs = null;
	private Matrix[] uv_flow = null;
	private String object_show = "abcde";

	private Object3D obj = null;
	public float cur_alpha = 0;
	public float target_alpha = 0;
	private float time_line = 0;

	public EffectSpeedLine() {
		super(Object3D.createDummyObj());
		this.objs = XTool.LoadObjs(ResDefine.GameModel.EFFECT_FENGXIAN );
		this.uv_flow = new Matrix[3];
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_01);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_02);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_3);
		for (Object3D obj : objs) {
			String name = obj.getName().toLowerCase();
			if (name.startsWith("b")) {
				obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_01);
				uv_flow[0] = new Matrix();
				obj.setTextureMatrix(uv_flow[0]);
				obj.setName("b");
			} else if (name.startsWith("c")) {
				obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_02);
				uv_flow[1] = new Matrix();
				obj.setTextureMatrix(uv_flow[1]);
				obj.setName("c");
			} else if (name.startsWith("a")) {
				obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
				this.obj = obj;
				uv_flow[2] = new Matrix();
				obj.setTextureMatrix(uv_flow[2]);
				obj.setName("a");
			}
			obj.setCulling(false);
			obj.setTransparency(255);
			obj.build();
			obj.setVisibility(false);
			this.addChild(obj);
		}
		// cur_alpha starts at 0, so every part begins fully transparent.
		this.setTransparency((int) (cur_alpha * 255));
	}

	public void update(float dt) {
		for (Matrix uv : uv_flow) {
			uv.translate(0, dt * 3, 0);
		}

		if(time_line < 1){
			// time_line grows by 0.33 per second, so this blending runs for about 3 seconds (1 /
			// 0.33) after each play or stop, after which the alpha is left as it is.
			cur_alpha = Utils.lerp(cur_alpha,target_alpha , time_line/1);
			
			time_line += dt * 0.33f;
			this.setTransparency((int) (cur_alpha * 255));
		}
	}

	public void addToWorld(World world) {
		for (Object3D obj : objs) {
			world.addObject(obj);
		}
		world.addObject(this);
	}

	public void play() {
		target_alpha = 1;
		time_line = 0;
		cur_alpha = 0;
		object_show = "abc";
		this.setVisibility(true);
	}

	public void play(int index) {
		String str = "";
		// Index 0 shows only part a with its first texture, 1 shows a, b and c while keeping a's
		// current texture, and 2 shows all three with a's alternate texture; any other index shows
		// nothing.
		if (index == 0) {
			str = "a";
			this.obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
		} else if (index == 1) {
			str = "abc";
		} else if (index == 2) {
			str = "abc";
			this.obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_3);
		}
		target_alpha = 1;
		time_line = 0;
		cur_alpha = 0;
		object_show = str;
		this.setVisibility(true);
	}

	public void stop() {
		target_alpha = 0;
		time_line = 0;
		object_show = "";
		this.setVisibility(false);
	}

	public void setVisibility(boolean visible) {
		for (Object3D effect : objs) {
			// Showing does not hide parts missing from object_show; only a call with false hides
			// them, and this object's own visibility flag is left untouched.
			if (visible && object_show.contains(effect.getName())) {
				effect.setVisibility(visible);
			} else if (!visible) {
				effect.setVisibility(visible);
			}
		}
	}

	public void setTransparency(int trans) {
		for (Object3D effect : objs) {
			effect.setTransparency(trans);
		}
		super.setTransparency(trans);
	}

}
