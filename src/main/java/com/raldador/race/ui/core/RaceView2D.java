/*
 * Hosts the 2D game in a transparent SurfaceView placed above other views. When the surface
 * appears, it publishes a fixed logical view size and the physical screen size to Common. It then
 * sets the surface buffer to the logical size and, the first time only, starts a RaceController.
 * The controller's thread draws through lockCanvas and unlockCanvas while holding locker. Touches
 * are converted to game coordinates and queued in Common as numeric codes for that loop to
 * consume.
 */
package com.raldador.race.ui.core;

import a5game.common.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.raldador.race.data.ScreenSize;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RaceView2D extends SurfaceView implements SurfaceHolder.Callback
{	
	private SurfaceHolder surfaceHolder;
	
	private RaceController controller;
	private Rect dirtyRect = new Rect();
	/**
	 * Held by the controller around lock, draw and unlock, and by surfaceDestroyed while it clears
	 * the holder.
	 */
	public Object locker = new Object();
	/**
	 * Non-null only between lockCanvas and unlockCanvas.
	 */
	Canvas canvas = null;
	private SurfaceHolder holder4lock = null;
	private boolean handleTouch;
	private XUIEventListener eventListener;
	private int initParam;
	
	public RaceView2D(Context context, int params, XUIEventListener xlistener, int init_param)
	{
		this(context, params, true, xlistener, init_param);
	}
	
	public RaceView2D(Context context, int params, boolean _handleTouch, XUIEventListener xlistener, int init_param)
	{
		super(context);
		handleTouch = _handleTouch;
		eventListener = xlistener;
		initParam = init_param;
		surfaceHolder = getHolder();	
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true); 
	}
	
	public Canvas lockCanvas()
	{
		// A second call before unlocking returns the canvas already locked; dirtyRect covers the
		// whole fixed-size buffer.
		if (canvas==null)
			try {
				// Remembers the holder that was locked, so unlocking posts to it even if a
				// callback replaces surfaceHolder meanwhile.
				holder4lock = surfaceHolder;
				canvas = holder4lock.lockCanvas(dirtyRect);
			} catch (Exception e) {
				e.printStackTrace();
				holder4lock = null;
				canvas = null;
			}
		return canvas;
	}
	
	public void unlockCanvas()
	{
		if (canvas!=null)
		{
			try {
				holder4lock.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reset even when posting fails, so the next lockCanvas tries again.
			holder4lock = null;
			canvas = null;
		}
	}
	
	
	public RaceController getController()
	{
		return controller;
	}
	
	public void setHandleTouch(boolean _b)
	{
		handleTouch = _b;
	}
	
	public void cleanup(){
	
		if (controller != null){
			// exit() only clears the loop flag, so the loop thread may still finish its current
			// pass.
			controller.exit();
			controller.getCurGameState().cleanup();
		}
	}
	
	Rect getDirtyRect()
	{
		return dirtyRect;
	}
	
	XUIEventListener getXUIEventListener()
	{
		return eventListener;
	}
	
	int getInitParam()
	{
		return initParam;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		Debug.logd("RACE_ONCHANGED", "onSurfaceChanged");
		surfaceHolder = holder;
		// The logical view size is fixed, and the screen size comes from the original dimensions.
		Common.viewWidth = ScreenSize.DEFAULT_SCREEN_WIDTH;
		Common.viewHeight = ScreenSize.DEFAULT_SCREEN_HEIGHT;
		Common.screenWidth= (int) ScreenManager.sharedScreenManager().getOrgWidth();
		Common.screenHeight= (int) ScreenManager.sharedScreenManager().getOrgHeight();
		
		setFixedSize(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		Debug.logd("RACE_ONCREATE", "onSurfaceCreated");
		surfaceHolder = holder;
		Common.viewWidth = ScreenSize.DEFAULT_SCREEN_WIDTH;
		Common.viewHeight = ScreenSize.DEFAULT_SCREEN_HEIGHT;
		Common.screenWidth= (int) ScreenManager.sharedScreenManager().getOrgWidth();
		Common.screenHeight= (int) ScreenManager.sharedScreenManager().getOrgHeight();
		setFixedSize(holder);
		// Only the first creation starts a controller; later surfaces reuse the running loop.
		if(controller==null)
		{
			controller = new RaceController();
			controller.initWithView(this);
			if(eventListener != null){
				Debug.logd("XUI_INIT","onXUIInitialized");
				eventListener.onXUIInitialized();
			}
		}
		
		holder.setSizeFromLayout();
		// Layout is sized to the screen, so the smaller fixed-size buffer is scaled up to fill it.
		this.setLayoutParams(new FrameLayout.LayoutParams(Common.screenWidth, Common.screenHeight));
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		Debug.logd("RACE_ONDESTROY", "onSurfaceDestroyed"+"0");
		synchronized (locker)
		{
			// With the holder null, lockCanvas fails inside its try and returns null, so the loop
			// skips drawing until a new surface arrives.
			surfaceHolder = null;
		}
		Debug.logd("RACE_ONDESTROY", "onSurfaceDestroyed"+"1");
		Debug.logd("RACE_ONDESTROY", "onSurfaceDestroyed");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int pointerCount = event.getPointerCount();
		int[] ids = new int[pointerCount];
		float[] xs = new float[pointerCount];
		float[] ys = new float[pointerCount];
		if (handleTouch)
		{	
			for (int i=0;i<pointerCount;i++)
			{
				ids[i] = event.getPointerId(i);
				xs[i] =  Common.convertToGameX(event.getX(i));
				ys[i] =  Common.convertToGameY(event.getY(i));
			}
			
			// game event codes: 0 down, 1 up, 2 move, 3 cancel
			int index;
			switch(event.getActionMasked()) 
			{
			case MotionEvent.ACTION_DOWN:
				// Down and up report only the pointer that changed; move and cancel report every
				// pointer.
				Common.addMotionEvent(0, xs[0], ys[0], ids[0]);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				index = event.getActionIndex();
				Common.addMotionEvent(0, xs[index], ys[index], ids[index]);
				break;
			case MotionEvent.ACTION_UP:
				Common.addMotionEvent(1, xs[0], ys[0], ids[0]);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				index = event.getActionIndex();
				Common.addMotionEvent(1, xs[index], ys[index], ids[index]);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i=0;i<pointerCount;i++)
					Common.addMotionEvent(2, xs[i], ys[i], ids[i]);
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i=0;i<pointerCount;i++)
					Common.addMotionEvent(3, xs[i], ys[i], ids[i]);
				break;
			}
		}
			
		// Returning false declines the gesture, so Android stops sending its later events to this
		// view.
		return handleTouch;
	}

	private void setFixedSize(SurfaceHolder holder)
	{
		Common.viewOffX = 0;
		Common.viewOffY = 0;
		// Screen-to-view ratios: a 1080-px-wide screen over a 720-px view gives 1.5.
		Common.viewScaleX = (float)Common.screenWidth / Common.viewWidth;  
		Common.viewScaleY = (float)Common.screenHeight / Common.viewHeight;  

		// With both offsets 0, the buffer is exactly the logical view size.
		int pixelWidth = Common.viewWidth + Common.viewOffX * 2;
		int pixelHeight = Common.viewHeight + Common.viewOffY * 2;
		dirtyRect.left = 0;
		dirtyRect.top = 0;
		dirtyRect.right = pixelWidth;
		dirtyRect.bottom = pixelHeight;
		// Android scales this fixed-size buffer to the view's on-screen size.
		holder.setFixedSize(pixelWidth, pixelHeight);
		
	}
}
