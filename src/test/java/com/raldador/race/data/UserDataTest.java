/*
 * Checks the player save kept by UserData. setUp builds the singleton on a Robolectric activity
 * and loads a fresh save. Each test changes gold, items, stars or car upgrades, then checks the
 * values on the same object or on a second instance that reload fills from storage. The cap checks
 * show that an add which would leave gold or an item count out of range is refused as a whole and
 * changes nothing.
 */
package com.raldador.race.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine.Config;
import com.raldador.race.service.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
	Activity activity;
	UserData user;

	/** What RaceActivity.onCreate does, on a fresh save. */
	@Before
	public void setUp() {
		// XTool and Utils get the activity before UserData is initialised and loaded, in the same
		// order as the game's own start.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(activity, new FrameLayout(activity));
		Utils.setAppContext(activity.getApplicationContext());
		Utils.attachActivity(activity);
		user = UserData.instance();
		user.init(activity);
		user.load();
	}

	/** A new UserData, built and loaded as UserData.instance() and RaceActivity do. */
	private UserData reload() {
		// A new object rather than instance(), so every value it holds can only come from what
		// save() wrote.
		UserData u = new UserData();
		u.init(activity);
		u.load();
		return u;
	}

	@Test
	public void goldStarsItemsAndUpgradesSurviveANewInstance() {
		assertTrue(user.addGold(1500));
		assertTrue(user.addItem(1, 4));
		assertTrue(user.setLevelStar(4, 3));
		user.upgradeCarLevel(2, CarUpgradeData.UPGRADE_GAS);
		// reload reads storage, so without save() the asserts below would not test persistence.
		user.save();
		UserData again = reload();
		assertEquals(1500, again.getGold());
		// A fresh save holds one of each item, so item 1 is 1 + 4 = 5 and the untouched item 0
		// stays at 1.
		assertEquals(5, again.getItemCount(1));
		assertEquals(1, again.getItemCount(0));
		assertEquals(3, again.getLevelStar(4));
		assertEquals(1, again.getCurrentLevel());
		assertEquals(1, again.getCarUpgradeLevel(2, CarUpgradeData.UPGRADE_GAS));
		// Only the gas part of car 2 was raised; its engine stays at level 0.
		assertEquals(0, again.getCarUpgradeLevel(2, CarUpgradeData.UPGRADE_ENGINE));
		assertTrue(again.isCarUnlocked(0));
	}

	/** As XGSUpgrade buys a part of the selected car. */
	@Test
	public void anUpgradeSpendsGoldAndRaisesTheAttribute() {
		// The upgrade goes through the selected car's CarInfo, which takes the cost from
		// UserData's gold itself.
		CarInfo car = GameConfig.instance().getCarInfo(user.getSelectCar());
		int part = CarUpgradeData.UPGRADE_ENGINE, cost = car.getUpgradeCost(part);
		int[] before = car.getTotalAttrs(), gain = car.getDeltaValue(part);
		// Starting from 0 gold, cost + 100 leaves exactly 100 after one upgrade.
		assertTrue(user.addGold(cost + 100));
		assertTrue(car.upgrade(part));
		assertEquals(100, user.getGold());
		assertEquals(1, car.getCurrentLevel(part));
		int[] after = car.getTotalAttrs();
		assertTrue(gain[CarInfo.MAX_SPEED] > 0);
		assertTrue(after[CarInfo.MAX_SPEED] > before[CarInfo.MAX_SPEED]);
		assertEquals(1, reload().getCarUpgradeLevel(car.id, part));
		// too little gold, and a part at the grade's cap, are refused and cost nothing
		assertFalse(car.upgrade(CarUpgradeData.UPGRADE_WHEEL));
		// With only 100 gold the wheel upgrade is refused and its level stays at 0.
		assertEquals(0, car.getCurrentLevel(CarUpgradeData.UPGRADE_WHEEL));
		assertTrue(user.addGold(cost * 10));
		// After one step the engine is already at the cap, so even cost * 10 gold does not buy
		// another, and the gold stays at cost * 10 + 100.
		assertTrue(car.isAttrMax(part));
		assertFalse(car.upgrade(part));
		assertEquals(cost * 10 + 100, user.getGold());
	}

	@Test
	public void goldAndItemsStayWithinTheirCaps() {
		// Gold starts at 0 and must stay below GOLD_MAX: GOLD_MAX is refused, GOLD_MAX - 1 fits,
		// and one more is refused again; refused adds, negative ones too, change nothing.
		assertFalse(user.addGold(Config.GOLD_MAX));
		assertTrue(user.addGold(Config.GOLD_MAX - 1));
		assertFalse(user.addGold(1));
		assertFalse(user.addGold(-Config.GOLD_MAX));
		assertEquals(Config.GOLD_MAX - 1, user.getGold());
		// Item 2 starts at 1, so 1 + (ITEM_MAX - 1) = ITEM_MAX is allowed, +1 would exceed it,
		// -ITEM_MAX - 1 would reach -1, and -ITEM_MAX gives exactly 0.
		assertTrue(user.addItem(2, Config.ITEM_MAX - 1));
		assertFalse(user.addItem(2, 1));
		assertFalse(user.addItem(2, -Config.ITEM_MAX - 1));
		assertTrue(user.addItem(2, -Config.ITEM_MAX));
		assertEquals(0, user.getItemCount(2));
	}
}
