/*
 * Drives the cover's settings layer by screen taps on a launched game. The test opens the layer,
 * toggles music off and back on, flips the control mode, opens the about page and closes the
 * layer. Each step is checked by polling two things: the in-memory state in UserData and
 * GameSettings, and the SharedPreferences files behind them. A toggle therefore passes only once
 * it has also been written.
 */
package com.raldador.race.xui.components;

import static com.raldador.race.GameHost.layer;
import static org.junit.Assert.assertTrue;

import a5game.motion.XLabel;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldador.race.GameHost;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings layer as the cover's settings button opens it (a class of its own: GameSettings keeps the first test's preferences). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupLayerTest {
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	@Test
	public void settingsToggleMusicAndControlModeAndShowTheAboutPage() {
		h = GameHost.launch();
		XGSGameStateBase cover = h.runUntil(XGSCover.class, 10000);
		UserData u = UserData.instance();
		SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("race_save.dat", Context.MODE_PRIVATE);
		// Taps are screen coordinates in the 854x480 landscape layout set by the config
		// qualifiers. The 500 ms run lets the cover settle before the settings button at the lower
		// left is tapped.
		h.run(500);
		h.tap(60, 430);
		assertTrue(h.until(() -> layer(cover, SetupLayer.class) != null));
		SetupLayer setup = layer(cover, SetupLayer.class);
		h.run(300);
		h.tap(307, 160);
		// The same toggle is tapped twice. The first tap must clear both the music flag and the
		// stored SOUND_CONFIG, and the second must set both back. Each read's default is the
		// opposite of the expected value, so a missing key fails the check.
		assertTrue(h.until(() -> !u.isMusicEnable() && !save.getBoolean(ResDefine.Config.SOUND_CONFIG, true)));
		h.tap(307, 160);
		assertTrue(h.until(() -> u.isMusicEnable() && save.getBoolean(ResDefine.Config.SOUND_CONFIG, false)));
		int mode = GameSettings.instance().getControlMode();
		h.tap(547, 160);
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("race_settings", Context.MODE_PRIVATE);
		// The mode is expected to flip between two values that sum to 3, so 1 becomes 2 and 2
		// becomes 1. The stored control_mode key must hold the new value as well.
		assertTrue(h.until(() -> GameSettings.instance().getControlMode() == 3 - mode && settings.getInt("control_mode", 0) == 3 - mode));
		h.tap(427, 370);
		// The about page counts as shown when the page node's first label is the service heading
		// and its last label carries the phone line.
		assertTrue(h.until(() -> {
			List<?> page = setup.page_node.getChildren();
			return ((XLabel) page.get(page.size() - 1)).getString().contains("客服电话：")
					&& "客服".equals(((XLabel) page.get(0)).getString());
		}));
		// The close tap at the top right removes the layer from the cover.
		h.tap(672, 85);
		assertTrue(h.until(() -> layer(cover, SetupLayer.class) == null));
	}
}
