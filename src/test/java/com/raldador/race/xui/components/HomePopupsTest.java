/*
 * Reaches the home screen through the cover's start, with the save prepared by a Consumer, then
 * opens each pop-up by screen taps. Each layer is found among the state's components through
 * GameHost.layer and checked together with UserData. SEEN marks the lucky-draw tutorial seen and
 * today's login claimed, so neither pop-up opens by itself. purse and assertGiven compare gold and
 * the three item counts before and after draws; the fortune wheel test also starts a StubServer on
 * port 18080.
 */
package com.raldador.race.xui.components;

import static com.raldador.race.GameHost.field;
import static com.raldador.race.GameHost.layer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.motion.XLabel;
import a5game.motion.XNode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.race.GameHost;
import com.raldador.race.ad.OppoAd;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.RankManager;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSSelect;
import com.raldador.stubserver.StubServer;
import com.raldador.tools.UIHelper;

import java.net.BindException;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pop-up layers of the home screen (and the rank layer of the level select), opened as the screens open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePopupsTest {
	/** A returning player who saw the lucky-draw tutorial and has claimed today's login award. */
	static final Consumer<UserData> SEEN = u -> {
		// Teach step 9 is the lucky-draw tutorial, and setDailyLastTime records today's login
		// award as claimed.
		u.setGameTeach(9);
		u.setDailyLastTime();
	};
	GameHost h;
	StubServer server;

	@After
	public void close() {
		h.close();
		// Only the fortune wheel test creates a server, so it may be null here.
		if (server != null) server.stop();
	}

	@Test
	public void dailyLoginGivesTheDaysAwardOncePerDay() {
		XGSHome home = home(u -> {
			// Today's award is unclaimed here, so the daily layer opens; the two addDays make it
			// day 3.
			u.setGameTeach(9);
			u.addDays();
			u.addDays();
		});
		UserData u = UserData.instance();
		DailyLoginLayer daily = layer(home, DailyLoginLayer.class);
		int gold = u.getGold();
		h.tap(427, 448);
		// day 3 of the first week: list 1 gives 2000 gold
		assertTrue(h.until(() -> u.getGold() == gold + 2000));
		// The congratulation dialog is attached once the award is given.
		assertNotNull(daily.congr_d.getParent());
		assertEquals(3, u.getTotalDays());
		assertTrue(h.until(() -> layer(home, DailyLoginLayer.class) == null));
		// A new home screen on the same day does not offer the award again.
		assertNull(layer(again(), DailyLoginLayer.class));
		// a later day in the second week (day 10): list 2 gives 3000 gold
		for (int i = 0; i < 6; i++) u.addDays();
		// Six more days give 3 + 6 = 9; removing GET_NEXTDAY_KEY and reloading makes today
		// unclaimed, so the claim is day 10.
		RuntimeEnvironment.getApplication().getSharedPreferences("race_save.dat", Context.MODE_PRIVATE).edit()
				.remove(ResDefine.Config.GET_NEXTDAY_KEY).commit();
		u.load();
		assertNotNull(layer(again(), DailyLoginLayer.class));
		int gold2 = u.getGold();
		h.tap(427, 448);
		assertTrue(h.until(() -> u.getGold() == gold2 + 3000));
	}

	@Test
	public void freeDrawNeedsTheAdClickedThenGivesAPrizeAndRestartsItsTimer() {
		XGSHome home = home(SEEN);
		UserData u = UserData.instance();
		// The red point is shown while the free draw is available.
		assertTrue(((XNode) field(home, "red_point_luck")).getVisible());
		LuckyLayer lucky = lucky(home);
		int[] before = purse();
		h.tap(277, 401);
		assertTrue(h.until(this::adShown));
		// the ad's close mark, in its top right corner
		h.tap(830, 24);
		// Closing the ad without clicking it shows the AD_LAB toast, gives no prize and keeps the
		// free draw available.
		assertTrue(h.until(() -> Common.AD_LAB.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(adShown());
		assertNull(won(lucky));
		assertTrue(UIHelper.luckFreeEnable());
		// The time is read before the draw, so the next free time can be bounded from below.
		long now = System.currentTimeMillis();
		h.tap(277, 401);
		assertTrue(h.until(this::adShown));
		// A tap in the middle of the ad counts as a click and lets the draw go ahead.
		h.tap(427, 240);
		assertTrue(h.until(() -> won(lucky) != null));
		assertFalse(adShown());
		assertEquals(1, won(lucky).size());
		assertGiven(before, 0, won(lucky));
		// The free-draw timer is pushed at least LUCK_TIME_INTERVAL past the draw.
		assertTrue(u.getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) >= now + ResDefine.BaseRes.LUCK_TIME_INTERVAL);
		// the countdown of a newly opened layer starts from the free-draw timer
		assertTrue(new LuckyLayer(null).getTime().startsWith("01:59"));
		// With a result showing, this tap dismisses it; the free button is then replaced by the
		// countdown.
		h.tap(427, 401);
		assertTrue(h.until(() -> lucky.btn_count_down.getVisible() && !lucky.luck_free_btn.getVisible()));
		// The close mark at (712,99); the red point goes out because the free draw is used.
		h.tap(712, 99);
		assertTrue(h.until(() -> layer(home, LuckyLayer.class) == null));
		assertFalse(((XNode) field(home, "red_point_luck")).getVisible());
	}

	@Test
	public void paidDrawsSpendTheirGoldAndOnlyPaidOnesCountAsPicks() {
		XGSHome home = home(SEEN.andThen(u -> {
			u.setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1);
			// one pick short of the car prize
			u.setCountValue(ResDefine.STORE.LUCK_TIME, 19);
			// This sets gold to exactly 7000 + 26800 = 33800, so the two draws spend all of it.
			u.addGold(7000 + 26800 - u.getGold());
		}));
		UserData u = UserData.instance();
		LuckyLayer lucky = lucky(home);
		int[] before = purse();
		h.tap(427, 401);
		assertTrue(h.until(() -> won(lucky) != null));
		assertEquals(1, won(lucky).size());
		// A car prize has item type -(car + 2), so -type - 2 gives the index of the car it
		// unlocks.
		assertTrue(u.isCarUnlocked(-won(lucky).get(0).getItemType() - 2));
		assertGiven(before, 7000, won(lucky));
		h.tap(427, 401);
		// Tapping the middle button again dismisses the result.
		assertTrue(h.until(() -> won(lucky) == null));
		before = purse();
		// The right button draws four prizes for 26800 and adds four picks: 20 + 4 = 24.
		h.tap(577, 401);
		assertTrue(h.until(() -> won(lucky) != null));
		assertEquals(4, won(lucky).size());
		assertGiven(before, 26800, won(lucky));
		assertEquals(24, u.getCountValue(ResDefine.STORE.LUCK_TIME));
		h.tap(427, 401);
		// With 0 gold, the middle button opens RemindBuyGoldLayer, draws nothing and adds no pick.
		u.addGold(-u.getGold());
		h.tap(427, 401);
		assertTrue(h.until(() -> layer(home, RemindBuyGoldLayer.class) != null));
		assertNull(won(lucky));
		assertEquals(24, lucky.getPickCount());
	}

	@Test
	public void tipPageLeadsToTheTutorialDraw() {
		// Only today's login is claimed; teach step 9 is unset, so the tip page opens.
		XGSHome home = home(u -> u.setDailyLastTime());
		assertNotNull(layer(home, StoryLayer.class));
		h.run(1500);
		h.tap(427, 300);
		assertTrue(h.until(() -> layer(home, StoryLayer.class) == null && field(home, "teach") != null));
		LuckyLayer lucky = lucky(home);
		int[] before = purse();
		h.tap(277, 401);
		// the tutorial draw gives the first prize of the table, with no ad
		assertTrue(h.until(() -> won(lucky) != null));
		// The tutorial draw gives prize 0 for no gold.
		assertEquals(0, won(lucky).get(0).getId());
		assertGiven(before, 0, won(lucky));
		assertTrue(UserData.instance().isGameTeach(9));
		// The tutorial draw uses up today's free draw.
		assertFalse(UIHelper.luckFreeEnable());
	}

	@Test
	public void storyPagesAdvanceByTapAndSkipEndsThem() {
		home(SEEN);
		// Level 0 with no stored score opens with its two-page story.
		UserData.instance().setCurrentLevel(0);
		RaceActivity.getInstance().changeGameState(new GameView());
		XGSGameStateBase game = h.runUntil(XGSGame.class, 15000);
		StoryLayer story = layer(game, StoryLayer.class);
		assertEquals(2, story.story_script.size());
		h.run(1500);
		h.tap(427, 300);
		assertTrue(h.until(() -> story.story_script.size() == 1));
		// the next page is typed out in full
		assertTrue(h.until(() -> story.page.content.equals(((XLabel) field(story.dialog, "text")).getString())));
		Object race = field(h.gl, "view");
		assertFalse((Boolean) field(race, "storyDone"));
		// The skip at (779,30) removes the story and sets storyDone on the race view.
		h.tap(779, 30);
		assertTrue(h.until(() -> layer(game, StoryLayer.class) == null));
		assertTrue((Boolean) field(race, "storyDone"));
	}

	@Test
	public void finishedAchievementIsClaimedOnce() {
		// One count on achievement 0 finishes it; claiming it gives 2000 gold.
		XGSHome home = home(SEEN.andThen(u -> u.addAchiStatistics(0, 1)));
		UserData u = UserData.instance();
		h.tap(198, 27);
		assertTrue(h.until(() -> layer(home, AchiLayer.class) != null));
		AchiLayer achi = layer(home, AchiLayer.class);
		h.run(300);
		int gold = u.getGold();
		h.tap(208, 364);
		assertTrue(h.until(() -> u.getGold() == gold + 2000));
		assertNotNull(achi.congr_d.getParent());
		// A second tap on the same cell gives nothing more.
		h.tap(208, 364);
		h.run(300);
		assertEquals(gold + 2000, u.getGold());
		assertFalse(u.hasAchiNotAccept());
		h.tap(752, 75);
		assertTrue(h.until(() -> layer(home, AchiLayer.class) == null));
		// On close, the home's money label shows the new gold.
		assertEquals("" + u.getGold(), field(field(home, "jidi_numMoney"), "text"));
	}

	@Test
	public void achievementStripKeepsItsScrollAfterAClaim() {
		XGSHome home = home(SEEN.andThen(u -> {
			// Ten finished achievements fill the strip enough to scroll it.
			for (int i = 0; i < 10; i++) u.addAchiStatistics(i, 100000);
		}));
		h.tap(198, 27);
		assertTrue(h.until(() -> layer(home, AchiLayer.class) != null));
		AchiLayer achi = layer(home, AchiLayer.class);
		h.run(400);
		// A drag 230 px to the left; after the claim the first cell must still be within 0.5 px of
		// where the scroll left it.
		h.drag(650, 250, 420, 250);
		h.run(500);
		float x = ((AchiCell[]) field(achi.achi_box, "achi_arr"))[0].getPosX();
		h.tap(208, 364);
		h.run(300);
		assertEquals(x, ((AchiCell[]) field(achi.achi_box, "achi_arr"))[0].getPosX(), 0.5f);
	}

	@Test
	public void rankButtonOpensTheRankingOnceTheNameIsSet() {
		home(SEEN);
		UserData u = UserData.instance();
		// The button at (792,445) leads to the level select, where (776,27) is the rank button.
		h.tap(792, 445);
		XGSGameStateBase select = h.runUntil(XGSSelect.class, 5000);
		h.run(1000);
		h.tap(776, 27);
		assertTrue(h.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第一关通过后解锁", shadowOf(locked).getMessage().toString());
		// Before level 0 has a score, the rank button only shows this dialog, which is closed
		// through its negative button.
		locked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(layer(select, RankLayer.class));
		u.setUserName("车手");
		u.setLevelScore(0, 10000);
		h.tap(776, 27);
		assertTrue(h.until(() -> layer(select, RankLayer.class) != null));
		RankLayer rank = layer(select, RankLayer.class);
		// The list holds 21 ranks, from ten above to ten below the player's, with the player at
		// index 10; with r = 50 that is ranks 40..60.
		int r = RankManager.getRank(u.getTotalScore());
		assertEquals(r, rank.current_user.getRank());
		assertEquals("车手", rank.current_user.getUserName());
		assertEquals(u.getTotalScore(), rank.current_user.getReputation());
		assertEquals(21, rank.user_list.size());
		for (int i = 0; i < 21; i++) assertEquals(r - 10 + i, rank.user_list.get(i).getRank());
		assertSame(rank.current_user, rank.user_list.get(10));
	}

	@Test
	public void fortuneWheelPrizeReachesThePlayer() throws Exception {
		server = new StubServer();
		// A failed bind is retried every 200 ms; the 51st failure is rethrown.
		for (int i = 0;; i++) {
			try {
				server.start(18080);
				break;
			} catch (BindException e) {
				if (i == 50) throw e;
				Thread.sleep(200);
			}
		}
		XGSHome home = home(SEEN);
		UserData u = UserData.instance();
		int[] before = purse();
		// The wheel button at (40,150) opens a Dialog.
		h.tap(40, 150);
		assertTrue(h.until(() -> ShadowDialog.getLatestDialog() != null));
		Dialog wheel = ShadowDialog.getLatestDialog();
		// In the page's layout, the last child is the spin button and the one before it is the
		// result text.
		LinearLayout page = (LinearLayout) ((ViewGroup) wheel.findViewById(android.R.id.content)).getChildAt(0);
		TextView result = (TextView) page.getChildAt(page.getChildCount() - 2);
		((Button) page.getChildAt(page.getChildCount() - 1)).performClick();
		assertTrue(h.until(() -> result.getText().length() > 0));
		assertTrue(result.getText().toString().startsWith("恭喜获得"));
		int[] after = purse();
		int gained = 0;
		// signum counts how many of the four purse entries rose: exactly one prize was given.
		for (int i = 0; i < 4; i++) gained += Integer.signum(after[i] - before[i]);
		assertEquals(1, gained);
		assertTrue(h.until(() -> ("" + u.getGold()).equals(field(field(home, "jidi_numMoney"), "text"))));
	}

	/** Reaches XGSHome by the cover's start as a returning player set up by prep. */
	XGSHome home(Consumer<UserData> prep) {
		// The ad flags are static, so they are reset before each launch.
		OppoAd.oppoAdShow = OppoAd.oppoAdClick = false;
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 10000);
		UserData u = UserData.instance();
		// the second load reads the first launch as done
		u.load();
		// Step 8 is marked done and combat_b_open is cleared, so the cover's start opens the home
		// screen.
		u.setGameTeach(8);
		u.combat_b_open = false;
		prep.accept(u);
		// Saved before the tap, so the home screen reads the prepared state.
		u.save();
		h.run(300);
		h.tap(427, 360);
		XGSHome home = (XGSHome) h.runUntil(XGSHome.class, 15000);
		// 1200 ms of game time pass before the home screen is handed to the test.
		h.run(1200);
		return home;
	}

	/** Taps the lucky-draw button and waits for the layer to slide in. */
	LuckyLayer lucky(XGSHome home) {
		h.tap(324, 27);
		assertTrue(h.until(() -> layer(home, LuckyLayer.class) != null));
		// A 600 ms wait lets the layer finish sliding in.
		h.run(600);
		return layer(home, LuckyLayer.class);
	}

	/** Whether an ad is up: the last container OppoAd added to the window holds the stand-in's ad. */
	boolean adShown() {
		ViewGroup content = h.activity.findViewById(android.R.id.content);
		// The ad counts as shown when the content view holds more than one child and the last one
		// it added is not empty.
		return content.getChildCount() > 1 && ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildCount() > 0;
	}

	/** Opens a new home screen as HomeView does. */
	XGSHome again() {
		h.state().getGSV().postMessage(16777218);
		h.run(1500);
		return (XGSHome) h.state();
	}

	@SuppressWarnings("unchecked")
	static List<AwardInfo> won(LuckyLayer l) {
		// The tests read null here as no result showing.
		return (List<AwardInfo>) field(l.luck_items_box, "won");
	}

	/** Gold and the three item counts. */
	static int[] purse() {
		UserData u = UserData.instance();
		return new int[] { u.getGold(), u.getItemCount(0), u.getItemCount(1), u.getItemCount(2) };
	}

	/** The purse is before's less the gold spent, plus the gold and items won (cars aside). */
	static void assertGiven(int[] before, int spent, List<AwardInfo> prizes) {
		// The before array itself is changed, so a caller must take a new purse before the next
		// check.
		before[0] -= spent;
		for (AwardInfo a : prizes) {
			// Type -1 is gold and types 0..2 are items, so type + 1 gives the purse index; types
			// below -1 are cars and are skipped. For example, type -1 with a count of 500 adds 500
			// to before[0].
			if (a.getItemType() >= -1) before[a.getItemType() + 1] += a.getCount();
		}
		assertArrayEquals(before, purse());
	}
}
