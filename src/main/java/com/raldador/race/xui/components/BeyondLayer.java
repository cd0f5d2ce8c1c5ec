/*
 * Outside this package the layer is made only through create, which checks the stored score
 * against the world ranking and returns null when there is nothing to show. init lays a mask, a
 * centred panel with the passed count and new rank, and one close button in a button group. Any
 * action from that group swaps this layer for a SummaryLayer built from the same result.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.RankManager;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.ScreenManager;

/**
 * Shows how many players the race's score passed in the world ranking; closing it shows the
 * SummaryLayer.
 */
public class BeyondLayer extends ComponentBase implements XActionListener {
	GameResult result;
	int passed;
	int rank;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;

	BeyondLayer(GameResult result, int passed, int rank) {
		this.result = result;
		this.passed = passed;
		this.rank = rank;
		init();
	}

	/**
	 * Null unless the race moved the world rank. The race has already stored its score; it counted
	 * only if it beat the level's best, by the difference.
	 */
	public static BeyondLayer create(GameResult result) {
		UserData data = UserData.instance();
		// Nothing to show when the race did not beat the old best, or when the level's stored
		// score is not this race's score.
		if (result.score <= result.best_before || data.getLevelScore(result.level) != result.score) {
			return null;
		}
		// The total before the race has the old best in place of the new score: total 5000, score
		// 1200, old best 900 gives getRank(4700).
		int before = RankManager.getRank(data.getTotalScore() - result.score + result.best_before);
		int after = RankManager.getRank(data.getTotalScore());
		// passed is the fall in rank number: 40 before and 25 after gives passed 15, rank 25; an
		// equal or higher number gives null.
		return after < before ? new BeyondLayer(result, before - after, after) : null;
	}

	@Override
	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		SummaryLayer.addMask(this);
		XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_CHAOYUE_BG);
		bg.setPos(cx, cy);
		addChild(bg);
		XLabel text = new XLabel("超越了 " + passed + " 名玩家\n世界排名：第 " + rank + " 名", 26, 3);
		text.setPos(cx, cy);
		addChild(text);
		btn_close = SummaryLayer.addButton(this, buttons, ResDefine.Common.X_CLOSE_BTN, cx + 220, cy - 130);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Taken before removeFromParent, so the SummaryLayer goes to the state this layer was in.
		XGSGameStateBase xgs = getXGS();
		removeFromParent();
		xgs.addComponent(new SummaryLayer(result));
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Every touch stops here, used by a button or not.
		buttons.handleEvent(e);
		return true;
	}

	@Override
	public void cycle(float t) {
		buttons.cycle();
	}
}
