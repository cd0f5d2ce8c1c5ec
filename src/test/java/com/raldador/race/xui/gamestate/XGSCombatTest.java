/*
 * Checks the championship screen: opening a stage's pre-race and leaving it, and how stage best
 * times are kept. finish builds a won GameResult and constructs a SummaryLayer from it. The times
 * test relies on that construction recording the championship time without running a race. Times
 * are in milliseconds, and the screen shows them in two formats.
 */
package com.raldador.race.xui.gamestate;

import static com.raldador.race.xui.gamestate.XGSSelectTest.BACK_X;
import static com.raldador.race.xui.gamestate.XGSSelectTest.BACK_Y;
import static com.raldador.race.xui.gamestate.XGSSelectTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldador.race.GameHost;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.SummaryLayer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XGSCombatTest {
	// stage i (72x72) centres at (337, 90 + 82 (i + 0.5))
	static final int STAGE_X = 337, STAGE1_Y = 213;
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	/** A won championship race's end, as GameView shows it. */
	static void finish(int level, long time) {
		// A first place with three stars; score and gold keep their defaults.
		GameResult r = new GameResult();
		r.level = level;
		r.win = true;
		r.rank = 1;
		r.stars = 3;
		r.time = time;
		// The layer is built only for its effect on the saved times and is never added to a
		// screen.
		new SummaryLayer(r);
	}

	@Test
	public void stageOpensItsPreRaceAndBackGoesHome() {
		h = XGSSelectTest.home(true);
		XGSCombat c = (XGSCombat) XGSSelectTest.open(h, 16777222, XGSCombat.class);
		// no stage has a time yet
		assertTrue(texts(c.root).containsAll(Arrays.asList("00: 00: 000", "00:00:000")));
		// STAGE1_Y is 90 + 82 × 1.5 = 213, the centre of stage 1, and choosing it makes 1001 the
		// current level.
		h.tap(STAGE_X, STAGE1_Y);
		XGSCharge charge = (XGSCharge) h.runUntil(XGSCharge.class, 2000);
		assertEquals(1001, UserData.instance().getCurrentLevel());
		assertTrue(texts(charge.root).contains("00:00:000"));
		h.back();
		assertTrue(h.until(() -> h.state() == c, 2000));
		h.tap(BACK_X, BACK_Y);
		assertTrue(h.runUntil(XGSHome.class, 2000) instanceof XGSHome);
	}

	@Test
	public void firstTimesCountAndOnlyBetterTimesReplaceThem() {
		h = XGSSelectTest.home(true);
		UserData d = UserData.instance();
		// Levels 1000 to 1002 map to indexes 0 to 2. A stage's first time is kept whatever it is,
		// and a later time replaces it only when lower. So 80000 leaves 65000, and 60000 replaces
		// 70000.
		finish(1001, 65000);
		finish(1002, 70000);
		finish(1001, 80000);
		finish(1002, 60000);
		finish(1000, 50000);
		assertEquals(50000, d.getCombatVsResult(0));
		assertEquals(65000, d.getCombatVsResult(1));
		assertEquals(60000, d.getCombatVsResult(2));
		XGSCombat c = (XGSCombat) XGSSelectTest.open(h, 16777222, XGSCombat.class);
		List<String> t = texts(c.root);
		// Each stage shows minutes, seconds and milliseconds, so 65000 ms reads 01: 05: 000.
		assertTrue(t.contains("00: 50: 000") && t.contains("01: 05: 000") && t.contains("01: 00: 000"));
		// The total is 50000 + 65000 + 60000 = 175000 ms, shown as 02:55:000.
		assertTrue(t.contains("02:55:000"));
	}
}
