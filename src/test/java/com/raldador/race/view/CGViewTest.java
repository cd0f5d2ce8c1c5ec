package com.raldador.race.view;

import static com.raldador.race.GameHost.field;
import static com.raldador.race.GameHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.common.XButtonGroup;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.CGBlinkBlack;
import com.raldador.race.componements.JPCTCGView3D;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The intro CG on the first launch: the cover's start plays it, and it (or its skip) starts the first race. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CGViewTest {
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	/** Starts the game on a fresh save and taps the cover's start. */
	private void start() {
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 10000);
		assertTrue(UserData.instance().isFirstLaunch());
		h.tap(427, 360);
		assertTrue(view() instanceof CGView);
		assertTrue(field(h.gl, "view") instanceof JPCTCGView3D);
	}

	@Test
	public void introPlaysItsShotsAndStoriesThenTheFirstRace() {
		start();
		// each story seen, with the pages it showed, and the black blinks between the shots
		LinkedHashMap<StoryLayer, Set<Object>> stories = new LinkedHashMap<StoryLayer, Set<Object>>();
		Set<Object> blinks = new HashSet<Object>();
		for (int t = 0; t < 60000; t += 99) {
			h.run(99);
			if (!(view() instanceof CGView)) break;
			for (ComponentBase c : components()) {
				if (c instanceof StoryLayer) {
					stories.computeIfAbsent((StoryLayer) c, k -> new HashSet<Object>()).add(field(c, "page"));
				} else if (c instanceof CGBlinkBlack) {
					blinks.add(c);
				}
			}
		}
		assertTrue(view() instanceof GameView);
		assertTrue(UserData.instance().isGameTeach(8));
		assertEquals(0, UserData.instance().getCurrentLevel());
		assertEquals(8, blinks.size());
		List<StoryLayer> seen = new ArrayList<StoryLayer>(stories.keySet());
		assertEquals(2, seen.size());
		String[] files = { "data/cg1_data.xd", "data/cg2_data.xd" };
		for (int i = 0; i < 2; i++) {
			XDReader script = XDReader.create(files[i]);
			Set<Object> pages = stories.get(seen.get(i));
			assertEquals(script.getRecordCount(), pages.size());
			String first = new StoryInfo(script).content;
			assertTrue(pages.stream().anyMatch(p -> ((StoryInfo) p).content.equals(first)));
		}
		assertTrue(h.runUntil(XGSGame.class, 15000) instanceof XGSGame);
		assertTrue(field(h.gl, "view") instanceof JPCTGameView3D);
	}

	/** The skip starts the first race; back at the cover in the same session, the start goes home. */
	@Test
	public void skipDuringTheFirstStoryStartsTheFirstRaceAtOnce() {
		start();
		h.until(() -> components().get(0) instanceof StoryLayer, 20000);
		// the skip overlay CGView adds once the CG has loaded
		ComponentBase skip = components().stream().filter(c -> c.getClass().getEnclosingClass() == CGView.class)
				.findFirst().get();
		XButtonGroup group = (XButtonGroup) field(skip, "btn_group");
		h.tap(GameHost.W - group.getButtonAtIdx(0).getWidth() / 2, group.getButtonAtIdx(0).getHeight() / 2);
		assertTrue(h.until(() -> view() instanceof GameView, 3000));
		assertTrue(UserData.instance().isGameTeach(8));
		// once the race has loaded, back to the cover as the home's back does
		h.runUntil(XGSGame.class, 15000);
		RaceActivity.getInstance().changeGameState(new CoverView());
		h.runUntil(XGSCover.class, 10000);
		h.tap(427, 360);
		assertTrue(h.until(() -> view() instanceof HomeView, 3000));
	}

	@SuppressWarnings("unchecked")
	private Vector<ComponentBase> components() {
		return new Vector<ComponentBase>((Vector<ComponentBase>) field(h.state(), "components"));
	}
}
