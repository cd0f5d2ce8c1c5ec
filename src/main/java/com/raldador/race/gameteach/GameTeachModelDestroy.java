package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 5: the destroy level, knock over the cars on the road.
 */
public class GameTeachModelDestroy extends GameTeachLayer {

	public GameTeachModelDestroy(XActionListener onDone) {
		super(onDone, 5, "撞翻路上的车辆，达到目标数量即可过关");
	}
}
