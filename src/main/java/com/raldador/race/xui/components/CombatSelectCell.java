/*
 * A selectable tile for one combat entry: an image, a hidden highlight frame, an arrow animation
 * that starts looping after a two-second delay, and a label with the stored time for this cell's
 * id. createCell builds and initializes the tile. setListener must be called for taps to be
 * reported. handleEvent tracks a press that starts inside the tile and fires the listener with
 * this cell as source only if the release is also inside. The highlight shows from press until
 * release or cancel.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/** 
 * 类说明 ：一个Combat的cell
 * 
 */
public class CombatSelectCell extends XNode {
	
	/**
	 * Key for this cell's result in UserData; init sets it before getTime builds the label.
	 */
	private int ID;
	
	XActionListener listener = null;
	float centerX = 0;
	float centerY = 0;
	XSprite high_light = null;
	private XAnimationSprite arrowAm;
	

	/**
	 * True between a press inside the tile and its release or cancel; a release only counts while
	 * it is set.
	 */
	boolean touch_begin = false;

	/**
	 * The image name is relative to image/combat_select/.
	 */
	public static CombatSelectCell createCell(int id, String imgPath) {
		CombatSelectCell hv = new CombatSelectCell();
		hv.init(id, imgPath);
		return hv;
	}


	public int getID() {
		return ID;
	}


	public void init(int id, String imgPath) {
		super.init();
		XSprite combatimg = new XSprite("image/combat_select/"+imgPath);
		addChild(combatimg, 0);	
		
		ID = id;
	
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		high_light = new XSprite("image/combat_select/select_guankaxuanzhong_bg.png");
		high_light.setPos(-6, 6);
		high_light.setVisible(false);
		addChild(high_light, 0);
		
		setContentSize(combatimg.getWidth(), combatimg.getHeight());
	
		// A centered anchor matches inRange, which treats the position as the tile's center.
		setAnchorPoint(0.5f, 0.5f);
		
		AnimationFile af1 = new AnimationFile();
		af1.load("image/combat_select/zhengbasai.am");
		Bitmap[] bmp1 = new Bitmap[1];
		bmp1[0] = XTextureCache.getInstance().getBitmap("image/combat_select/zhengbasai.png");
		arrowAm = new XAnimationSprite(af1, bmp1);
		arrowAm.setPos(130, -13);
		addChild(arrowAm, 5);
		
		
		// This empty child only runs the delay, so animation 1 of the arrow starts looping two
		// seconds after creation.
		XNode user = new XNode();
		user.init();
		this.addChild(user);
		
		XDelayTime delay = new XDelayTime(2.0f);
		delay.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				 
				arrowAm.getAnimationElement().startAnimation(1, true);
			}
		});
		user.runMotion(delay);
		
		XLabelAtlas recordtime = new XLabelAtlas(48, "image/combat_select/record_text.png", getTime(), 11);
		recordtime.setScale(0.7f);
		recordtime.setPos(-58, 26);
		addChild(recordtime,5);
	}
	
	public boolean inRange(float x, float y) {
		// The hit rect spans half the size on each side of the position. For example, a 200x100
		// tile at (300, 400) accepts x from 200 to 400 and y from 350 to 450.
		return XTool.isPointInRect(x, y, getPosX() - getWidth()*0.5f, getPosY() - getHeight()*0.5f,
				getWidth(), getHeight());
	}
	
	public boolean handleEvent(XMotionEvent event) {
		if (event.getID() == 0) {
			switch (event.getAction())
			{
			// Action 0 claims the touch only when it lands inside the tile.
			case 0:
				if (inRange(event.getX(),event.getY())) {
					touch_begin = true;
					if (high_light != null) {
						high_light.setVisible(true);
					}
					return true;
				}
				break;
			case 1:
				// A release with no earlier press inside is not consumed.
				if (touch_begin) {
					if (inRange(event.getX(),event.getY())) {
						if (listener != null) {
							SoundManager.instance().playSound("sound/button.ogg");
							listener.actionPerformed(new XActionEvent(this));
						}
					}
				} else {
					return false;
				}
				// after a release, clear the highlight like a cancel
			case 3:
				if (touch_begin) {
					if (high_light != null) {
						high_light.setVisible(false);
					}
					touch_begin = false;
					return true;
				}
				break;
			}
	
			return false;
		}
		return false;
	}
	
	public void cycle(float dt) {
		 // Must run every frame for the arrow animation to advance.
		 arrowAm.cycle(dt);
	}
	
	
	public void setListener(XActionListener listener) {
		this.listener = listener;
	}
	
	
	public void setPos(float x, float y) {
		super.setPos(x, y);
	}

	public void cleanup() {
		Debug.logd("RACE_CYCLE", "selectCell cleanup");
		super.cleanup();
	}

	public String toString() {
		String ret = "SelectCombatelectCell ";
		return ret;
	}
	
	public String getTime(){
		// Negative results clamp to zero. For 83456 ms: min = 1, sec = 83 - 60 = 23, ms = 83456 -
		// 60000 - 23000 = 456, giving "01: 23: 456".
		long time = Math.max(0, UserData.instance().getCombatVsResult(ID));
		int lefttimemin = (int)(time/60000);
		int lefttimesec = (int)(time/1000 - lefttimemin*60);
		int lefttimems = (int)(time - lefttimemin*60000 - lefttimesec*1000);
		String record =String.format("%02d: %02d: %03d",lefttimemin,lefttimesec,lefttimems);
		return record;
	}
}
