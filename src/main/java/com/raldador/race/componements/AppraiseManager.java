/*
 * Shows one in-race tip at a time (gold, near-finish or perfect drive) on a panel that slides in
 * and then hides itself, with a running count next to the gold tip. show() hides every tip except
 * the chosen one, and showTimeStart() starts the slide and sets a 3-unit timer. update() lowers
 * that timer by dt and, when it reaches zero, hides everything and clears the gold count.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class AppraiseManager extends SAnimPanel{
	
	/**
	 * These values are indexes into sprite_tips, which init() fills in the order gold, excape,
	 * perfect drive, and show() uses them directly as list indexes.
	 */
	public static int GOLD_INDEX = 0;
	public static int EXCAPE_INDEX = 1;
	public static int PERFECT_INDEX = 2;
	private Texture tex = null;
	private SAnimLabel gold_tips_count = null;
	private SAnimSprite gold_tips = null;// 金币
	private SAnimSprite excape_tips = null;// 即将冲过终点
	private SAnimSprite perfectdrive_tips = null;// 完美驾驶
	
	private ArrayList<SAnimComponent> sprite_tips = null;
	
	private float keep_time = 0;
		
	private int gold_keep_num = 0;
	
	private int index = 0;
	
	/**
	 * Start points are picked by index: slot 0 for normal play, slot 1 after setIndex(true).
	 */
	private int[] startX = new int[2];
	
	private int[] startY;
	
	public AppraiseManager() {
		super(0, 0);
		startX[0] = 854;
		startX[1] = 854;
		startY = new int[2];
		startY[0] = 120;
		startY[1] = 200;
		setPos(startX[index], startY[index]);
		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_APPRAISE);
		init();
	}
	
	/**
	 * Only affects where the next showTimeStart() places the panel; a panel already on screen does
	 * not move.
	 */
	public void setIndex(boolean isEnd){
		if(isEnd){
			index = 1;
		}else{
			index = 0;
		}
	}
	
	public void draw(FrameBuffer g){
		for(int i = 0; i < components.size(); i++){
			components.get(i).draw(g);
		}
	}
	
	private void init() {
		excape_tips = new SAnimSprite("game__perfect_word08.png", ResDefine.GameTexRes.RACE_APPRAISE);
		excape_tips.setPos(0, 0);
		addChild(excape_tips);
		excape_tips.setVisible(false);
		perfectdrive_tips = new SAnimSprite("game__perfect_word05.png", ResDefine.GameTexRes.RACE_APPRAISE);
		perfectdrive_tips.setPos(0, 0);
		addChild(perfectdrive_tips);
		perfectdrive_tips.setVisible(false);
		gold_tips = new SAnimSprite("game__perfect_word09.png", ResDefine.GameTexRes.RACE_APPRAISE);
		gold_tips.setPos(0, 0);
		addChild(gold_tips);
		SparseArray<BlitData> timeArray = new SparseArray<BlitData>();
		// Digit glyphs are keyed by the character codes of '0' to '9' (48 + i), each advancing 30,
		// so the label can show any count.
		for (int i = 0; i < 10; i++) {
			BlitData bd = BlitDataCache.get("game_turn_" + i+ ".png");
			bd.xadvance = 30;
			timeArray.append(48 + i, bd);
		}
		gold_tips_count = new SAnimLabel("1", 
				gold_tips.getPosX() + 220, 16, 201, TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_UI), timeArray, 60);
		addChild(gold_tips_count);
		gold_tips.setVisible(false);
		gold_tips_count.setVisible(false);
		sprite_tips = new ArrayList<SAnimComponent>();
		sprite_tips.add(gold_tips);
		sprite_tips.add(excape_tips);
		sprite_tips.add(perfectdrive_tips);
		setVisible(false);
	}
	
	private void showGodlCount(){
		gold_tips_count.setVisible(gold_tips.isVisible());
	}
	
	public void show(int index_tip){
		if(index_tip == GOLD_INDEX){
			// A second gold pickup while the gold tip is still up only raises the count (e.g. 1 to
			// 2) and restarts the timer, without a new slide.
			if(gold_keep_num != 0 && gold_tips.isVisible()){
				addGoldNum();
				return;
			}else{
				// Otherwise the count restarts at 1, because update() zeroes it whenever the panel
				// hides.
				gold_keep_num = 1;
				gold_tips_count.setText(gold_keep_num + "");
			}
		}
		for(int j = 0; j < sprite_tips.size(); j ++){
			sprite_tips.get(j).setVisible(false);
		}
		sprite_tips.get(index_tip).setVisible(true);
		showGodlCount();
		showTimeStart();
	}
	
	public void setEndPos(){
		setPos(startX[1], startY[1]);
	}
	
	public void addGoldNum(){
		gold_keep_num ++;
		gold_tips_count.setText(gold_keep_num + "");
		keep_time = 3;
	}
	
	public void showTimeStart(){
		setPos(startX[index], startY[index]);
		// With index 0 the panel slides from (854, 120) to (554, 120).
		startAnimation(false).move(new SimpleVector(startX[index], startY[index], 0), new SimpleVector(startX[index] - 300, startY[index], 0), 0.5f, 5, 768);
		keep_time = 3;
		setVisible(true);
	}
	
	public boolean update(float dt){
		if(keep_time > 0){
			keep_time -= dt;
			if(keep_time <= 0){
				// Clamping to zero stops this block from running again until a new show sets the
				// timer.
				keep_time = 0;
				for(int j = 0; j < sprite_tips.size(); j ++){
					sprite_tips.get(j).setVisible(false);
				}
				showGodlCount();
				gold_keep_num = 0;
				setVisible(false);
			}
		}
		return super.update(dt);
	}
}
