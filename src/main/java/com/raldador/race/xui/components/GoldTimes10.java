package com.raldador.race.xui.components;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.ScreenManager;

/**
 * Offers ten times the race's gold for fee 7. The race has already given the gold once, so a
 * payment adds nine times more here (RaldadorPay credits nothing for fee 7). Then BeyondLayer or
 * SummaryLayer follows.
 */
public class GoldTimes10 extends ComponentBase implements XActionListener, RaldaDorPayCallback {
	GameResult result;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_buy = null;
	XButton btn_close = null;

	GoldTimes10(GameResult result) {
		this.result = result;
		init();
	}

	/** Null when the race earned no gold or in the edition without RMB payment. */
	public static GoldTimes10 Create(GameResult result) {
		return Common.IS_RMB_EDITION && result.gold > 0 ? new GoldTimes10(result) : null;
	}

	@Override
	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		SummaryLayer.addMask(this);
		XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_SHIBEI_BG);
		bg.setPos(cx, cy);
		addChild(bg);
		XLabel text = new XLabel("金币×10  ￥" + RaldadorPay.FEE_MONEY[RaldadorPay.FEE_MULTI_GOLD], 24, 3);
		text.setPos(cx, cy - 60);
		addChild(text);
		XLabelAtlas gold = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, "" + result.gold * 10, 13);
		gold.setPos(cx, cy);
		addChild(gold);
		btn_buy = SummaryLayer.addButton(this, buttons, ResDefine.SummaryView.SUMMARY_GOUMAI_BTN, cx, cy + 90);
		btn_close = SummaryLayer.addButton(this, buttons, ResDefine.Common.X_CLOSE_BTN, cx + 220, cy - 130);
	}

	/** Hands over to BeyondLayer, or SummaryLayer, in the same state. */
	private void next() {
		XGSGameStateBase xgs = getXGS();
		removeFromParent();
		BeyondLayer beyond = BeyondLayer.create(result);
		xgs.addComponent(beyond != null ? beyond : new SummaryLayer(result));
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_close) {
			next();
		} else if (e.getSource() == btn_buy) {
			RaldadorPay.getInstance().pay(RaldadorPay.FEE_MULTI_GOLD, this);
		}
	}

	@Override
	public void onSuccess(int feeIndex) {
		UserData.instance().addGold(result.gold * 9);
		if (getXGS() != null) {
			next();
		}
	}

	@Override
	public void onFaild(int feeIndex) {
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		buttons.handleEvent(e);
		return true;
	}

	@Override
	public void cycle(float t) {
		buttons.cycle();
	}
}
