/*
 * Shows a race countdown number built from digit glyphs, plus a second panel with a tip image and
 * the current car count. initWithDefaultCache (or setCache) must run first, because it creates the
 * labels and tip panels that setValue, setColor and setLastTipsVisible use. setLastTipsVisible
 * also needs the player tip that only initWithDefaultCache creates. autoCountDown arms the timer
 * and stores the game view. Each update then subtracts elapsed time while the game is unpaused and
 * redraws both numbers. When the time runs out, it hides the panel and drops the game reference.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TickCountDown extends SAnimPanel{
	
	/**
	 * Remaining countdown time; -1 (or any value at or below 0) means inactive, and update leaves
	 * it untouched.
	 */
	float count_down_ticket = -1;
	SAnimLabel count_down = null;
	Texture tex = null;
	JPCTGameView3D game = null;
	SAnimSprite lastPlayerTip = null;
	SAnimPanel lastOtherTip = null;
	SAnimLabel  otherNum = null;
	private int lastVisibleIndex = 0;
	private int lastVisibleCur = 20;
	public TickCountDown(){
		super(0, 0);
		tex = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
	}
	
	public void initWithDefaultCache(){
		SparseArray<BlitData> tmp = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			BlitData base = BlitDataCache.get("game_countdown_"+i+".png");
			// The cache returns its stored object, so this advance is also seen by every other
			// user of these digit frames.
			base.xadvance = 26;
			// keyed by the character code of the digit ('0' = 48)
			tmp.append(i + 48,  base);
		}
		this.setCache(tmp);
		lastPlayerTip = new SAnimSprite("jingshi2.png", ResDefine.GameTexRes.RACE_START);
		// Centres the sprite horizontally on x = 60.
		lastPlayerTip.setPos(-lastPlayerTip.getSrcWidth() / 2 + 60, 310);
		addChild(lastPlayerTip);
		lastPlayerTip.setVisible(false);
	}
	
	public void setLastTipsVisible(boolean enable){
		lastPlayerTip.setVisible(enable);
		// Exactly one of the two tips is shown at a time.
		lastOtherTip.setVisible(!enable);
		if (enable) {
			count_down.setColor(255, 0, 0, 0);
		}else {
			count_down.setColor(0, 255, 0, 0);
		}
	}
	
	public void setCache(SparseArray<BlitData> value){
		// Removing the previous label first keeps repeated calls from stacking labels in the
		// panel.
		if (count_down != null)
			components.remove(count_down);
		count_down = new SAnimLabel("9", 190, 305, 201, tex, value, 60);
		this.addChild(count_down);
			
		if (lastOtherTip != null) {
			components.remove(lastOtherTip);
		}
		{
			lastOtherTip = new SAnimPanel(427, 285);
			this.addChild(lastOtherTip);
			
			SAnimSprite cameraTip = new SAnimSprite("jingshi4.png", ResDefine.GameTexRes.RACE_KNOCKOUT);
			cameraTip.setPos(-cameraTip.getSrcWidth() / 2, 90);
			lastOtherTip.addChild(cameraTip);
			
			// Position is relative to lastOtherTip at (427, 285), not to this panel.
			otherNum = new SAnimLabel("7", -70, 97, 201, tex, value, 30);
			lastOtherTip.addChild(otherNum);
			otherNum.setColor(255, 255, 0, 0);
		}
	}
	
	public void setValue(float time){
		// The cast truncates, so 3.7 shows "3" and 0.4 shows "0".
		count_down.setText("" + (int)time);
		// game must be non-null here; update only calls this while game is set.
		otherNum.setText("" + game.cars.size());
	}
	
	/**
	 * ticket uses the same time unit as elapsedTime in update.
	 */
	public void autoCountDown(float ticket, JPCTGameView3D game){
		count_down_ticket = ticket;
		this.game = game;
		setVisible(true);
	}
	
	@Override
	public void setColor(int a, int r, int g, int b){
		count_down.setColor(a, r, g, b);
	}
	
	@Override
	public boolean update(float elapsedTime) {
		boolean res = super.update(elapsedTime);
		// A paused game freezes the countdown without hiding it.
		if (game != null && !game.isPaused() && count_down_ticket > 0) {
			count_down_ticket -= elapsedTime;
			if (count_down_ticket > 0) {
				setValue(count_down_ticket);
			}else {
				// On expiry, the panel and the player tip are hidden, and the state is reset so
				// later updates skip this block.
				setVisible(false);
				this.lastPlayerTip.setVisible(false);
				count_down_ticket = -1;
				game = null;
			}
			// Reports a change on every active tick, whatever the base class returned.
			res = true;
		}
		return res;
	}
}
