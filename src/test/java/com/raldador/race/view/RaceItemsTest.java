/*
 * Runs levels through RaceTestBase, which loads a level in GameView and steps GL frames by hand.
 * The HUD item buttons are pressed by screen position: missile at (40,230), nitro at (730,230) and
 * shield at (190,260). The effects are read from the cars, from the UserData counts and from the
 * messages GameView received. Level 2 checks the police, level 4 the destroy count, levels 1 and 3
 * the timed gold and drift rules, and the last two tests the tutorials that pause the race.
 */
package com.raldador.race.view;

import static org.junit.Assert.*;

import android.util.SparseArray;

import com.raldador.race.GameHost;
import com.raldador.race.componements.CarModelGame;
import com.raldador.race.componements.GameBuyItemLayer;
import com.raldador.race.componements.GameViewUI;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.BlitData;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.gameteach.GameTeachOperation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Items through the HUD buttons, the rules of the other level types, and the tutorials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaceItemsTest extends RaceTestBase {

	/** The nearest racer ahead of car, or null. */
	private CarModelGame ahead(CarModelGame car) {
		// Keeps the smallest distance that is still greater than car's. With equal distances the
		// first car found stays, because the comparison is strict; it returns null when car leads.
		CarModelGame best = null;
		for (CarModelGame c : race.cars) {
			if (c.distance > car.distance && (best == null || c.distance < best.distance)) best = c;
		}
		return best;
	}

	@Test
	public void missileHitsTheCarAhead() {
		JPCTGameView3D r = start(0);
		frames(60);
		CarModelGame t = ahead(r.player);
		float speed = t.speed;
		UserData d = UserData.instance();
		// The fresh save's one missile plus this one make two, so a single shot leaves 1.
		d.addItem(0, 1);
		tap(40, 230);
		frames(1);
		assertEquals(1, d.getItemCount(0));
		frames(30);
		// The hit car drops below a quarter of its earlier speed, while the player keeps more than
		// half of it.
		assertTrue(t.speed < speed / 4);
		assertTrue(r.player.speed > speed / 2);
		// The button cools down for 3 s.
		tap(40, 230);
		frames(1);
		assertEquals(1, d.getItemCount(0));
		// Even at the shortest frame time of 15 ms, 200 frames cover the 3 s cooldown, so this tap
		// fires.
		frames(200);
		tap(40, 230);
		frames(1);
		assertEquals(0, d.getItemCount(0));
		// The count keeps its glyph spacing after the drift counter is built from the same glyphs.
		Object count = GameHost.field(r.getUI(), "lblItemMissileCount");
		assertEquals(34, ((SparseArray<BlitData>) GameHost.field(count, "fontData")).get('1').xadvance);
	}

	@Test
	public void nitroRaisesTheSpeedForItsTime() {
		CarModelGame p = start(0).player;
		frames(100);
		// This spends the fresh save's single nitro.
		tap(730, 230);
		frames(1);
		assertEquals(0, UserData.instance().getItemCount(1));
		float top = 0;
		int n = 0;
		// Counts the frames of the boost and keeps the peak speed reached during it.
		for (; p.isGasReleasing(); n++) {
			top = Math.max(top, p.speed);
			frames(1);
		}
		// gasReleasePlayer is 5 s: 100 frames at the longest dt, 334 at the shortest.
		assertTrue(n >= 100 && n <= 340);
		frames(60);
		// Sixty frames after the boost ends, the speed must have dropped below top / 1.05.
		assertTrue(top > p.speed * 1.05f);
	}

	@Test
	public void shieldAbsorbsAHit() {
		JPCTGameView3D r = start(0);
		frames(150);
		CarModelGame p = r.player;
		CarModelGame s = ahead(p);
		// The opponent is put 30 behind the player in the same lane, so its missile has the player
		// as the car ahead.
		s.place(p.distance - 30, p.offset, 0);
		s.doMissile();
		frames(1);
		// The shield goes up one frame after the launch, before the missile arrives.
		tap(190, 260);
		frames(1);
		assertEquals(0, UserData.instance().getItemCount(2));
		assertTrue(p.isShieldEnabled());
		// The shield lasts less than 60 frames, and the car is still moving when it ends.
		for (int i = 0; i < 60 && p.isShieldEnabled(); i++) frames(1);
		assertFalse(p.isShieldEnabled());
		assertTrue(p.speed > 0.02f);
		// Unshielded, the next hit stops the car.
		s.doMissile();
		for (int i = 0; i < 60 && p.speed > 0; i++) frames(1);
		assertEquals(0, p.speed, 0);
	}

	@Test
	public void emptyItemOpensTheBuyLayer() throws Exception {
		JPCTGameView3D r = start(0);
		UserData d = UserData.instance();
		// This removes the fresh save's only missile, so the button opens the buy layer and pauses
		// the race.
		d.addItem(0, -1);
		tap(40, 230);
		frames(1);
		assertNotNull(layer(GameBuyItemLayer.class));
		assertTrue(r.isPaused());
		// The button at (517,305) closes the layer without buying; message 6 resumes the race.
		tap(517, 305);
		assertNotNull(message(6));
		assertFalse(r.isPaused());
		assertNull(layer(GameBuyItemLayer.class));
		// Gold starts at 0, so adding exactly the price lets the purchase through and leaves 0
		// gold.
		d.addGold(ItemType.getItemPrice(0));
		tap(40, 230);
		frames(1);
		tap(337, 305);
		// The buy button at (337,305) posts message 11 with arg1 0, the missile.
		assertEquals(0, message(11).arg1);
		assertEquals(0, d.getGold());
		assertFalse(r.isPaused());
		frames(1);
		// The bought missile is fired at once: the count stays at 0 and the missile start time is
		// set.
		assertEquals(0, d.getItemCount(0));
		assertTrue(r.getUI().missleStartTime > 0);
	}

	@Test
	public void policeKnockOutTheLastCar() {
		JPCTGameView3D r = start(2);
		// Moving the player 100 ahead keeps it out of last place.
		r.player.place(r.player.distance + 100, 0, 0);
		CarModelGame last = null;
		// While four cars remain, the car at index 3 is recorded, so after the removal last holds
		// the car that was knocked out; the wait is limited to 1500 frames.
		for (int n = 0; r.cars.size() == 4; n++) {
			assertTrue(n < 1500);
			last = r.cars.get(3);
			frames(1);
		}
		assertEquals(3, r.cars.size());
		assertTrue(last.isDeath());
		assertTrue(r.isStatusRacing());
	}

	@Test
	public void destroyLevelCountsPassersToItsWin() {
		JPCTGameView3D r = start(4);
		CarModelGame p = r.player;
		List<CarModelGame> hit = new ArrayList<CarModelGame>();
		// One bump per car for star_level_3 cars. Each time a live opponent not hit before is
		// picked, waiting up to 300 frames for one to appear.
		for (int k = 0; k < r.level.star_level_3; k++) {
			assertNull(message(9));
			CarModelGame c = null;
			for (int n = 0; c == null; n++) {
				assertTrue(n < 300);
				for (CarModelGame o : r.cars) if (o != p && !o.isDeath() && !hit.contains(o)) c = o;
				frames(1);
			}
			hit.add(c);
			// Put 3 ahead of the player in its lane, so the player runs into it on the next
			// frames.
			c.place(p.distance + 3, p.offset, 0);
			frames(2);
			// the bumped car spins one and a half turns in its second
			Animator3D spin = (Animator3D) GameHost.field(c, "animNPCAttackedByItem");
			// One and a half turns is 3π radians, so the bound allows no more spin than that.
			assertTrue(Math.abs(spin.getRotation()) <= 3 * Math.PI);
		}
		// Message 9 comes only after the last bump, with arg1 0, as in the won race of RaceTest.
		assertEquals(0, message(9).arg1);
		until(() -> message(1) != null);
		GameResult res = (GameResult) message(1).obj;
		assertEquals(3, res.stars);
		assertEquals(3, UserData.instance().getLevelStar(4));
	}

	/** Alone on the road the rank rule would give three stars; these levels judge gold or drift. */
	@Test
	public void goldFeverAndDriftEndAtTheirTime() {
		JPCTGameView3D r = load(1, false);
		UserData d = UserData.instance();
		r.player.place(600, 0, 0); // five 1-gold coins at 630..654
		r.level.time = 3; // the level's own object; no other test races level 1 or 3
		// Level 1 ends when its time runs out, with arg1 1 and no stars. The score equals the five
		// gold collected, which is all the gold because a fresh save starts at 0.
		until(() -> message(9) != null);
		assertEquals(1, message(9).arg1);
		assertEquals(5, d.getGold());
		assertEquals(5, d.getLevelScore(1));
		assertEquals(0, d.getLevelStar(1));

		r = load(3, false);
		// Starts 30 before the first drift section, so the held left turn below falls inside it.
		r.player.place(r.level.drift_info.get(0).getStart() - 30, 0, 0);
		r.level.time = 4;
		// load does not wait through the countdown, so the wait here does.
		until(() -> race.isStatusRacing());
		frames(30);
		// The left button is held for 150 frames, then released, to make the drift.
		touch(0, 30, 360);
		frames(150);
		touch(1, 30, 360);
		until(() -> message(9) != null);
		assertEquals(1, message(9).arg1);
		assertTrue(d.getLevelScore(3) > 1);
		assertEquals(0, d.getLevelStar(3));
	}

	@Test
	public void firstRaceShowsTheOperationTutorialOnce() throws Exception {
		// With tutorials true, teach flags 8..15 are set and 0..7 stay open, so the operation
		// tutorial is posted as message 10 with arg1 0.
		JPCTGameView3D r = load(0, true);
		until(() -> message(10) != null);
		assertEquals(0, message(10).arg1);
		assertTrue(r.isPaused());
		assertNotNull(layer(GameTeachOperation.class));
		// Bit 0 of the stored GAME_TEACH_KEY + 0 value is already set while the tutorial is still
		// on screen.
		assertEquals(1, UserData.instance().loadOrgInt(ResDefine.Config.GAME_TEACH_KEY + 0, 0) & 1);
		tap(427, 240);
		assertNull(layer(GameTeachOperation.class));
		assertFalse(r.isPaused());
		frames(100);
		// Over 100 more frames no second message 10 arrives.
		assertEquals(1, messages.stream().filter(m -> m.what == 10).count());
	}

	@Test
	public void itemTutorialsGrantOneItemEach() throws Exception {
		JPCTGameView3D r = load(0, true);
		UserData d = UserData.instance();
		// With flags 0 and 3 already set, the first tutorial posted is arg1 1, the missile one.
		d.setGameTeach(0);
		d.setGameTeach(3);
		// At 5 s, with the opponents close ahead.
		until(() -> message(10) != null);
		assertEquals(1, message(10).arg1);
		tap(427, 240);
		// Closing it grants one missile, so the fresh save's 1 becomes 2 and the HUD label shows
		// 2.
		assertEquals(2, d.getItemCount(0));
		assertEquals("2", hudCount("lblItemMissileCount"));
		assertFalse(r.isPaused());
		// The race posts 2 at 20 s and 7 at 40 s.
		game.sendMessage(10, 2, 0, null);
		assertTrue(r.isPaused());
		tap(427, 240);
		assertEquals(2, d.getItemCount(1));
		assertEquals("2", hudCount("lblItemGasCount"));
		game.sendMessage(10, 7, 0, null);
		tap(427, 240);
		assertEquals(2, d.getItemCount(2));
		assertEquals("2", hudCount("shieldLabel"));
		assertFalse(r.isPaused());
	}

	/** The text of a HUD count label. */
	private String hudCount(String label) throws Exception {
		// Reads the private label field from the race's UI, then that label's own text field, both
		// by reflection.
		Field f = GameViewUI.class.getDeclaredField(label);
		f.setAccessible(true);
		Object l = f.get(race.getUI());
		f = l.getClass().getDeclaredField("text");
		f.setAccessible(true);
		return (String) f.get(l);
	}
}
