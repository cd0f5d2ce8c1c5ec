/*
 * Exercises the home garage on a launched game whose save is seeded as a returning player's. Each
 * test calls launch and start, or open for both, then drives one area: the garage, the gift packs,
 * the mod shop, the free view, the gold shop, the flash sale or the back dialog. Results are
 * checked in UserData, in XGSHome's fields and in the 3D garage view, which is read by reflection.
 * Purchases fail until payingBilling swaps the billing object. The swapped-out object is kept in
 * unpaid and restored after the test.
 */
package com.raldador.race.xui.gamestate;

import static com.raldador.race.GameHost.field;
import static com.raldador.race.GameHost.layer;
import static com.raldador.race.GameHost.payingBilling;
import static com.raldador.race.GameHost.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a5game.common.XButton;
import a5game.common.XTextureCache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raldador.race.GameHost;
import com.raldador.race.componements.CarModelBase;
import com.raldador.race.componements.JPCTCarView3D;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.CarAttrBar;
import com.raldador.race.xui.components.GiftType1;
import com.raldador.race.xui.components.GiftType29;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.Sale01Gift;
import com.raldador.tools.ConfigUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home garage as HomeView builds it for a returning player: browsing, buying cars, the gift
 * packs, the mod shop, the free view, buying gold, the flash sale and the way back to the cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XGSHomeTest {
	GameHost h;
	XGSHome home;
	/**
	 * Holds the billing object replaced by payingBilling, or null while nothing has been replaced.
	 */
	Object unpaid;

	@After
	public void close() {
		// Restoring the billing object first leaves the shared RaldadorPay instance unpaid for the
		// next test.
		if (unpaid != null) setField(RaldadorPay.getInstance(), "pay", unpaid);
		if (h != null) h.close();
	}

	/** A returning player's save (first launch over, intro and lucky-draw teach seen, daily login taken). */
	void launch() {
		// game_teach_0 gets bits 8 and 9 set, and daily_next lies one day (86400000 ms) ahead.
		// Both values are XORed with the same constant before they are stored. commit writes them
		// before launch, so the game starts from this save.
		RuntimeEnvironment.getApplication().getSharedPreferences("race_save.dat", Context.MODE_PRIVATE).edit()
				.putBoolean("first_launch", false).putInt("game_teach_0", (1 << 8 | 1 << 9) ^ 0x34353637)
				.putLong("daily_next", (System.currentTimeMillis() + 86400000L) ^ 0x34353637).commit();
		// the championship already opened itself once in this session
		UserData.instance().combat_b_open = false;
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 10000);
	}

	/** The cover's start; input opens 1 s after the home screen starts. */
	void start() {
		h.tap(427, 360);
		home = (XGSHome) h.runUntil(XGSHome.class, 15000);
		// 1200 ms covers the 1 s before home input opens, with some margin.
		h.run(1200);
	}

	void open() {
		launch();
		start();
	}

	/** Taps and waits out the rows' slides, during which XGSHome ignores taps. */
	void tap(float x, float y) {
		h.tap(x, y);
		h.run(400);
	}

	/** Taps a button as GameHost does and waits out the slides. */
	void tap(XButton b) {
		h.tap(b);
		h.run(400);
	}

	JPCTCarView3D garage() {
		// The 3D view is read from h.gl by reflection, so shownCar reports the car the garage
		// renders, not XGSHome's selection.
		return (JPCTCarView3D) field(h.gl, "view");
	}

	int shownCar() {
		return ((CarModelBase) field(garage(), "current_car")).getCarID();
	}

	@Test
	public void browsingCarsMovesTheGarageAndTheCarDetails() {
		open();
		assertEquals(0, shownCar());
		// (775, 240) is the next-car arrow and (76, 270) the previous one, as the selections
		// asserted below show.
		tap(775, 240);
		CarInfo car = GameConfig.instance().getCarInfo(1);
		assertEquals(1, home.select_car_id);
		assertEquals(1, shownCar());
		assertSame(XTextureCache.getInstance().getBitmap(car.carName), home.car_name.getTexture());
		assertSame(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.JIDI_GRADE[car.getCarGrade()]), home.car_grade.getTexture());
		// Attribute bar 2 must be aiming at the car's third total attribute.
		assertEquals(car.getTotalAttrs()[2], field(((CarAttrBar[]) field(home.carAttrs, "attrValueBars"))[2], "attrTarValue"));
		// a locked car offers buy instead of start, and the selection saved stays the owned car
		assertTrue(home.jidi_btn_buy.getVisible());
		assertFalse(home.jidi_btn_go.getVisible());
		assertEquals(0, UserData.instance().getSelectCar());
		// From car 1, two steps back wrap past car 0 to the last car.
		tap(76, 270);
		tap(76, 270);
		assertEquals(GameConfig.instance().carTypes.size() - 1, home.select_car_id);
		assertEquals(home.select_car_id, shownCar());
	}

	@Test
	public void buyingACarSpendsItsGoldOrOffersGold() {
		open();
		// The launched save holds no gold, as the gift test asserts, so car 1's cost plus 1000
		// leaves exactly 1000 after the buy.
		UserData.instance().addGold(GameConfig.instance().getCarInfo(1).cost + 1000);
		tap(775, 240);
		// (779, 439) is the buy button that replaces start while a locked car is selected.
		tap(779, 439);
		assertTrue(UserData.instance().isCarUnlocked(1));
		assertEquals(1000, UserData.instance().getGold());
		assertEquals(1, UserData.instance().getSelectCar());
		assertTrue(home.jidi_btn_go.getVisible());
		assertNull(layer(home, RemindBuyGoldLayer.class));
		// the next car costs more than the gold left
		tap(775, 240);
		tap(779, 439);
		assertNotNull(layer(home, RemindBuyGoldLayer.class));
		assertFalse(UserData.instance().isCarUnlocked(2));
		assertEquals(1000, UserData.instance().getGold());
	}

	@Test
	public void giftPacksGiveTheirCarsOnlyWhenPaid() {
		open();
		int top = GameConfig.instance().carTypes.size() - 1;
		// Gift pack 1 first: its get, while unpaid, leaves the second-best car locked and no gold,
		// and its close takes the layer off the screen.
		tap(home.btn_gift_type1);
		GiftType1 gift1 = layer(home, GiftType1.class);
		h.run(300);
		tap((XButton) field(gift1, "btn_get"));
		assertFalse(UserData.instance().isCarUnlocked(top - 1));
		assertEquals(0, UserData.instance().getGold());
		tap((XButton) field(gift1, "btn_close"));
		assertNull(gift1.getXGS());

		tap(home.btn_29);
		GiftType29 gift29 = layer(home, GiftType29.class);
		h.run(300);
		tap((XButton) field(gift29, "btn_get"));
		assertFalse(UserData.instance().isCarUnlocked(top));
		// An unpaid pack stays open.
		assertNotNull(gift29.getXGS());
		// From here purchases succeed, and the paid pack closes and moves the garage to the top
		// car.
		unpaid = payingBilling();
		tap((XButton) field(gift29, "btn_get"));
		assertTrue(UserData.instance().isCarUnlocked(top));
		assertNull(gift29.getXGS());
		assertEquals(top, home.select_car_id);
		assertEquals(top, shownCar());
		// the owned car's pack is no longer offered
		tap(home.btn_29);
		assertNull(layer(home, GiftType29.class));

		tap(home.btn_gift_type1);
		gift1 = layer(home, GiftType1.class);
		h.run(300);
		tap((XButton) field(gift1, "btn_get"));
		assertTrue(UserData.instance().isCarUnlocked(top - 1));
		// A paid gift 1 also brings 720000 gold and selects its car.
		assertEquals(720000, UserData.instance().getGold());
		assertEquals(top - 1, UserData.instance().getSelectCar());
	}

	@Test
	public void modShopUpgradesAPartOnceOrOffersGold() {
		open();
		CarInfo car = GameConfig.instance().getCarInfo(0);
		// The gold covers part 2's upgrade plus 500, so the upgrade leaves 500, which is not
		// enough for part 0.
		UserData.instance().addGold(car.getUpgradeCost(2) + 500);
		tap(86, 437);
		assertTrue(h.runUntil(XGSUpgrade.class, 2000) instanceof XGSUpgrade);
		assertEquals(JPCTCarView3D.UPGRADE_MODE, garage().getViewMode());
		// (72, 27) is the top-left back button: here it leaves the mod shop, and on home it asks
		// before leaving.
		tap(72, 27);
		assertTrue(h.runUntil(XGSHome.class, 2000) instanceof XGSHome);
		assertEquals(JPCTCarView3D.VIEW_MODE, garage().getViewMode());

		// Returning home restarts the delay before input, so 1200 ms passes before the shop is
		// entered again.
		h.run(1200);
		tap(86, 437);
		XGSUpgrade shop = (XGSUpgrade) h.runUntil(XGSUpgrade.class, 2000);
		// Part rows sit at x 763: y 246 selects part 2 and y 106 part 0, and y 440 is the upgrade
		// button.
		tap(763, 246);
		assertEquals(2, shop.part);
		tap(763, 440);
		assertEquals(500, UserData.instance().getGold());
		assertEquals(1, car.getCurrentLevel(2));
		// part 0 costs more than the gold left
		tap(763, 106);
		tap(763, 440);
		RemindBuyGoldLayer remind = layer(shop, RemindBuyGoldLayer.class);
		// The reminder keeps a reference to the shop that opened it.
		assertSame(shop, remind.upGrade_parentLayer);
		assertEquals(500, UserData.instance().getGold());
		assertEquals(0, car.getCurrentLevel(0));
	}

	@Test
	public void freeViewOrbitsTheCarAndBackReturnsHome() {
		open();
		tap(441, 249);
		assertTrue(h.runUntil(XGSFreeView.class, 2000) instanceof XGSFreeView);
		JPCTCarView3D garage = garage();
		assertEquals(JPCTCarView3D.FREE_MODE, garage.getViewMode());
		// angle_x is the garage's yaw, and a 200-pixel drag to the right must lower it by more
		// than 20.
		float yaw = (Float) field(garage, "angle_x");
		h.drag(300, 250, 500, 250);
		assertTrue((Float) field(garage, "angle_x") < yaw - 20);
		h.back();
		// Back leaves free mode at once and returns to the same XGSHome, which needs 500 ms before
		// it takes taps again.
		assertEquals(JPCTCarView3D.VIEW_MODE, garage.getViewMode());
		assertSame(home, h.state());
		h.run(500);
		tap(775, 240);
		assertEquals(1, home.select_car_id);
	}

	@Test
	public void goldPackAnswersUnpaid() {
		open();
		UserData.instance().addGold(100);
		// the gold bar shows while a locked car is selected
		tap(775, 240);
		// (783, 27) opens the gold shop. Pack 2, tapped while unpaid, must toast the failure text
		// and leave both the gold and the layer in place.
		tap(783, 27);
		BuyGoldLayer shop = layer(home, BuyGoldLayer.class);
		h.run(300);
		tap(((XButton[]) field(shop, "btn_buy"))[2]);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(100, UserData.instance().getGold());
		assertNotNull(shop.getXGS());
	}

	@Test
	public void flashSaleShowsUnderItsGateAndSells() {
		launch();
		// RACER_SIM_MANAGE is set between launch and start, before home is built, so the
		// flash-sale button at (561, 36) is there.
		ConfigUtils.RACER_SIM_MANAGE = true;
		start();
		int missiles = UserData.instance().getItemCount(0);
		tap(561, 36);
		Sale01Gift sale = layer(home, Sale01Gift.class);
		h.run(300);
		tap((XButton) field(sale, "btn_buy"));
		assertEquals(missiles, UserData.instance().getItemCount(0));
		assertNotNull(sale.getXGS());
		unpaid = payingBilling();
		tap((XButton) field(sale, "btn_buy"));
		// A paid sale adds 5 of item 0, clears the gift01 flag and hides the sale's button.
		assertEquals(missiles + 5, UserData.instance().getItemCount(0));
		assertFalse(UserData.instance().isGift01());
		assertFalse(home.btn_01.getVisible());
	}

	@Test
	public void backAsksBeforeLeavingForTheCover() {
		open();
		tap(72, 27);
		// While the leave dialog is open, the next-car tap must not change the selection.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// no input while the question is open
		tap(775, 240);
		assertEquals(0, home.select_car_id);
		// Declining closes the dialog, and taps work again.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		tap(775, 240);
		assertEquals(1, home.select_car_id);
		// The system back asks again in a new dialog, and confirming it leads to the cover.
		h.back();
		assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(h.runUntil(XGSCover.class, 3000) instanceof XGSCover);
	}
}
