package com.raldador.race.xui.components;

import static com.raldador.race.GameHost.field;
import static com.raldador.race.GameHost.payingBilling;
import static com.raldador.race.GameHost.setField;
import static com.raldador.race.GameHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a5game.common.XButton;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;

import android.os.Message;

import com.raldador.race.GameHost;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.RankManager;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.gamestate.XGSCombat;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGame;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A race's result through GameView's message 1: gold ×10 offer, rank beyond, summary, story. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultLayersTest {
	GameHost h;
	GameView game;
	UserData data;

	@After
	public void close() {
		h.close();
	}

	/** Launches the game and starts the race of a level as the level select does. */
	private void race(int level) {
		h = GameHost.launch();
		h.runUntil(XGSCover.class, 10000);
		data = UserData.instance();
		data.setCurrentLevel(level);
		game = new GameView();
		RaceActivity.getInstance().changeGameState(game);
		h.runUntil(XGSGame.class, 15000);
	}

	/** A race's end as JPCTGameView3D makes it: a career result saved, then message 1 posted. */
	private GameResult finish(int level, int rank, int stars, int gold, int score, long time) {
		GameResult r = new GameResult();
		r.level = level;
		r.rank = rank;
		r.win = stars > 0;
		r.stars = stars;
		r.gold = gold;
		r.score = score;
		r.time = time;
		if (level < 1000) {
			r.best_before = data.getLevelScore(level);
			data.setLevelStar(level, stars);
			data.setLevelScore(level, score);
			data.addGold(gold);
			data.save();
		}
		Object before = top();
		game.postMessage(Message.obtain(null, 1, r));
		assertTrue(h.until(() -> top() != before));
		return r;
	}

	/** The newest layer on the race screen. */
	@SuppressWarnings("unchecked")
	private ComponentBase top() {
		for (ComponentBase c : new Vector<ComponentBase>((Vector<ComponentBase>) field(h.state(), "components"))) {
			if (c.getXGS() != null) return c;
		}
		return null;
	}

	@Test
	public void goldOfferBuyIsUnpaidAndCloseShowsRankBeyondThenSummary() {
		race(2);
		int gold = data.getGold();
		finish(2, 1, 3, 120, 400, 80000);
		GoldTimes10 offer = (GoldTimes10) top();
		h.tap(offer.btn_buy);
		assertTrue(h.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(gold + 120, data.getGold());
		assertTrue(top() == offer);
		h.tap(offer.btn_close);
		assertTrue(h.until(() -> top() instanceof BeyondLayer));
		h.tap(((BeyondLayer) top()).btn_close);
		assertTrue(h.until(() -> top() instanceof SummaryLayer));
		assertEquals(gold + 120, data.getGold());
	}

	@Test
	public void goldOfferPaidAddsTheGoldOnceThenSummary() {
		race(2);
		Object sdk = payingBilling();
		try {
			// an earlier, better race: this one moves no rank
			data.setLevelScore(2, 400);
			int gold = data.getGold();
			finish(2, 2, 2, 80, 300, 90000);
			h.tap(((GoldTimes10) top()).btn_buy);
			assertTrue(h.until(() -> top() instanceof SummaryLayer));
			h.run(300);
			assertEquals(gold + 80 * 10, data.getGold());
		} finally {
			setField(RaldadorPay.getInstance(), "pay", sdk);
		}
	}

	@Test
	public void rankBeyondShowsPlayersPassedOnlyWhenTheBestScoreRises() {
		race(2);
		int before = RankManager.getRank(data.getTotalScore());
		finish(2, 3, 1, 0, 200, 100000);
		int after = RankManager.getRank(data.getTotalScore());
		assertTrue(after < before);
		assertTrue(texts(top()).contains("超越了 " + (before - after) + " 名玩家"));
		h.tap(((BeyondLayer) top()).btn_close);
		assertTrue(h.until(() -> top() instanceof SummaryLayer));
		// a worse race keeps the best score: the rank stays and the summary comes at once
		finish(2, 4, 0, 0, 100, 100000);
		assertTrue(top() instanceof SummaryLayer);
		// a better one counts by what it adds to the best
		finish(2, 2, 2, 0, 300, 100000);
		int passed = RankManager.getRank(data.getTotalScore() - 100) - RankManager.getRank(data.getTotalScore());
		assertTrue(texts(top()).contains("超越了 " + passed + " 名玩家"));
	}

	@Test
	public void summaryShowsTheRaceOneFreeBoxAndRetryStartsANewRace() {
		race(2);
		data.setLevelScore(2, 400);
		assertEquals("", data.getUserInfo().getUserName());
		finish(2, 2, 2, 0, 300, 95230);
		SummaryLayer s = (SummaryLayer) top();
		String shown = texts(s);
		for (String v : new String[] { "2", UICV.formatTime(95.23f), "0", "300" }) {
			assertTrue(v, shown.contains("|" + v + "|"));
		}
		assertTrue(h.until(() -> (int) field(s.stars, "am_index") == 2));
		// the first level finished gives the player a name and an avatar (the world ranking unlocks)
		assertFalse(data.getUserInfo().getUserName().isEmpty());
		assertTrue(data.getUserInfo().getAvatar() < ResDefine.RankView.RANK_TX.length);

		int worth = worth();
		h.tap(s.boxes.buttons.getButtonAtIdx(0));
		h.tap(s.boxes.buttons.getButtonAtIdx(0));
		assertTrue(s.boxes.treasure_list.get(0).box_open.getVisible());
		int gain = worth() - worth;
		assertTrue("" + gain, gain == 500 || gain == 2000 || gain == 1);
		// a second box is not free: a gift pack is offered for it
		h.tap(s.boxes.buttons.getButtonAtIdx(1));
		assertTrue(h.until(() -> top() instanceof GiftPackageLayer));
		assertEquals(worth + gain, worth());
		XButton close = (XButton) field(top(), "btn_close");
		// it pops in with its buttons off
		assertTrue(h.until(() -> close.getStatus() == XButton.S_NORAML));
		h.tap(close);
		assertTrue(h.until(() -> top() == s));

		Object old = view();
		h.tap(s.btn_retry);
		assertTrue(h.until(() -> view() != old && view() instanceof GameView));
		assertEquals(2, data.getCurrentLevel());
	}

	/** Gold plus items: what the boxes can give. */
	private int worth() {
		return data.getGold() + data.getItemCount(0) + data.getItemCount(1) + data.getItemCount(2);
	}

	@Test
	public void summaryNextStartsTheNextLevelOnlyWhenUnlockedAndHomeGoesHome() {
		race(2);
		finish(2, 1, 3, 0, 400, 80000);
		h.tap(((BeyondLayer) top()).btn_close);
		assertTrue(h.until(() -> top() instanceof SummaryLayer));
		Object old = view();
		h.tap(((SummaryLayer) top()).btn_next);
		assertTrue(h.until(() -> view() != old && view() instanceof GameView));
		assertEquals(3, data.getCurrentLevel());
		h.runUntil(XGSGame.class, 15000);
		game = (GameView) view();
		// two stars leave the next level locked: next goes home, as home does
		finish(3, 1, 2, 0, 700, 80000);
		h.tap(((BeyondLayer) top()).btn_close);
		assertTrue(h.until(() -> top() instanceof SummaryLayer));
		h.tap(((SummaryLayer) top()).btn_next);
		assertTrue(h.until(() -> view() instanceof HomeView));
	}

	@Test
	public void firstWinOfLevelZeroShowsItsStoryFirst() {
		race(0);
		finish(0, 1, 3, 0, 400, 120000);
		StoryLayer story = (StoryLayer) top();
		assertTrue(data.isGameTeach(15));
		h.tap(story.btn_pass);
		assertTrue(h.until(() -> top() instanceof BeyondLayer));
		// told once, and an equal score moves no rank: the next win goes straight to the summary
		finish(0, 1, 3, 0, 400, 110000);
		assertTrue(top() instanceof SummaryLayer);
	}

	@Test
	public void championshipKeepsTheBestTimeAndHomeGoesToIt() {
		race(1000);
		// a returning player, past the intro
		data.setGameTeach(8);
		finish(1000, 1, 3, 0, 400, 90000);
		assertTrue(top() instanceof SummaryLayer);
		assertEquals(90000, data.getCombatVsResult(0));
		finish(1000, 2, 2, 0, 300, 95000);
		assertEquals(90000, data.getCombatVsResult(0));
		finish(1000, 1, 3, 0, 400, 85000);
		assertEquals(85000, data.getCombatVsResult(0));
		// home leads back to the championship screen
		h.tap(((SummaryLayer) top()).btn_home);
		assertTrue(h.until(() -> view() instanceof HomeView));
		assertTrue(h.runUntil(XGSCombat.class, 15000) instanceof XGSCombat);
	}

	/** The texts and digits a layer shows, each between bars. */
	private static String texts(XNode n) {
		StringBuilder b = new StringBuilder("|");
		if (n instanceof XLabelAtlas) b.append(field(n, "text")).append('|');
		else if (n instanceof XLabel) b.append(((XLabel) n).getString()).append('|');
		for (XNode c : n.getChildren()) b.append(texts(c));
		return b.toString();
	}
}
