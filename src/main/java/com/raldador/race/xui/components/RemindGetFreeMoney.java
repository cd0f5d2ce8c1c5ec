/*
 * Shows a modal popup that offers free gold for watching an ad. A 75% black overlay dims the
 * screen, and a panel pops in with a scale animation. The panel holds close and confirm buttons,
 * plus a customer-service button in the RMB edition. Confirm asks OppoAd for an interstitial ad.
 * When the ad closes, gameAdClose grants 10000 gold only if OppoAd recorded a click on it, lowers
 * the remaining count kept in UserData and refreshes whichever parent-layer fields are set.
 * Closing nulls the button group so input stops, then removes the popup once the shrink animation
 * ends.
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

import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.raldador.race.ad.GameAdListener;
import com.raldador.race.ad.OppoAd;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSUpgrade;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RemindGetFreeMoney extends ComponentBase implements
		XActionListener, RaldaDorPayCallback, GameAdListener {
	XSprite bg = null;
	XButtonGroup buttons = new XButtonGroup();
	// 界面间传值
	public XGSHome parentlayer = null;
	/**
	 * Like parentlayer, these screens have their gold display refreshed by gameAdClose after a
	 * reward, and each is skipped while null.
	 */
	public LuckyLayer parentLayer1 = null;
	public LuckyLayer parentLayer2 = null;
	public XGSUpgrade parentLayer3 = null;

	XButton btn_service = null;

	XButton btn_close = null;

	XButton btn_sure = null;

	/**
	 * Shows the remaining free claims; gameAdClose rewrites it after each reward.
	 */
	XLabelAtlas label_remain_num = null;

	XActionListener listener = null;

	int cost_money = -1;

	int fee_index = -1;

	public RemindGetFreeMoney(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect colorrect = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(colorrect);
		colorrect.setAlpha(0.75f);
		bg = new XSprite(ResDefine.RemindBuyGoldView.REMIND_BG);
		bg.setPos(x, y);
		addChild(bg);
		if (Common.IS_RMB_EDITION) {
			btn_service = XButton
					.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_KEFU);
			// Half of bg's width and height is subtracted and small margins are added, which
			// places this button in bg's top-left area.
			btn_service.setPos(-bg.getWidth() * 0.5f + 19, -bg.getHeight()
					* 0.5f + 16);
			btn_service.setActionListener(this);
			buttons.addButton(btn_service);
			bg.addChild(btn_service);
		}

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f
				- 15, -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f
				+ 13);
		btn_close.setActionListener(this);
		btn_close.setTouchRangeScale(2.5f);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		XSprite ren = new XSprite(ResDefine.RemindBuyGoldView.REMIND_REN);
		ren.setScale(0.8f);
		// The character sprite is clipped to a taller visible strip, 368 px from its top instead
		// of 302, once the first-charge award count is above zero.
		if (UserData.instance().getCountValue(
				ResDefine.STORE.FIRST_CHARGE_AWARD) > 0) {
			ren.setClipRect(new Rect((int) (-ren.getWidth() * 0.5f),
					(int) (-ren.getHeight() * 0.5f),
					(int) (ren.getWidth() * 0.5f), (int) (-ren.getHeight()
							* 0.5f) + 368));
		} else {
			ren.setClipRect(new Rect((int) (-ren.getWidth() * 0.5f),
					(int) (-ren.getHeight() * 0.5f),
					(int) (ren.getWidth() * 0.5f), (int) (-ren.getHeight()
							* 0.5f) + 302));
		}
		ren.setPos(-ren.getWidth() * 0.5f + 47, -11);
		bg.addChild(ren);

		XSprite text_gold = new XSprite(
				ResDefine.RemindBuyGoldView.REMIND_TEXT3);
		text_gold.setPos(
				ren.getPosX() + ren.getWidth() * 0.5f - 30
						+ text_gold.getWidth() * 0.5f, -20);
		bg.addChild(text_gold);

		XSprite unit_gold = new XSprite(
				ResDefine.RemindBuyGoldView.REMIND_JINBI);
		unit_gold.setPos(-unit_gold.getWidth() * 1.2f,
				unit_gold.getHeight() * 0.75f - 20);
		text_gold.addChild(unit_gold);
		XLabelAtlas num = new XLabelAtlas(48,
				ResDefine.DailyView.DAILY_SHU_TEXT, "10000", 11);
		num.setAnchorPoint(0.0f, 0.5f);
		num.setPos(unit_gold.getPosX() + unit_gold.getWidth() * 0.5f,
				unit_gold.getPosY());
		text_gold.addChild(num);
		// Before the first ad reward the first flag is not 1, so the label shows the full
		// allowance Common.GET_MONEY_NUM; after that it shows the stored remainder.
		int remainNum = UserData.instance().getADFreeMoneyFirst() != 1 ? Common.GET_MONEY_NUM
				: UserData.instance().getADFreeMoney();
		label_remain_num = new XLabelAtlas(48,
				ResDefine.DailyView.DAILY_SHU_TEXT, "" + remainNum, 11);
		label_remain_num.setAnchorPoint(0.0f, 0.5f);
		label_remain_num.setScale(0.8f);
		label_remain_num.setPos(unit_gold.getPosX() + unit_gold.getWidth()
				* 0.5f + 80, unit_gold.getPosY() + 55);
		text_gold.addChild(label_remain_num);

		btn_sure = XButton
				.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		btn_sure.setPos(bg.getWidth() * 0.5f - btn_sure.getWidth() - 14,
				bg.getHeight() * 0.5f - btn_sure.getHeight() - 14);
		btn_sure.setActionListener(this);
		buttons.addButton(btn_sure);
		bg.addChild(btn_sure);
		// bg starts at scale 0 and pops in, reaching 1.1 over 0.2 s, then settling to 1 over 0.1
		// s.
		bg.setScale(0);
		bg.runMotion(new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f,
				1)));
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_service) {
			Debug.logd("RACE_REMINDBUY", "btn_service");
			// Opens SetupLayer with argument 1 on top of this popup through the current game
			// state.
			SetupLayer sl = new SetupLayer(1);
			getXGS().addComponent(sl);
		}

		else if (event.getSource() == btn_close) {
			Debug.logd("RACE_REMINDBUY", "btn_close");
			fee_index = -1;
			close();
		} else if (event.getSource() == btn_sure) {
			// While the shared oppoAdShow flag is set, further taps do not request another
			// interstitial; nothing here clears the flag.
			if (!OppoAd.oppoAdShow) {
				OppoAd.oppoAdShow = true;
				OppoAd.getInstance().showIInterstitialAd(this, "YOUR_OPPO_INTERSTITIAL_AD_ID");
			}
		}
	}

	private void close() {
		// Nulling the group first makes handleEvent and cycle skip the buttons, so nothing can be
		// pressed during the shrink animation.
		buttons = null;
		// This reverses the opening pop, going to 1.1 over 0.1 s and then to 0 over 0.2 s; the
		// delegate detaches the popup only after the last step.
		XSequence seq = new XSequence(new XScaleTo(0.1f, 1.1f), new XScaleTo(
				0.2f, 0));
		seq.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				removeFromParent();

			}
		});
		bg.runMotion(seq);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {

		// Every event is reported as handled, whether or not a button took it, so the popup
		// consumes all input while it is shown.
		if (super.handleEvent(event)) {
			return true;
		}
		if (buttons != null && buttons.handleEvent(event)) {
			return true;
		}
		return true;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null)
			buttons.cycle();
	}

	@Override
	public void onSuccess(int money) {
		close();
	}

	@Override
	public void onFaild(int money) {

	}

	@Override
	public void gameAdClick() {
	}

	@Override
	public void gameAdClose() {
		Log.e("remindgetMoney", "我进来啦");

		// Without a recorded click there is no reward: a toast with Common.AD_LAB is shown, and
		// the method returns before the flag reset below.
		if (!OppoAd.oppoAdClick) {
			Toast.makeText(Utils.getActivity(), Common.AD_LAB,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// On the first reward ever, the first flag is set and the stored count is seeded with the
		// full allowance Common.GET_MONEY_NUM.
		if (UserData.instance().getADFreeMoneyFirst() != 1) {
			UserData.instance().setADFreeMoneyFirst(1);
			UserData.instance().setADFreeMoney(Common.GET_MONEY_NUM);
		}
		if (UserData.instance().getADFreeMoneyFirst() != 1) {
			Toast.makeText(Utils.getActivity(), "恭喜获得10000金币",
					Toast.LENGTH_SHORT).show();
			UserData.instance().addGold(10000);
			// 如果是第一个主界面
			if (parentlayer != null) {
				parentlayer.setMoneyValue(UserData.instance().getGold());
			}
			if (parentLayer1 != null) {
				parentLayer1.fresh();
			}
			if (parentLayer2 != null) {
				parentLayer2.fresh();
			}
			if (parentLayer3 != null) {
				parentLayer3.freshMoney();
			}
			int remain = UserData.instance().getADFreeMoney();
			remain -= 1;
			if (remain <= 0) {
				remain = 0;
			}
			UserData.instance().setADFreeMoney(remain);
			label_remain_num.setString("" + remain);
		} else {

			// Each reward spends one stored claim. With remain at 0, only a toast appears. With
			// remain at 3, the player gets 10000 gold, the parent displays refresh, and both the
			// label and UserData become 2.
			int remain = UserData.instance().getADFreeMoney();

			if (remain <= 0) {
				Toast.makeText(Utils.getActivity(), "今日免费获取金币次数已用完",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Utils.getActivity(), "恭喜获得10000金币",
						Toast.LENGTH_SHORT).show();
				UserData.instance().addGold(10000);
				// 如果是第一个主界面
				if (parentlayer != null) {
					parentlayer.setMoneyValue(UserData.instance().getGold());
				}
				if (parentLayer1 != null) {
					parentLayer1.fresh();
				}
				if (parentLayer2 != null) {
					parentLayer2.fresh();
				}
				if (parentLayer3 != null) {
					parentLayer3.freshMoney();
				}
				remain -= 1;
				if (remain <= 0) {
					remain = 0;
				}
				UserData.instance().setADFreeMoney(remain);
				label_remain_num.setString("" + remain);
			}
		}

		// The flag is cleared so that the next ad must be clicked again to earn a reward.
		OppoAd.oppoAdClick = false;

	}

	@Override
	public void gameAdFailed() {

	}
}
