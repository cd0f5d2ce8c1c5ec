package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 1: the missile button; GameView then grants a missile.
 */
public class GameTeachMissile extends GameTeachLayer {

	public GameTeachMissile(XActionListener onDone) {
		super(onDone, 1, "获得一枚导弹！点击导弹按钮，攻击前方的赛车");
	}
}
