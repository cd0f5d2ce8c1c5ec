package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 2: the nitro button; GameView then grants a nitro.
 */
public class GameTeachGas extends GameTeachLayer {

	public GameTeachGas(XActionListener onDone) {
		super(onDone, 2, "获得一瓶氮气！点击氮气按钮，瞬间加速");
	}
}
