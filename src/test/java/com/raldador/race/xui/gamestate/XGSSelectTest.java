package com.raldador.race.xui.gamestate;

import static com.raldador.race.GameHost.field;
import static com.raldador.race.GameHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import a5game.common.XButton;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.SelectBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XGSSelectTest {
	// level cells (220 wide) centre at x 207, 427, 647, y 240 + the bar's 16; back (150x60) at (-3,-3)
	static final int CELL1 = 207, CELL2 = 427, CELL_Y = 256, BACK_X = 70, BACK_Y = 25;
	GameHost h;

	@After
	public void close() {
		h.close();
	}

	/** Launches the game and opens HomeView as the cover does; a taught player lands on XGSHome. */
	static GameHost home(boolean taught) {
		GameHost h = GameHost.launch();
		h.runUntil(XGSCover.class, 15000);
		if (taught) UserData.instance().setGameTeach(8);
		RaceActivity.getInstance().changeGameState(new HomeView());
		h.runUntil(taught ? XGSHome.class : XGSSelect.class, 15000);
		return h;
	}

	/** Posts a message to HomeView as the home buttons do; returns the screen it opens. */
	static XGSGameStateBase open(GameHost h, int msg, Class<?> state) {
		h.state().getGSV().postMessage(msg);
		return h.runUntil(state, 3000);
	}

	/** The level select's page has slid in: level cells i, i + 1, i + 2 stand in their slots. */
	static boolean page(GameHost h, XGSSelect s, int i) {
		return h.until(() -> s.select_bar.getChildForTeach(i).getPosX() == CELL1
				&& s.select_bar.getChildForTeach(i + 1).getPosX() == CELL2
				&& s.select_bar.getChildForTeach(i + 2).getPosX() == CELL2 + 220, 3000);
	}

	/** The texts of the labels under a node, depth first. */
	static List<String> texts(XNode n) {
		List<String> out = new ArrayList<>();
		if (n instanceof XLabel) out.add(((XLabel) n).getString());
		if (n instanceof XLabelAtlas) out.add((String) field(n, "text"));
		if (n.getChildren() != null) for (XNode c : n.getChildren()) out.addAll(texts(c));
		return out;
	}

	@Test
	public void selectPagesOpensALevelAndGoesHome() {
		h = home(true);
		XGSSelect s = (XGSSelect) open(h, 16777219, XGSSelect.class);
		assertTrue(page(h, s, 0));
		h.drag(600, CELL_Y, 300, CELL_Y);
		assertTrue(page(h, s, 3));
		// the arrows (64x96) at the left and right edges, centred on y 240
		h.tap(822, 240);
		assertTrue(page(h, s, 6));
		h.tap(32, 240);
		assertTrue(page(h, s, 3));
		h.drag(300, CELL_Y, 600, CELL_Y);
		assertTrue(page(h, s, 0));
		// level 2 is locked until level 1 has 3 stars
		h.tap(CELL2, CELL_Y);
		assertTrue(h.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000));
		assertEquals("本关卡尚未解锁", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		h.tap(CELL1, CELL_Y);
		assertTrue(h.runUntil(XGSCharge.class, 2000) instanceof XGSCharge);
		h.back();
		assertTrue(h.until(() -> h.state() == s, 2000));
		h.tap(BACK_X, BACK_Y);
		assertTrue(h.runUntil(XGSHome.class, 2000) instanceof XGSHome);
	}

	@Test
	public void aShortLastPageSlidesInItsOneCell() {
		h = home(true);
		// nine perfect levels of ten open the last page, which holds level 10 alone
		for (int i = 0; i < 9; i++) UserData.instance().setLevelStar(i, 3);
		XGSSelect s = (XGSSelect) open(h, 16777219, XGSSelect.class);
		assertTrue(h.until(() -> s.select_bar.getChildForTeach(9).getPosX() == CELL1, 3000));
	}

	@Test
	public void firstVisitTeachMaskLetsOnlyTheFirstCellTakeATap() {
		h = home(false);
		XGSSelect s = (XGSSelect) h.state();
		SelectBar bar = s.select_bar;
		assertTrue(h.until(() -> s.parent.isCompleteLoaded(), 20000));
		// tips 20 first: a tap closes it and the mask comes
		for (int i = 0; i < 10 && s.teachLayer == null; i++) h.tap(427, 40);
		assertTrue(page(h, s, 0));
		h.run(300);
		// the mask dims the locked level 2 but not level 1, drawn above it (same image, same spot)
		Bitmap shot = h.screen();
		assertTrue((shot.getPixel(CELL2 + 60, CELL_Y + 60) & 0xff) < (shot.getPixel(CELL1 + 60, CELL_Y + 60) & 0xff));
		h.back();
		h.drag(600, CELL_Y, 300, CELL_Y);
		h.tap(CELL2, CELL_Y);
		h.tap(CELL1, CELL_Y);
		assertTrue(h.until(() -> view() instanceof GameView, 3000));
		assertTrue(UserData.instance().isGameTeach(8));
		// Back, the swipe and the tap on level 2 before reached nothing
		assertFalse(bar.hasPre());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void goldLevelTakesATicketOrOpensTheTicketTips() {
		h = home(true);
		UserData d = UserData.instance();
		d.setLevelStar(0, 3);
		d.setLevelStar(1, 1);
		d.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 0);
		d.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, System.currentTimeMillis() + 7200000);
		XGSSelect s = (XGSSelect) open(h, 16777219, XGSSelect.class);
		assertTrue(page(h, s, 0));
		h.tap(CELL2, CELL_Y);
		assertTrue(h.until(() -> !s.components.isEmpty(), 2000));
		GoldTicketTips tips = (GoldTicketTips) s.components.get(0);
		assertTrue(((String) field(field(tips, "label_time"), "text")).startsWith("01:59:"));
		h.run(300);
		// buy 4 tickets (at the panel's bottom right): billing answers unpaid
		h.tap((XButton) field(tips, "btn_buy"));
		assertTrue(h.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 2000));
		assertEquals(0, d.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertTrue(s.components.contains(tips));
		// close (at the panel's top right)
		h.tap((XButton) field(tips, "btn_close"));
		assertTrue(h.until(() -> s.components.isEmpty(), 2000));
		assertTrue(h.state() == s);
		d.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 1);
		h.tap(CELL2, CELL_Y);
		assertTrue(h.until(() -> view() instanceof GameView, 3000));
		assertEquals(0, d.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertEquals(1, d.getCurrentLevel());
	}
}
