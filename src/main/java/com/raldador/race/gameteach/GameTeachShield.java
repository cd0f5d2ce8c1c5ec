package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 7: the shield button; GameView then grants a shield.
 */
public class GameTeachShield extends GameTeachLayer {

	public GameTeachShield(XActionListener onDone) {
		super(onDone, 7, "获得一个护盾！点击护盾按钮，抵挡导弹的攻击");
	}
}
