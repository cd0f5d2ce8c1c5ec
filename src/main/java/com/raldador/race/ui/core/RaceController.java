/*
 * Runs the game loop on its own thread. Each pass drains the shared touch queue into the current
 * game state. Unless paused, it also advances motions and the state, then draws into the view's
 * surface while holding view.locker. It then sleeps so each pass takes about intervalUpdate ms.
 * One current state is kept, plus a stack of stopped states for push/pop navigation. setGameState
 * stops and cleans up the outgoing state. The constructor registers the controller with Common;
 * initWithView starts the thread, and exit() ends it after the current pass.
 */
package com.raldador.race.ui.core;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionManager;
import a5game.motion.XMotionNode;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

import java.util.LinkedList;

public class RaceController implements A5Game, Runnable, XMotionDelegate, AnimationDelegate
{
	/**
	 * Static so other code can read them. FPS is recomputed every 121 passes; frame_delta holds
	 * the last pass's length in seconds.
	 */
	public static float FPS = 60;
	public static float frame_delta = 0;
	private RaceView2D view;
	private XGSGameStateBase curGameState;
	/**
	 * Volatile because it is written from the UI thread and read by the loop thread.
	 */
	private volatile boolean bPause;
	private long loopBeginTime;
	private long sleepTime;
	
	private Thread 	thread = null;
	private volatile boolean	bRunning = false;
	private Canvas  viewCanvas = null;
	private boolean ignoreTouchEvent = false;
	/**
	 * Integer division gives 33 ms, so XMOTION_UPDATE_INTERVAL is 0.033 s, not exactly 1/30.
	 */
	private int intervalUpdate = 1000/30;//update interval
	private float intervalUpdateFactor = 1;
	private float XMOTION_UPDATE_INTERVAL = (float) intervalUpdate/1000;//30 updates per second
	private float cycleTime = XMOTION_UPDATE_INTERVAL;
	/**
	 * Head is the most recently pushed state; push and pop both work at the front.
	 */
	LinkedList<XGSGameStateBase>   stack = new LinkedList<XGSGameStateBase>(); 
	
	private int frame_count = 0;
	private float frame_time = 0;
	public RaceController()
	{
		Common.setGame(this);
	}
	
	void initWithView(RaceView2D _view)
	{
		view = _view;
		bRunning = true;
		thread = new Thread(this);
		thread.start();
	}
	
	public boolean isPause()
	{
		return bPause;
	}
	
	public void pause()
	{
		bPause = true;
		Debug.logd("RACE_CONTROLLER", "2d view paused");
	}
	
	public void resume()
	{
		bPause = false;
		Debug.logd("RACE_CONTROLLER", "2d view resumed");
	}
	
	public XGSGameStateBase getCurGameState()
	{
		return curGameState;
	}
	
	public void setIgnoreTouchEvent(boolean _b)
	{
		ignoreTouchEvent = _b;
	}
	
	public void exit()
	{
		bRunning = false;
	}

	public void setIntervalUpdate(int val)
	{
		// Scaled by intervalUpdateFactor and truncated to int; with the factor at 1, 25 stays 25.
		intervalUpdate = (int)(val*intervalUpdateFactor);
	}
	
	@Override
    public void setGameState(A5GameState _gs)
    {
        // Null states and states of any other type are ignored, and the current state stays.
        if (_gs!=null && _gs instanceof XGSGameStateBase)
        {
        	XGSGameStateBase tmpgs = (XGSGameStateBase) _gs;
        	if (curGameState!=null)    
            {
        		// The outgoing state is stopped and cleaned up, not kept on the stack.
        		curGameState.onStop();
				curGameState.cleanup();
				curGameState = null;
				System.gc();
            }
        	
        	// A null controller marks a state never initialized. States popped from the stack
        	// already have one, so they skip init.
        	if(tmpgs.getController() == null)    
            {
        		tmpgs.init();
        		tmpgs.setController(this);				
            }
            curGameState = (XGSGameStateBase) _gs;			
            curGameState.onStart();
        }
    }
    
	@Override
    public void gotoGamestate(A5GameState _gs)    
    {
        setGameState(_gs);
    }
    
	@Override
    public void changeGamestate(A5GameState _gs)
    {
        setGameState(_gs);
    }
    
	public void removeFromStack(A5GameState _gs)
	{
		if (stack.contains(_gs))
		{
			_gs.onStop();
			_gs.cleanup();
			stack.remove(_gs);
			Debug.logd("RACER_CYCLE","从栈内清除对象 "+_gs.toString());
		}
	}
	
	public void cleanUpStack()
	{
		// Unlike removeFromStack, this cleans up each stacked state without calling onStop.
		while (!stack.isEmpty())
			stack.pop().cleanup();
		stack.clear();
	}
	
    //进入一个新的游戏状态，但是不清楚原来的状态，并把原来的状态放在栈中
    public void pushGameState(XGSGameStateBase _gs){
        // Requires a current state. Removing it first keeps it from appearing twice on the stack.
        if (stack.contains(curGameState)) //如果该状态已经在栈里，把它取出来
        {
        	stack.remove(curGameState);
        }
        stack.push(curGameState);
        // Only stopped, not cleaned up, so popGameState can resume it later.
        curGameState.onStop();
        if(_gs.getController()==null){
        		_gs.init();
        		_gs.setController(this);
        }
        curGameState = _gs;
        curGameState.onStart();
    }
    
  //回到栈顶的游戏状态（最近打开的游戏状态）
    public void popGameState()
    {
        if (!stack.isEmpty()){
        	// The popped state goes through setGameState, so the state being left is cleaned up
        	// and discarded.
        	XGSGameStateBase gs = stack.pop();
            setGameState(gs);
        }
    }
    
	
	@Override
	public void run() 
	{
		while(bRunning)
		{
			loopBeginTime = System.currentTimeMillis();
			
				// While paused, events are still drained, but motions and the state do not advance
				// and nothing is drawn.
				if (bPause)
				{
					handleEvent();
				}
				else
				{
					
					handleEvent();
					cycle(cycleTime);
					try {
						if (view!=null)
						synchronized (view.locker) 
						{
							viewCanvas = view.lockCanvas();
							if (viewCanvas!=null)
							{
								viewCanvas.setDrawFilter(XTool.ALIAS_DRAW_FILTER);
								// The surface is transparent and on top, so each frame starts from
								// a fully cleared buffer.
								viewCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
								try { 
								    draw(viewCanvas);
								} catch (Exception e) { 
								    e.printStackTrace();
								}
							}
							view.unlockCanvas();
						}
					}
					catch (Exception e) {}					
				}
			
			long time = System.currentTimeMillis();//毫秒
			// Measured before sleeping and clamped to at least 0.033 s. A 10-ms pass reports
			// 0.033, and a 50-ms pass reports 0.05.
			cycleTime = (time-loopBeginTime)*0.001f;
			cycleTime = Math.max(cycleTime, XMOTION_UPDATE_INTERVAL);
			if(cycleTime<0)
				cycleTime = XMOTION_UPDATE_INTERVAL;
			frame_count++;
			frame_time+=cycleTime;
			frame_delta = cycleTime;
			if (frame_count>120)
			{
				FPS=frame_count/frame_time;
				frame_count = 0;
				frame_time = 0;
			}
			
			// Sleeps for the rest of the interval, for example 33 - 10 = 23 ms; an overlong pass
			// does not sleep.
			sleepTime = intervalUpdate - (time-loopBeginTime);
			if (sleepTime<0)
				sleepTime = 0;
			else
			{
				try
				{
					Thread.sleep(sleepTime);
				}
				catch (Exception e) {}
			}
		}	
	}
	
	@Override
	public void onAnimationFinish(AnimationElement element)
	{
		
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) 
	{
	}
		
	private void cycle(float frameTime)
	{
		// Motions update before the state's own cycle in each pass.
		XMotionManager.sharedActionManager().update(frameTime);
		if (curGameState!=null)
			curGameState.cycle(frameTime);
	}
	
	private void draw(Canvas canvas)
	{
		if (canvas!=null)
		{
			// Offsets the canvas and clips it to the logical view size, so states draw in game
			// coordinates.
			canvas.translate(Common.viewOffX, Common.viewOffY);	
			canvas.clipRect(0, 0, Common.viewWidth, Common.viewHeight);
			if (curGameState!=null)
			{
				curGameState.draw(canvas, XTool.getBasePaint());
			}
		}
	}
	
	public boolean onBackKeyPressed()
	{
		boolean handled = false;
		if (curGameState!=null)
		{
			// Reports the key as handled whenever a state exists, whatever the state does with it.
			handled = true;
			curGameState.onBackPressed();
		}
		return handled;
	}
	/**
	 * Holds the queue's monitor while draining it, removing each event after it is handled. When
	 * touches are ignored, the queue is cleared so stale events are not delivered later.
	 */
	private synchronized void handleEvent()
	{
		if (!ignoreTouchEvent)
		{
			LinkedList<XMotionEvent> events = Common.getEvents();
			XMotionEvent e;
			synchronized(events)
			{	
				while(!events.isEmpty())
				{
					e = events.getFirst();
					if (curGameState!=null)
						curGameState.handleEvent(e);
					events.removeFirst();
				}
			}
		}else Common.clearEvent();
	}

}
