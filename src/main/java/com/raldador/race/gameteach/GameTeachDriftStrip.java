package com.raldador.race.gameteach;

import a5game.common.XActionListener;

/**
 * Tutorial 6: the drift task, drift fast inside the drift zones.
 */
public class GameTeachDriftStrip extends GameTeachLayer {

	public GameTeachDriftStrip(XActionListener onDone) {
		super(onDone, 6, "漂移任务：在漂移区域内高速漂移");
	}
}
