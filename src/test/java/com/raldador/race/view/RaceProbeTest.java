package com.raldador.race.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceProbeTest {
	@Test
	public void probe() {
		long t0 = System.currentTimeMillis();
		GameHost h = GameHost.launch();
		h.runUntil(com.raldador.race.xui.gamestate.XGSCover.class, 15000);
		System.out.println("PROBE launch " + (System.currentTimeMillis() - t0) + " " + h.state());
		UserData d = UserData.instance();
		d.setCurrentLevel(0);
		d.setLevelScore(0, 1);
		for (int i = 0; i < 8; i++) d.setGameTeach(i);
		GameView gv = new GameView() {
			@Override
			public boolean handleMessage(Message m) {
				if (m.what != 3) System.out.println("PROBE msg " + m.what + " " + m.arg1);
				return super.handleMessage(m);
			}
		};
		RaceActivity.getInstance().changeGameState(gv);
		t0 = System.currentTimeMillis();
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			h.gl.onDrawFrame(h.gl10);
			if (gv.view != null && gv.view.player != null && i % 20 == 0)
				System.out.println("PROBE " + i + " racing " + gv.view.isStatusRacing() + " speed " + gv.view.player.speed + " dist " + gv.view.player.distance + " off " + gv.view.player.offset + " rank " + gv.view.player.getRank() + " cars " + gv.view.cars.size());
		}
		System.out.println("PROBE 400 frames " + (System.currentTimeMillis() - t0));
		h.close();
	}
}
