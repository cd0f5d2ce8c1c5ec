package com.raldador.race;

import static org.robolectric.Shadows.shadowOf;

import a5game.common.XButton;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.raldador.http.HttpClient;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.app.RacerEntry;
import com.raldador.race.data.ScreenSize;
import com.raldador.race.pay.FreePay;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/**
 * Does the host's part for the game under Robolectric: launches RacerEntry and the RaceActivity it
 * starts, gives the 2D view a surface that draws into a Bitmap, drives the GL renderer's frames and
 * delivers touches and keys as the window system would.
 */
public class GameHost {
	public static final int W = ScreenSize.DEFAULT_SCREEN_WIDTH, H = ScreenSize.DEFAULT_SCREEN_HEIGHT;
	public RaceActivity activity;
	public RaceView2D ui;
	public JPCTSurfaceView gl;
	final Bitmap screen2d = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	public final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);

	/** Launches the game from its launcher activity and gives it its surfaces. */
	public static GameHost launch() {
		GameHost h = new GameHost();
		RacerEntry entry = Robolectric.buildActivity(RacerEntry.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(entry).getNextStartedActivity();
		h.activity = Robolectric.buildActivity(RaceActivity.class, next).setup().get();
		ViewGroup main = (ViewGroup) ((ViewGroup) h.activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < main.getChildCount(); i++) {
			View v = main.getChildAt(i);
			if (v instanceof RaceView2D) h.ui = (RaceView2D) v;
			if (v instanceof JPCTSurfaceView) h.gl = (JPCTSurfaceView) v;
		}
		h.gl.onSurfaceCreated(h.gl10, null);
		h.gl.onSurfaceChanged(h.gl10, W, H);
		SurfaceHolder holder = h.new BitmapHolder();
		h.ui.surfaceCreated(holder);
		h.ui.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		return h;
	}

	/** Lets ms of game time pass: main looper tasks, GL frames, and real time for the 2D loop. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 33) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			gl.onDrawFrame(gl10);
			try {
				Thread.sleep(33);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs until the 2D state is of the given class, at most ms of game time; returns the state. */
	public XGSGameStateBase runUntil(Class<?> state, long ms) {
		for (long t = 0; t < ms && !state.isInstance(state()); t += 99) run(99);
		return state();
	}

	/** Runs until c holds, at most ms of game time; tells whether it holds. */
	public boolean until(BooleanSupplier c, long ms) {
		for (long t = 0; t < ms && !c.getAsBoolean(); t += 99) run(99);
		return c.getAsBoolean();
	}

	/** Runs until c holds, at most 5 s. */
	public boolean until(BooleanSupplier c) {
		return until(c, 5000);
	}

	/** Ends the 2D loop thread and the HTTP worker, as the process's end would. */
	public void close() {
		if (ui.getController() != null) ui.getController().exit();
		HttpClient.instance().destroy();
	}

	public XGSGameStateBase state() {
		return ui.getController() == null ? null : ui.getController().getCurGameState();
	}

	/** Delivers a touch to the activity's window, so a view on top of the game takes it first. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(99);
		touch(MotionEvent.ACTION_UP, x, y);
		run(198);
	}

	/**
	 * Taps the middle of a button where it is drawn (its touch area at full scale, or the part on the
	 * screen); whether its touch-range scale takes the tap is XButton.handleEvent's to decide.
	 */
	public void tap(XButton b) {
		tap(Math.min(W - 1, (int) field(b, "touchX") + ((int[]) field(b, "btnOffXs"))[0] + (int) field(b, "touchWidth") / 2),
				(int) field(b, "touchY") + ((int[]) field(b, "btnOffYs"))[0] + (int) field(b, "touchHeight") / 2);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		run(66);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			run(33);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(198);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(198);
	}

	/** The screen as shown: the 3D frame buffer under the 2D layer, under the views added on top of the game. */
	public Bitmap screen() {
		Bitmap out = gl.getFrameBuffer().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(out);
		synchronized (ui.locker) {
			c.drawBitmap(screen2d, 0, 0, null);
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 1; i < content.getChildCount(); i++) {
			content.getChildAt(i).draw(c);
		}
		return out;
	}

	public File shot(String name) throws Exception {
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** The GameStateView the activity shows. */
	public static Object view() {
		return field(RaceActivity.getInstance(), "current_view");
	}

	/** The open layer of that class on the state, or null. */
	@SuppressWarnings("unchecked")
	public static <T> T layer(XGSGameStateBase s, Class<T> c) {
		for (ComponentBase b : (List<ComponentBase>) field(s, "components")) {
			if (c.isInstance(b) && b.getXGS() != null) return c.cast(b);
		}
		return null;
	}

	/** Makes billing pay, as a charging SDK would (test code only); returns the back end it replaces, for restoring. */
	public static Object payingBilling() {
		Object old = field(RaldadorPay.getInstance(), "pay");
		setField(RaldadorPay.getInstance(), "pay", new FreePay() {
			@Override
			public void pay(int fee, RaldaDorPayCallback cb) {
				new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(fee));
			}
		});
		return old;
	}

	/** A field of o, declared in its class or a superclass, whatever its access. */
	public static Object field(Object o, String name) {
		try {
			return declared(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a field that field reads. */
	public static void setField(Object o, String name, Object value) {
		try {
			declared(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field declared(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** A surface holder whose canvas draws into screen2d. */
	class BitmapHolder implements SurfaceHolder {
		final Canvas canvas = new Canvas(screen2d);
		public Canvas lockCanvas() { return canvas; }
		public Canvas lockCanvas(Rect dirty) { return canvas; }
		public void unlockCanvasAndPost(Canvas c) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
		public Surface getSurface() { return null; }
		public boolean isCreating() { return false; }
		public void addCallback(Callback cb) {}
		public void removeCallback(Callback cb) {}
		public void setType(int t) {}
		public void setFixedSize(int w, int h) {}
		public void setSizeFromLayout() {}
		public void setFormat(int f) {}
		public void setKeepScreenOn(boolean on) {}
	}
}
