/*
 * Loading screen shown before a race. init adds a LoadingLayer, built for the current level plus
 * one, as a plain child node, and cycle advances only that layer. setProgress passes progress to
 * the layer, so it needs init to have run first. Input is forwarded to the parent view, and
 * cleanup does nothing.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.LoadingLayer;

public class XGSLoadingGame extends XGSGameStateBase
{

	LoadingLayer loading = null;
	public XGSLoadingGame (GameStateView view)
	{
		super(view);
	}
	
	public void init ()
	{
		super.init();
		
		loading = new LoadingLayer(UserData.instance().getCurrentLevel() + 1);
		addChild(loading);
	}
	
	public boolean handleEvent (XMotionEvent event)
	{
		if (parent != null)
			return parent.handleEvent(event);
		else
			return false;
	}
	
	public void cycle (float delta)
	{
		if (loading != null)
			loading.cycle(delta);
	}

    //由底层还回被响应的结点，通知客户端进行响应
	public void actionPerformed(XActionEvent arg0)
	{
		
	}
	
	public void onAnimationFinish(XAnimationSprite arg0)
	{

	}

	public void onMotionFinish(XMotion arg0, XMotionNode arg1)
	{

	}
	
	public void cleanup ()
	{
		
	}

	public void setProgress (int _progress)
	{
		loading.setProgress(_progress);
	}
}
