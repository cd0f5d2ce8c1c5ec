package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 4: the knockout level, the last car is out when the countdown ends.
 */
public class GameTeachModelKnockOut extends GameTeachLayer {

	public GameTeachModelKnockOut(XActionListener onDone) {
		super(onDone, 4, "淘汰赛：倒计时结束时，最后一名将被警车淘汰");
	}
}
