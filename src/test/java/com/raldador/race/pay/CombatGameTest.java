/*
 * Launches the whole game through GameHost and waits for the cover. It marks teach step 8 done and
 * clears combat_b_open, then switches to HomeView and checks that CombatGame.startCombat(0)
 * reaches the combat state within three seconds of game time.
 */
package com.raldador.race.pay;

import static org.junit.Assert.assertTrue;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.UserData;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSCombat;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CombatGameTest {

	@Test
	public void startCombatOpensTheChampionshipFromHome() {
		GameHost h = GameHost.launch();
		try {
			h.runUntil(XGSCover.class, 15000);
			// Both save changes are made before HomeView opens, because the home screen reads them
			// when it is built.
			UserData.instance().setGameTeach(8);
			UserData.instance().combat_b_open = false;
			RaceActivity.getInstance().changeGameState(new HomeView());
			assertTrue(h.runUntil(XGSHome.class, 15000) instanceof XGSHome);
			CombatGame.getInstance().startCombat(0);
			assertTrue(h.runUntil(XGSCombat.class, 3000) instanceof XGSCombat);
		} finally {
			// Closing in finally shuts the host down even when a wait or an assert fails.
			h.close();
		}
	}
}
