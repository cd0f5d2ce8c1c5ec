/*
 * Provides an empty game state: it adds no children, and its three listener callbacks do nothing,
 * so all other behaviour comes from XGSGameStateBase.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.view.GameStateView;

/**
 * Blank state shown while the 3D garage loads.
 */
public class XGSEmpty extends XGSGameStateBase {

	public XGSEmpty(GameStateView base) {
		super(base);
	}

	public void actionPerformed(XActionEvent event) {
	}

	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	public void onAnimationFinish(XAnimationSprite sprite) {
	}
}
