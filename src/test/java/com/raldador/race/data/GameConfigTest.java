/*
 * Reads the shipped config data through GameConfig and GameSettings and checks that the car and
 * level tables agree with how other code indexes them, along with DriftData ordering, the rank
 * curve and the lookup of story tips. setUp repeats the context, activity and save setup that must
 * exist before the config is read.
 */
package com.raldador.race.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

	/** What RaceActivity.onCreate sets up before GameConfig is read. */
	@Before
	public void setUp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(a, new FrameLayout(a));
		Utils.setAppContext(a.getApplicationContext());
		Utils.attachActivity(a);
		UserData.instance().init(a);
		UserData.instance().load();
	}

	@Test
	public void loadsCarsFromTheShippedFile() {
		ArrayList<CarInfo> cars = GameConfig.instance().carTypes;
		// Five cars, and no more than the save has upgrade rows, so each car id can index
		// car_upgrade_data.
		assertEquals(5, cars.size());
		assertTrue(cars.size() <= UserData.instance().car_upgrade_data.length);
		for (int i = 0; i < cars.size(); i++) {
			CarInfo car = cars.get(i);
			// Ids equal list positions, so a car found by id and a car found by index are the
			// same.
			assertEquals("id = index", i, car.id);
			for (int t = 0; t < 4; t++) {
				// one row per level from 0 to the grade's cap, so every level below it can be bought
				assertEquals(car.getAttrMaxLevel() + 1, car.data.attr_map.get(t).length);
				// Every attribute of every car must cost something to upgrade.
				assertTrue(car.getUpgradeCost(t) > 0);
			}
		}
	}

	@Test
	public void loadsLevelsFromTheShippedFiles() {
		GameConfig c = GameConfig.instance();
		assertEquals(10, c.maps.size());
		// One versus map for each stored best-time id.
		assertEquals(ResDefine.STORE.TIME_COBAT_BEST_ID.length, c.vsmaps.size());
		HashSet<Integer> types = new HashSet<Integer>();
		// Story maps and versus maps are checked by the same rules; the raw array makes this an
		// unchecked loop.
		for (ArrayList<LevelInfo> list : new ArrayList[] { c.maps, c.vsmaps }) {
			for (int i = 0; i < list.size(); i++) {
				LevelInfo lv = list.get(i);
				types.add(lv.level_type);
				assertEquals("level_id = index", i, lv.level_id);
				// The scene file named by the prefix must resolve to a non-zero resource id.
				assertTrue(lv.map_prefix, Utils.rawID(lv.map_prefix + "_scene.comp") != 0);
				assertNotNull(lv.item_info, XDReader.create("data/" + lv.item_info));
				assertTrue(lv.toString(), lv.drift_info.size() > 0);
				// Drift zones must be sorted by start, with equal starts allowed.
				for (int d = 1; d < lv.drift_info.size(); d++) {
					assertTrue(lv.drift_info.get(d - 1).start <= lv.drift_info.get(d).start);
				}
				// how JPCTGameView3D ends each type of race and finds its opponents
				assertTrue(lv.toString(), lv.level_type != 1 || lv.round > 0);
				// Type 1 levels need a positive round count, levels of type 3 and up need a
				// positive time, and levels of types up to 2 need an AI file with records.
				assertTrue(lv.toString(), lv.level_type < 3 || lv.time > 0);
				XDReader ai = XDReader.create("data/" + lv.ai_info);
				assertTrue(lv.toString(), lv.level_type > 2 || ai != null && ai.getRecordCount() > 0);
				for (int k = 0; ai != null && k < ai.getRecordCount(); k++) {
					// Each AIControlSpeed built from the reader must name a car type that
					// GameConfig knows.
					assertNotNull(c.getCarInfo(new AIControlSpeed(ai).getCarType()));
				}
			}
		}
		// Every level type from 1 to 5 appears at least once across both lists.
		for (int t = 1; t <= 5; t++) {
			assertTrue("level type " + t, types.contains(t));
		}
	}

	@Test
	public void driftZonesWithEqualStartsCompareEqual() {
		DriftData a = new DriftData(50, 80), b = new DriftData(50, 120), c = new DriftData(60, 70);
		// Comparison looks only at the start: a and b both start at 50, so they compare equal
		// despite their different ends, and c, starting at 60, sorts after a.
		assertEquals(0, a.compareTo(b));
		assertEquals(0, b.compareTo(a));
		assertTrue(a.compareTo(c) < 0 && c.compareTo(a) > 0);
	}

	@Test
	public void rankFallsAsTheScoreRises() {
		assertEquals(100000, RankManager.getRank(0));
		int last = 100000;
		// 200 scores from 500 up to 100000; the rank never rises, never drops below 1, and reaches
		// 1 at the top score.
		for (int score = 500; score <= 100000; score += 500) {
			int rank = RankManager.getRank(score);
			assertTrue(rank >= 1 && rank <= last);
			last = rank;
		}
		assertEquals(1, last);
	}

	@Test
	public void storyTipsAreFoundByIdAndNullOtherwise() {
		GameSettings s = GameSettings.instance();
		assertNotNull(s.getStoryTips(20).content);
		assertNotNull(s.getStoryTips(22).content);
		// Tips are found only for ids the settings define: 20 and 22 return tips with content,
		// while 21 and 0x2000005 return null.
		assertNull(s.getStoryTips(0x2000005));
		assertNull(s.getStoryTips(21));
	}
}
