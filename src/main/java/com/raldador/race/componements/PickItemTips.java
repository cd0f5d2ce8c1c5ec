package com.raldador.race.componements;

import com.raldador.race.data.ResDefine;
import com.threed.jpct.SimpleVector;

/**
 * Caption of a picked road item (the types of usePowerItemImmediately: 1 nitro, 3 magnet, any
 * other a random item). It pops up in the middle of the screen, rises and hides.
 */
public class PickItemTips extends SAnimPanel {

	private final SAnimSprite gas;
	private final SAnimSprite magnet;
	private final SAnimSprite item;

	public PickItemTips() {
		super(427, 170);
		gas = addTip("game_pick_gas.png");
		magnet = addTip("game_pick_magnet.png");
		item = addTip("game_pick_item.png");
		setVisible(false);
	}

	private SAnimSprite addTip(String frame) {
		SAnimSprite s = new SAnimSprite(frame, ResDefine.GameTexRes.RACE_START);
		s.setPos(-s.getSrcWidth() / 2, 0);
		addChild(s);
		return s;
	}

	public void play(int type) {
		SAnimSprite tip = type == 1 ? gas : type == 3 ? magnet : item;
		gas.setVisible(tip == gas);
		magnet.setVisible(tip == magnet);
		item.setVisible(tip == item);
		setVisible(true);
		tip.startAnimation(false).zoom(0.3f, 1, 0.3f, 5, 256);
		startAnimation(true).move(new SimpleVector(427, 170, 0), new SimpleVector(427, 130, 0), 1.2f, 0, 256);
	}
}
