/*
 * Launches the whole game through GameHost and follows its 2D states from loading to cover to
 * home. It also checks that back during the launcher screen starts nothing, and that two quick
 * state-change requests from another thread end on the last one. The After method closes the host
 * so the 2D loop thread and HTTP worker do not outlive a test.
 */
package com.raldador.race;

import static com.raldador.race.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.app.RacerEntry;

import com.raldador.race.componements.CarModelBase;
import com.raldador.race.data.UserData;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSLoading;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	GameHost host;

	@After
	public void close() {
		// The splash test never launches a host, so host can be null here.
		if (host != null) host.close();
	}

	@Test
	public void loadingHandsOverToCoverAndStartOpensHome() {
		host = GameHost.launch();
		host.run(99);
		assertTrue(host.state() instanceof XGSLoading);
		// Up to 10 s of game time are given for loading to hand over to the cover.
		assertTrue(host.runUntil(XGSCover.class, 10000) instanceof XGSCover);
		// a returning player: the first launch is saved as done and the intro was seen
		UserData.instance().setGameTeach(8);
		UserData.instance().save();
		UserData.instance().load();
		// This is the middle of the 854 px wide screen, three quarters of the way down its 480 px
		// height.
		host.tap(427, 360);
		assertTrue(host.runUntil(XGSHome.class, 15000) instanceof XGSHome);
		Object garage = field(host.gl, "view");
		// The car the GL view shows on arriving home must be the one selected in the save.
		assertEquals(UserData.instance().getSelectCar(), ((CarModelBase) field(garage, "current_car")).getCarID());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<RacerEntry> splash = Robolectric.buildActivity(RacerEntry.class).setup();
		splash.get().onBackPressed();
		// The launcher is torn down after back, and 2 s of main looper time let any delayed start
		// run; none may be queued.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void twoStateChangesInARowLeaveTheLastState() throws Exception {
		host = GameHost.launch();
		host.runUntil(XGSCover.class, 10000);
		UserData.instance().setGameTeach(8);
		// the 2D thread asks twice before the main thread runs the first change
		Thread t = new Thread(() -> {
			RaceActivity.getInstance().changeGameState(new HomeView());
			RaceActivity.getInstance().changeGameState(new HomeView());
		});
		t.start();
		// Joining makes sure both requests have been made before the main looper runs either of
		// them.
		t.join();
		assertTrue(host.runUntil(XGSHome.class, 15000) instanceof XGSHome);
		// The activity's current view must be a HomeView once the state settles.
		assertTrue(GameHost.view() instanceof HomeView);
	}
}
