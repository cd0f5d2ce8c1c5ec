package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.view.GameStateView;

/**
 * 2D state over a running 3D view (the race, or the intro cinematic when race is false). Its
 * components take touches first; the rest go to the view, which hands them to the 3D scene.
 */
public class XGSGame extends XGSGameStateBase
{
	public XGSGame(GameStateView view, boolean race)
	{
		super(view);
	}

	public boolean handleEvent(XMotionEvent event)
	{
		if (super.handleEvent(event))
			return true;
		return parent != null && parent.handleEvent(event);
	}

	public void actionPerformed(XActionEvent arg0)
	{
	}

	public void onAnimationFinish(XAnimationSprite arg0)
	{
	}

	public void onMotionFinish(XMotion arg0, XMotionNode arg1)
	{
	}
}
