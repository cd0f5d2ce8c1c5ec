package com.raldador.race.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGame;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewResultTest {
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	@Test
	public void explore() throws Exception {
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 10000);
		for (int i = 0; i < 16; i++) UserData.instance().setGameTeach(i);
		for (int lv : new int[] { 1, 0 }) {
			UserData.instance().setCurrentLevel(lv);
			UserData.instance().setLevelScore(lv, 1);
			GameView v = new GameView();
			RaceActivity.getInstance().changeGameState(v);
			h.runUntil(XGSGame.class, 15000);
			h.run(500);
			long t0 = System.currentTimeMillis();
			Object res = null;
			int f = 0;
			while (f < 20000) {
				shadowOf(Looper.getMainLooper()).idle();
				h.gl.onDrawFrame(h.gl10);
				f++;
				Object view = field(v, "view");
				if (view == null) break;
				Object r = field(view, "result");
				if (r != null) { res = r; }
				if (res != null && r == null) break;
			}
			GameResult r = (GameResult) res;
			System.out.println("level " + lv + " frames " + f + " ms " + (System.currentTimeMillis() - t0) + " " + (r == null ? null : "rank " + r.rank + " stars " + r.stars + " gold " + r.gold + " score " + r.score + " time " + r.time));
		}
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
