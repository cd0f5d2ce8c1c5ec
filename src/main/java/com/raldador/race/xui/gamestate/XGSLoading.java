/*
 * Startup loading screen. init shows a small progress layer and starts a worker thread that
 * executes run(). run preloads every sound in the preload list, loads the car view model and
 * refreshes the gold-mode ticket count. It then asks the parent view to switch to the cover screen
 * after 700 ms. The worker thread sets the progress, while cycle animates the layer.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.CarViewCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.LittleLoadingLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSLoading extends XGSGameStateBase implements Runnable
{
	
	private LittleLoadingLayer littleLoading = null;
	
	/**
	 * 初始化
	 */
	public void init()
	{
		super.init();
		littleLoading = new LittleLoadingLayer();
		addComponent(littleLoading);
		
		Debug.logd("RACE_LOADING", "this is loading init function.");
		Thread u = new Thread(this);
		u.start();
		
	}
	
	/**
	 * Overrides the base cycle, so only the progress layer is advanced and the component list is
	 * not pruned here.
	 */
	public void cycle(float delta)
	{
		if(littleLoading != null)
		{
			littleLoading.cycle(delta);
		}
	}
	
	public void cleanup()
	{
		removeChild(littleLoading);
		littleLoading = null;
		super.cleanup();
	}
	
	public XGSLoading(GameStateView base)
	{
		super(base);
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
	
	public boolean handleEvent(XMotionEvent event)
	{
		return super.handleEvent(event);
	}

	public void run() 
	{
		// 开始加载模型文件
		Debug.logd("RACE_PRELOAD", "模型资源开始加载");
		long t = System.currentTimeMillis();
		t = System.currentTimeMillis() - t;
		Debug.logd("RACE_PRELOAD", "模型资源加载完成,用时" + t + "ms");

		//加载音效资源
		Debug.logd("RACE_PRELOAD", "音效资源加载");
		t = System.currentTimeMillis();
		float percent = 0;
		
		for (String url : ResDefine.SoundList.PRELOAD_LIST)
		{
			// Each sound adds an equal share of 100, so 4 sounds show 25, 50, 75 and 100. The int
			// cast truncates, so 3 sounds show 33 and then 66 for the first two.
			percent += 100.0f / ResDefine.SoundList.PRELOAD_LIST.length;
			SoundManager.instance().addSound(url);
			littleLoading.setPercent((int)percent);
		}
		
		t = System.currentTimeMillis() - t;
		Debug.logd("RACE_PRELOAD", "音效资源加载完成,用时" + t + "ms");
		
		
		CarViewCache.instance().getCarViewModel();
		littleLoading.setPercent(100);
		
		UIHelper.freshGoldModeTicket();
		
		System.gc();
		
		// The screen change is posted to the parent view with a 700 ms delay rather than made
		// directly from this worker thread.
		parent.postMessage(new Runnable()
		{
			public void run()
			{
				RaceActivity.getInstance().changeGameState(new CoverView());
			}
		}, 700L);
		
	}
}
