/*
 * Drives level 0 with RaceTestBase's frame stepping and taps on the race's 2D layer. The player
 * holds still through the countdown, and the left and right buttons shift its lane offset. The
 * pause button at (40,25) freezes every car until the resume at (427,140) posts message 6. The
 * pause menu switches the control mode without closing. Placing the player near the end of two
 * laps ends the race with its result saved.
 */
package com.raldador.race.view;

import static com.raldador.race.GameHost.field;
import static org.junit.Assert.*;

import a5game.common.XButton;
import a5game.common.XButtonGroup;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.componements.GamePauseLayer;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.SummaryLayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The race of level 0 (laps) from GameView: countdown, steering, pause, the end and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceTest extends RaceTestBase {

	@Test
	public void countdownPrecedesRacing() {
		JPCTGameView3D r = load(0, false);
		float start = r.player.distance;
		int n = 0;
		for (; !r.isStatusRacing(); n++) {
			// A delta of 0: the player does not move at all until racing starts.
			assertEquals(start, r.player.distance, 0);
			frames(1);
		}
		// A 3 s countdown at 0.05 s per frame is 60 frames, so fewer would mean a shorter
		// countdown.
		assertTrue("countdown of 3 s, at most 0.05 s a frame", n >= 60);
		frames(30);
		assertTrue(r.player.distance > start);
	}

	@Test
	public void steeringButtonsMoveThePlayer() {
		CarModelGame p = start(0).player;
		float o = p.offset;
		// Action 0 presses and 1 releases; the left button at x 30 is held for 15 frames, then the
		// right one at x 680.
		touch(0, 30, 360);
		frames(15);
		touch(1, 30, 360);
		float left = p.offset;
		touch(0, 680, 360);
		frames(15);
		touch(1, 680, 360);
		assertTrue(left < o);
		assertTrue(p.offset > left);
	}

	@Test
	public void pauseStopsTheCarsAndResumeGoesOn() throws Exception {
		JPCTGameView3D r = start(0);
		frames(30);
		tap(40, 25);
		frames(1);
		assertNotNull(layer(GamePauseLayer.class));
		assertTrue(r.isPaused());
		// A copy of the list, so the indexes stay fixed while the race runs.
		List<CarModelGame> cars = new ArrayList<CarModelGame>(r.cars);
		float[] at = new float[cars.size()];
		for (int i = 0; i < at.length; i++) at[i] = cars.get(i).distance;
		frames(20);
		// With a delta of 0, no car moves at all during 20 paused frames.
		for (int i = 0; i < at.length; i++) assertEquals(at[i], cars.get(i).distance, 0);
		tap(427, 140);
		assertNotNull(message(6));
		assertFalse(r.isPaused());
		frames(10);
		for (int i = 0; i < at.length; i++) assertTrue(cars.get(i).distance > at[i]);
	}

	@Test
	public void pauseMenuControlItemSwitchesTheSteeringAndStaysOpen() throws Exception {
		JPCTGameView3D r = start(0);
		tap(40, 25);
		frames(1);
		GamePauseLayer menu = layer(GamePauseLayer.class);
		int mode = GameSettings.instance().getControlMode();
		tap(427, 335);
		// The modes are 1 and 2, so 3 - mode swaps them (1 becomes 2, 2 becomes 1).
		assertEquals(3 - mode, GameSettings.instance().getControlMode());
		// The same layer is still open, so the control item does not close the menu.
		assertSame(menu, layer(GamePauseLayer.class));
		assertTrue(r.isPaused());
		XButton control = ((XButtonGroup) field(menu, "buttons")).getButtonAtIdx(3);
		assertEquals(mode == 1 ? "操控：重力" : "操控：按键", field(control, "letterString"));
		// The left steering sprite is shown only when the new mode is 1.
		assertEquals(mode == 2, field(field(r.getUI(), "spBtnLeft"), "visit"));
		tap(427, 140);
		assertFalse(r.isPaused());
		frames(1);
		// The pause button still opens the menu after a resume.
		tap(40, 25);
		frames(1);
		assertNotNull(layer(GamePauseLayer.class));
	}

	@Test
	public void raceEndStoresTheResult() throws Exception {
		JPCTGameView3D r = start(0);
		UserData data = UserData.instance();
		int gold = data.getGold();
		float lap = r.getRoadInfo().fullDistance;
		// Placed 20 short of the lap end, so the player crosses it and its round becomes 1.
		r.player.place(lap - 20, 0, 0);
		until(() -> r.player.getRound() == 1);
		assertTrue(r.isStatusRacing());
		// Placed 20 short of two laps; crossing that line ends the race.
		r.player.place(2 * lap - 20, 0, 0);
		until(() -> message(1) != null);
		assertEquals(0, message(9).arg1);
		GameResult res = (GameResult) message(1).obj;
		// Rank 1 gives level 0 three stars and stores its score, and the gold won is added to what
		// the player had.
		assertEquals(1, res.rank);
		assertEquals(3, data.getLevelStar(0));
		assertEquals(res.score, data.getLevelScore(0));
		assertEquals(gold + res.gold, data.getGold());
		// Either result layer counts, since the race may end with either one.
		assertTrue(layer(SummaryLayer.class) != null || layer(BeyondLayer.class) != null);
	}
}
