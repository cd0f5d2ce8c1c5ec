package com.raldador.race.xui.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XGSSelectTest {
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	@Test
	public void probe() throws Exception {
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 15000);
		UserData.instance().setGameTeach(8);
		RaceActivity.getInstance().changeGameState(new HomeView());
		h.runUntil(XGSHome.class, 15000);
		long t = System.currentTimeMillis();
		h.state().getGSV().postMessage(16777219);
		XGSSelect s = (XGSSelect) h.runUntil(XGSSelect.class, 3000);
		h.run(1000);
		System.out.println("PROBE " + (System.currentTimeMillis() - t) + " " + s.select_bar.getChildForTeach(0).getPosX() + "," + s.select_bar.getChildForTeach(0).getToWorldPosY() + " w " + s.select_bar.getChildForTeach(0).getWidth());
		h.shot("select");
		h.tap(207, 256);
		h.run(1000);
		System.out.println("PROBE state " + h.state());
		h.shot("charge");
		h.run(2000);
		h.shot("charge2");
	}
}
