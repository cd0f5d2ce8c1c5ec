package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 3: drifting in a bend fills the gauge, a full gauge gives a nitro.
 */
public class GameTeachDrift extends GameTeachLayer {

	public GameTeachDrift(XActionListener onDone) {
		super(onDone, 3, "按住转向按钮过弯漂移，漂移积满能量可获得氮气");
	}
}
