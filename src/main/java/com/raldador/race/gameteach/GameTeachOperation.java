package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 0: steering and drifting with the left and right buttons.
 */
public class GameTeachOperation extends GameTeachLayer {

	public GameTeachOperation(XActionListener onDone) {
		super(onDone, 0, "点击左右按钮转向，按住不放可以漂移");
	}
}
