/*
 * Writes a save before launch, then starts the game and checks that the start adds the stored
 * level scores once into the total score and reputation. It also checks that the start reports a
 * first launch while writing the first-launch flag as false, so a later load sees that the first
 * launch is done.
 */
package com.raldador.race.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.raldador.race.GameHost;
import com.raldador.race.data.ResDefine.Config;
import com.raldador.race.xui.gamestate.XGSCover;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The save as the game's start loads it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserDataStartTest {
	GameHost host;

	@After
	public void close() {
		host.close();
	}

	@Test
	public void startLoadsTheSaveOnceAndRemembersTheFirstLaunch() {
		// a save holding scores of two levels, written as setLevelScore writes them
		UserData seed = new UserData();
		// The activity is built without setup and serves only as the context for writing the save.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		seed.init(a);
		seed.set(Config.LEVEL_SCORE_KEY + 0, seed.getInt(300));
		seed.set(Config.LEVEL_SCORE_KEY + 3, seed.getInt(400));
		seed.save();
		host = GameHost.launch();
		assertTrue(host.runUntil(XGSCover.class, 10000) instanceof XGSCover);
		UserData user = UserData.instance();
		// 300 + 400 = 700 in both totals shows each score was counted once, not doubled by a
		// second load.
		assertEquals(700, user.getTotalScore());
		assertEquals(700, user.getUserInfo().getReputation());
		assertTrue(user.isFirstLaunch());
		// Read straight from the save file, the first-launch flag is already stored as false.
		assertFalse(a.getSharedPreferences("race_save.dat", Context.MODE_PRIVATE).getBoolean(Config.FIRST_LAUNCH_KEY, true));
		UserData next = new UserData();
		next.init(host.activity);
		// A fresh UserData loading the same save sees a later launch with the same 700 total.
		next.load();
		assertFalse(next.isFirstLaunch());
		assertEquals(700, next.getTotalScore());
	}
}
