/*
 * Checks the pre-race screen reached from the level select. The screen must show the level's goal,
 * sell race items for gold, answer a buy the gold can't cover with a buy-gold reminder, and start
 * the race. Navigation helpers and the level cell coordinates come from XGSSelectTest. The
 * constants here place this screen's buttons in the 854x480 layout.
 */
package com.raldador.race.xui.gamestate;

import static com.raldador.race.GameHost.view;
import static com.raldador.race.xui.gamestate.XGSSelectTest.CELL1;
import static com.raldador.race.xui.gamestate.XGSSelectTest.CELL_Y;
import static com.raldador.race.xui.gamestate.XGSSelectTest.page;
import static com.raldador.race.xui.gamestate.XGSSelectTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldador.race.GameHost;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.RemindBuyGoldLayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XGSChargeTest {
	// item i's buy button (150x60) at (276 + 105, 132 + 132 i); start (150x60) at (730 - 75, 414) below the
	// goal (300 wide, centre 854 - 150 + 26)
	static final int BUY_X = 456, BUY_Y = 162, START = 655, START_Y = 444;
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	@Test
	public void preRaceShowsTheGoalSellsItemsAndStartsTheRace() {
		h = XGSSelectTest.home(true);
		UserData d = UserData.instance();
		// The extra 1500 gold is sized so that buying item 0 is expected to leave exactly 500, the
		// value polled for below.
		d.addGold(1500);
		XGSSelect select = (XGSSelect) XGSSelectTest.open(h, 16777219, XGSSelect.class);
		// The first page of levels must be showing before its first cell is tapped.
		assertTrue(page(h, select, 0));
		h.tap(CELL1, CELL_Y);
		XGSCharge c = (XGSCharge) h.runUntil(XGSCharge.class, 2000);
		// level 1's goal: 3rd, 2nd and 1st place for one to three stars
		assertTrue(Collections.indexOfSubList(texts(c.root), Arrays.asList("3", "2", "1")) >= 0);
		// Buying item 0 must leave 500 gold and two of the item, and the screen must then show
		// both numbers.
		h.tap(BUY_X, BUY_Y);
		assertTrue(h.until(() -> d.getGold() == 500, 2000));
		assertEquals(2, d.getItemCount(0));
		assertTrue(texts(c.root).containsAll(Arrays.asList("500", "2")));
		// a nitro costs 800
		h.tap(BUY_X, BUY_Y + 132);
		// With 500 gold the 800 nitro can't be bought. A RemindBuyGoldLayer becomes the first
		// component, and the gold and the nitro count stay as they were.
		assertTrue(h.until(() -> !c.components.isEmpty(), 2000));
		assertTrue(c.components.get(0) instanceof RemindBuyGoldLayer);
		assertEquals(500, d.getGold());
		assertEquals(1, d.getItemCount(1));
		// Back returns to the same select instance. Reopening the level builds a new XGSCharge,
		// whose entry animation must finish before the start tap.
		h.back();
		assertTrue(h.until(() -> h.state() == select, 2000));
		h.tap(CELL1, CELL_Y);
		XGSCharge again = (XGSCharge) h.runUntil(XGSCharge.class, 2000);
		// the start button slides in; the buttons wake when the item rows have faded in
		assertTrue(h.until(() -> again.btn_start.getPosX() == START && again.item_cells[2].getAlpha() == 1, 3000));
		// START is the button's left edge, so adding half its 150 width taps its centre.
		h.tap(START + 75, START_Y);
		assertTrue(h.until(() -> view() instanceof GameView, 3000));
	}
}
