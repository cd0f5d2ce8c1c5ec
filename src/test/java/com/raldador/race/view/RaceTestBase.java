package com.raldador.race.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.XMotionEvent;

import android.os.Looper;
import android.os.Message;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Starts a race from GameView as the game does and drives it frame by frame on the test thread:
 * one GL frame, then the main looper's tasks. Records the messages GameView gets.
 */
abstract class RaceTestBase {
	GameHost h;
	GameView game;
	JPCTGameView3D race;
	final List<Message> messages = new CopyOnWriteArrayList<Message>();

	/**
	 * Launches the game once (its loading preloads the sounds), sets the level with a score of 1 (no
	 * intro story), all teach flags but 0..7 when tutorials is true, and loads the race.
	 */
	JPCTGameView3D load(int level, boolean tutorials) {
		if (h == null) {
			h = GameHost.launch();
			h.runUntil(XGSCover.class, 15000);
		}
		messages.clear();
		UserData data = UserData.instance();
		data.setCurrentLevel(level);
		data.setLevelScore(level, 1);
		for (int i = tutorials ? 8 : 0; i < 16; i++) {
			data.setGameTeach(i);
		}
		game = new GameView() {
			@Override
			public boolean handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
				return super.handleMessage(msg);
			}
		};
		RaceActivity.getInstance().changeGameState(game);
		until(() -> game.gameui != null);
		return race = game.view;
	}

	/** Loads the level with every tutorial done and drives it through the start countdown. */
	JPCTGameView3D start(int level) {
		load(level, false);
		until(() -> race.isStatusRacing());
		return race;
	}

	/** n GL frames, each followed by the main looper's tasks. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			h.gl.onDrawFrame(h.gl10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
		}
	}

	/** Frames until done holds, at most 40 s of race time. */
	void until(BooleanSupplier done) {
		for (int n = 0; !done.getAsBoolean(); n++) {
			assertTrue("timed out", n < 2700);
			frames(1);
		}
	}

	/** A touch as the 2D loop passes it to the race's 2D state. */
	void touch(int action, float x, float y) {
		game.gameui.handleEvent(new XMotionEvent(action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(0, x, y);
		touch(1, x, y);
	}

	/** The last message of that code GameView got, or null. */
	Message message(int what) {
		Message last = null;
		for (Message m : messages) {
			if (m.what == what) {
				last = m;
			}
		}
		return last;
	}

	/** A component of that class on the race's 2D state, or null. */
	<T> T layer(Class<T> type) throws Exception {
		Field f = XGSGameStateBase.class.getDeclaredField("components");
		f.setAccessible(true);
		for (Object c : (List<?>) f.get(game.gameui)) {
			if (type.isInstance(c) && ((ComponentBase) c).getXGS() != null) {
				return type.cast(c);
			}
		}
		return null;
	}

	@After
	public void close() {
		if (h != null) {
			h.close();
		}
	}
}
