/*
 * Abstract base for each top-level game state. initWithParam supplies the activity, layout, 2D UI
 * view and GL surface, then calls setupScreen and init in that order. Messages reach handleMessage
 * in two ways: queued through a main-looper Handler whose callback is this object (the postMessage
 * overloads), or run at once on the caller's thread (sendMessage). The back key is passed to the
 * UI controller. cleanUp drops the references and purges the texture cache; after it, every
 * postMessage does nothing because the handler is null.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.tools.Debug;

/*
 * 游戏主状态：Home状态，SELECT状态，游戏状态，商店状态等等
 */
public abstract class GameStateView implements KeyEvent.Callback,
		Handler.Callback, SensorEventListener, XUIEventListener {

	/**
	 * Stays -1 until setGameStateID is called.
	 */
	protected int game_state_id = -1;
	protected Activity activity = null;
	protected Handler handler = null;
	protected FrameLayout layout = null;
	protected RaceView2D uiView = null;
	protected JPCTSurfaceView glView = null;
	/**
	 * Subclasses set this at the end of setupScreen; it is cleared again through setCompleteLoaded
	 * or by subclasses.
	 */
	protected boolean is_complete_loaded = false;

	// 当前主状态下的下一条消息
	protected Message next_msg = null;

	public GameStateView() {
		// Binding to the main looper means posted messages and runnables run handleMessage on the
		// main thread, whichever thread posts them.
		handler = new Handler(Looper.getMainLooper(), this);
	} 

	public void initWithParam(Activity activity, FrameLayout layout,
			RaceView2D uiView, JPCTSurfaceView glView) {
		this.activity = activity;
		this.layout = layout;
		this.uiView = uiView;
		this.glView = glView;

		// setupScreen runs before init, so init can rely on the screen objects it created.
		setupScreen();
		init();
	}

	public void postMessage(Message msg) {
		// After cleanUp the handler is null, so later posts are silently dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public void postMessage(Message msg, long delayMillis) {
		if (handler != null) {
			handler.sendMessageDelayed(msg, delayMillis);
		}
	}

	public void postMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public void postMessage(int what, long delayMillis) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

	public void postMessage(Runnable r) {
		if (handler != null) {
			handler.post(r);
		}
	}

	public void postMessage(Runnable r, long delayMillis) {
		if (handler != null) {
			handler.postDelayed(r, delayMillis);
		}

	}

	public int getGameStateID() {
		return game_state_id;
	}

	public void setGameStateID(int id) {
		this.game_state_id = id;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Needs uiView from initWithParam; any other key is left unconsumed.
			consume = uiView.getController().onBackKeyPressed();
		}
		return consume;
	}

	/*
	 * 触摸事件处理
	 */
	public boolean handleEvent(XMotionEvent event) {
		return false;
	}

	protected abstract void setupScreen();

	protected abstract void init();

	public abstract void onCreate();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroy();
	
	public void cleanUp(){
		handler = null;
		activity = null;
		layout = null;
		uiView = null;
		glView = null;
		// Textures are purged on every state teardown, so the next state loads its own.
		XTextureCache.getInstance().purgeTextureCache();
	}

	public boolean isCompleteLoaded() {
		return is_complete_loaded;
	}

	public void setCompleteLoaded(boolean b) {
		this.is_complete_loaded = b;
	}
	
	/**
	 * Runs handleMessage directly on the calling thread while holding this object's lock, with no
	 * queue and no delay.
	 */
	public synchronized void sendMessage(Message msg) {
		handleMessage(msg);
	}

	public synchronized void sendMessage(int what,int arg0,int arg1,Object obj) {
		Message msg = new Message();
		msg.what = what;
		// The names shift: arg0 goes to msg.arg1 and arg1 to msg.arg2, so sendMessage(3, 50, 0,
		// null) gives msg.arg1 = 50, which handlers read as their arg0.
		msg.arg1 = arg0;
		msg.arg2 = arg1;
		msg.obj = obj;
		sendMessage(msg);
	}

	public synchronized RaceView2D getUIView2D(){
		return uiView;
	}
	
	public synchronized void addNextMessage(int what,int arg0,int arg1,Object obj) {
		// Only one pending message is held; each call replaces the previous one.
		next_msg = new Message();
		next_msg.what = what;
		next_msg.arg1 = arg0;
		next_msg.arg2 = arg1;
		next_msg.obj = obj;
	}

	@Override
	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "GAME_STATE:对象"+this+"已被销毁");
		super.finalize();
	}
	
}
