/*
 * Draws one labelled car attribute: a name sprite, a numeric value, a bar sprite clipped to
 * value/max, an up arrow and a bonus-number label. setTarValue prepares an animation that runs
 * from 0 toward the target at 300 units per second, and each draw() feeds the elapsed time into
 * cycle(), which calls setValue to update both text and bar. Style 0 and style 1 choose different
 * bar textures, offsets and content sizes.
 */
package com.raldador.race.xui.components;

import a5game.motion.XJumpBy;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldador.race.data.ResDefine;

public class CarAttrBar extends XNode {
	private float attrCurValue;// 当前数值
	private int attrMaxValue;// 最大值
	private int attrTarValue;// 目标值
	/**
	 * Indexed by attribute position 0..3, and used by the two attribute panels to build their bars
	 * in this order.
	 */
	public static  String[] attrNamePath = {ResDefine.BaseRes.CARPORT_JIASUDU_TEXT, 
		ResDefine.BaseRes.CARPORT_DANQISUDU_TEXT, 
		ResDefine.BaseRes.CARPORT_ZUIGAOSU_TEXT,
		ResDefine.BaseRes.CARPORT_ZHUANGJIAZHI_TEXT}; // 属性的名字

	XLabelAtlas attr_add_text=null;
	float time;		// 完成值改变所需要的时间
	float speed;	// 改变的速度，每秒变化的数值
	float tmp_value = 0;
	/**
	 * Time of the previous draw in milliseconds; -1 means no draw has happened yet.
	 */
	long timestamp = -1;

	XSprite jidi_attrText;
	XLabelAtlas jidi_attrValue;
	XSprite jidi_attrBarBG;
	XSprite jidi_attrBar;
	XSprite upArrow;
	
	public CarAttrBar(String attrStr,int style) {
		super.init();
		jidi_attrText = createSprite(attrStr);
		if(style ==1){
			jidi_attrText.setScale(0.9f);
		}
		
		this.addChild(jidi_attrText);

		jidi_attrValue = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_SHUXINGZHI_TEXT, "0", 10);
		jidi_attrValue.setAnchorPoint(0f, 1f);
		jidi_attrValue.setPos(jidi_attrText.getWidth()+2, 
				(jidi_attrText.getHeight()+jidi_attrValue.getHeight())*0.5f - 2);
		this.addChild(jidi_attrValue);

		if(style == 0){
			jidi_attrBarBG = createSprite(ResDefine.BaseRes.JIDI_SHUXING2_BG);
			jidi_attrBarBG.setPos(-2, jidi_attrText.getHeight()-5);
			jidi_attrBar = createSprite(ResDefine.BaseRes.JIDI_SHUXING3_BG);
			jidi_attrBar.setPos(jidi_attrBarBG.getPosX(), jidi_attrBarBG.getPosY()+2);
		}else{
			jidi_attrBarBG = createSprite(ResDefine.BaseRes.CARPORT_SHUXING_BG);
			jidi_attrBarBG.setPos(-2, jidi_attrText.getHeight()-2);
			jidi_attrBar = createSprite(ResDefine.BaseRes.CARPORT_LAN_BG);
			jidi_attrBar.setPos(jidi_attrBarBG.getPosX()+4, jidi_attrBarBG.getPosY()+4);
		}
		this.addChild(jidi_attrBarBG);
		this.addChild(jidi_attrBar);
		
		upArrow = createSprite(ResDefine.BaseRes.CARPORT_JIANTOU_TEX);
		upArrow.setPos(jidi_attrBarBG.getPosX()+jidi_attrBarBG.getWidth()+upArrow.getWidth()*0.5f,0);
		upArrow.setVisible(false);
		this.addChild(upArrow);

		// The ":20" text is only a placeholder; the label is hidden until setUpVisible sets and
		// shows a real value.
		attr_add_text = new XLabelAtlas(48, ResDefine.BaseRes.CARPORT_SHUZI_BG, ":20", 11);
		attr_add_text.setAnchorPoint(0f, 1f);
		attr_add_text.setPos(jidi_attrValue.getPosX() + jidi_attrValue.getWidth()+attr_add_text.getWidth(),
				jidi_attrValue.getPosY());
		attr_add_text.setColor(0x30ff00);
		if(style == 1){
			attr_add_text.setScale(0.9f);
		}
		attr_add_text.setVisible(false);
		this.addChild(attr_add_text);
		if(style == 0){
			this.setContentSize(44*2+37, 36);
		}else{
			this.setContentSize(44*5+40, 36);
		}
		
		
	}
	
	/**
	 * Stops any running jump so repeated calls restart the bounce; the arrow jumps for 1.3 s,
	 * hides the bonus text, and hides itself when done. Passing false does nothing.
	 */
	public void setValueForArrow(boolean visible){
		if(visible){
			upArrow.stopAllMotions();
			this.upArrow.setVisible(visible);
			this.attr_add_text.setVisible(false);
			XJumpBy jb = new XJumpBy(1.3f,0,0,2,3);
			this.upArrow.runMotion(jb);
			jb.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion m, XMotionNode o) {
					upArrow.setVisible(false);
				}
			});
		}
	}
	
	public void setTextScale(float s){
		this.jidi_attrText.setScale(s);
	}

	private XSprite createSprite(String path) {
		XSprite sp = new XSprite(path);
		sp.setAnchorPoint(0f, 0f);

		return sp;
	}

	public void setMaxValue(int attrMaxValue) {
		this.attrMaxValue = attrMaxValue;
	}

	/**
	 * Resets the animated value to 0 and sets speed to ±300 by the target's sign, so time is
	 * |target| / 300; target 150 gives speed 300 and 0.5 s. A target of 0 makes speed and time
	 * NaN, and cycle() then never runs.
	 */
	public void setTarValue(int attrTarValue) {
		this.attrTarValue = attrTarValue;
		this.tmp_value = 0;
		this.speed = 300 * ((float) this.attrTarValue / Math.abs(this.attrTarValue));
		this.time = this.attrTarValue/this.speed;
	}

	/**
	 * 这是实际上在改变的值
	 * 
	 * @param value
	 */
	public void setValue(float value) {
		this.attrCurValue = value;
		// 最小只能到零，最大到attrMaxValue；
		this.attrCurValue = Math.max(0, this.attrCurValue);
		this.attrCurValue = Math.min(this.attrCurValue, this.attrMaxValue);
		jidi_attrValue.setString("" + (int) this.attrCurValue);

		// The bar is clipped to the same fraction of its width: 144 of max 288 shows half the bar.
		float zb = this.attrCurValue / attrMaxValue;
		jidi_attrBar.setClipRect(new Rect(0, 0, (int) (zb * jidi_attrBar.getWidth()), jidi_attrBar.getHeight()));
	}

	@Override
	public void setColor(int color) {
		// Only the bar is tinted; the name and number keep their colours.
		this.jidi_attrBar.setColor(color);
	}

	private void cycle(float dt){
		// Nothing moves until setTarValue gives a positive time, or once the shown value already
		// equals the target.
		if(!(this.time > 0) || attrCurValue == attrTarValue){
			return;
		}
		this.time-= dt;
		this.tmp_value += (this.speed*dt);
		// When time runs out the value snaps exactly to the target, removing the overshoot left by
		// the last large dt step.
		if(this.time <= 0){
			this.tmp_value = this.attrTarValue;
		}
		this.setValue(this.tmp_value);
	}
	
	@Override
	public void draw(Canvas c, Paint p) {
		// On the first draw the timestamp equals now, so that frame advances by 0 s.
		if(timestamp<0){
			timestamp = System.currentTimeMillis();
		}
		cycle((System.currentTimeMillis()-timestamp)*0.001f);
		timestamp = System.currentTimeMillis();
		super.draw(c, p);
	}

	public void setUpVisible(int value,boolean b) {
		this.attr_add_text.setString(":"+value);
		this.attr_add_text.setVisible(b);
	}
}
