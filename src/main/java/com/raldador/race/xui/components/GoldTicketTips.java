/*
 * Builds a dimmed panel that scales in, with a close button, the ticket countdown and one action
 * button, all in a button group that takes touches until closing starts. cycle refreshes the
 * countdown on every frame. The action button either buys through RaldadorPay, whose onSuccess
 * keeps the fee index, or shows an interstitial ad, whose gameAdClose adds one ticket. The close
 * button and both of those routes end in close, which drops the buttons and plays the shrink
 * motion; only when it finishes is the listener called and the layer removed.
 */
package com.raldador.race.xui.components;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.widget.Toast;

import com.raldador.race.ad.GameAdListener;
import com.raldador.race.ad.OppoAd;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * Modal popup shown when no gold-rush ticket is left: the countdown to the next free ticket, and
 * either 4 tickets for pay (RMB edition) or one ticket per interstitial ad. The listener gets
 * XActionEvent(fee index) after a purchase, otherwise null.
 */
public class GoldTicketTips extends ComponentBase implements XActionListener, RaldaDorPayCallback, GameAdListener {

	XActionListener listener = null;
	XSprite bg = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_buy = null;
	XButton btn_ad = null;
	XLabelAtlas label_time = null;
	/**
	 * Stays -1 unless a payment succeeds; close turns it into the listener's event.
	 */
	int fee_index = -1;

	public GoldTicketTips(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();
		XColorRect mask = new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), 0xFF000000);
		addChild(mask);
		mask.setAlpha(0.75f);
		bg = new XSprite(ResDefine.RemindBuyGoldView.REMIND_BG);
		bg.setPos(sm.getCenterX(), sm.getCenterY());
		addChild(bg);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f - 15,
				-bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f + 13);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(2.5f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		XSprite text = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_TEXT);
		text.setPos(0, -40);
		bg.addChild(text);

		label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
		label_time.setScale(0.76f);
		label_time.setPos(0, 20);
		bg.addChild(label_time);

		XButton btn;
		if (Common.IS_RMB_EDITION) {
			// Only one of btn_buy and btn_ad is set; the other stays null, so actionPerformed can
			// match only the button shown.
			btn = btn_buy = XButton.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_GOUMAI);
		} else {
			btn = btn_ad = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
			// Free tickets left today; the full allowance until the first ad of the day is watched.
			int remain = UserData.instance().getADFreeTicketFirst() != 1 ? Common.GET_GOLD_TICKET_NUM
					: UserData.instance().getADFreeTicket();
			XLabelAtlas label_remain = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + remain, 11);
			label_remain.setAnchorPoint(1, 0.5f);
			// Right-anchored, so the number ends just left of the ad button whatever its length.
			label_remain.setPos(bg.getWidth() * 0.5f - btn.getWidth() - 24, bg.getHeight() * 0.5f - btn.getHeight() * 0.5f - 14);
			bg.addChild(label_remain);
		}
		btn.setPos(bg.getWidth() * 0.5f - btn.getWidth() - 14, bg.getHeight() * 0.5f - btn.getHeight() - 14);
		btn.setActionListener(this);
		buttons.addButton(btn);
		bg.addChild(btn);

		bg.setScale(0);
		bg.runMotion(new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1)));
	}

	/** Time to the next free ticket as HH:MM:SS. */
	private String getTime() {
		// Stored deadline minus now, floored at zero, so a passed deadline shows 00:00:00.
		long time = Math.max(0, UserData.instance().getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID) - System.currentTimeMillis());
		int iHour = (int) (time / (1000 * 60 * 60));
		int iMinute = (int) ((time / (1000 * 60)) - (iHour * 60));
		// For 3,725,000 ms: hour 1, minute 62 - 60 = 2, second 3725 - 3720 = 5, giving 01:02:05;
		// hours are not wrapped, so 100 hours prints 100.
		int iSecond = (int) ((time / 1000) - (iMinute * 60 + iHour * 60 * 60));
		return String.format("%02d:%02d:%02d", iHour, iMinute, iSecond);
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_close) {
			close();
		} else if (event.getSource() == btn_buy) {
			RaldadorPay.getInstance().pay(RaldadorPay.FEE_GOLD_MODE_TICKET, this);
		} else if (event.getSource() == btn_ad && !OppoAd.oppoAdShow) {
			// Set before the ad is requested, so further taps do not request a second ad while
			// this flag is set.
			OppoAd.oppoAdShow = true;
			OppoAd.getInstance().showIInterstitialAd(this, "YOUR_OPPO_INTERSTITIAL_AD_ID");
		}
	}

	private void close() {
		// With the group null, handleEvent and cycle skip the buttons, so a second tap during the
		// shrink does nothing.
		buttons = null;
		XSequence seq = new XSequence(new XScaleTo(0.1f, 1.1f), new XScaleTo(0.2f, 0));
		seq.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				// The listener is called without a null check, so it must be given.
				listener.actionPerformed(fee_index < 0 ? null : new XActionEvent(fee_index));
				removeFromParent();
			}
		});
		bg.runMotion(seq);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (buttons != null) {
			buttons.handleEvent(event);
		}
		// Modal: nothing underneath gets a touch.
		return true;
	}

	@Override
	public void cycle(float dt) {
		if (buttons != null) {
			buttons.cycle();
		}
		// Keeps ticking during the shrink, until the layer is removed.
		label_time.setString(getTime());
	}

	@Override
	public void onSuccess(int feeIndex) {
		// RaldadorPay has already set the tickets to 4.
		fee_index = feeIndex;
		close();
	}

	@Override
	public void onFaild(int feeIndex) {
	}

	@Override
	public void gameAdClose() {
		// An ad closed without oppoAdClick set gives no ticket; the toast shows and the panel
		// stays open.
		if (!OppoAd.oppoAdClick) {
			Toast.makeText(Utils.getActivity(), Common.AD_LAB, Toast.LENGTH_SHORT).show();
			return;
		}
		// Cleared first, so the next ad needs its own click to pay out.
		OppoAd.oppoAdClick = false;
		UserData data = UserData.instance();
		// On the first rewarded ad the flag is set and the count filled to GET_GOLD_TICKET_NUM,
		// the same number init shows before the flag is set.
		if (data.getADFreeTicketFirst() != 1) {
			data.setADFreeTicketFirst(1);
			data.setADFreeTicket(Common.GET_GOLD_TICKET_NUM);
		}
		int remain = data.getADFreeTicket();
		// With none left the panel stays open and nothing is added.
		if (remain <= 0) {
			Toast.makeText(Utils.getActivity(), "今日免费获取门票次数已用完", Toast.LENGTH_SHORT).show();
			return;
		}
		// With 3 left, 2 is stored and the ticket count rises by one; both are saved before
		// closing.
		data.setADFreeTicket(remain - 1);
		data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET) + 1);
		data.save();
		Toast.makeText(Utils.getActivity(), "恭喜获得1张门票", Toast.LENGTH_SHORT).show();
		close();
	}

	@Override
	public void gameAdFailed() {
	}

	@Override
	public void gameAdClick() {
	}
}
