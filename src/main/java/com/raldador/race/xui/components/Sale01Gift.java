/*
 * Shows a modal gift offer made of a 75% black overlay, two mirrored halves of one panel centred
 * on a node at (427, 240), a title, a close button and a buy button. Buy starts payment item 9
 * through RaldadorPay, with this popup as the callback. On success, the popup fires XActionEvent
 * 10 at the listener given to the constructor and removes itself; on failure it stays open. Close
 * removes the popup without any payment.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

public class Sale01Gift extends ComponentBase implements XActionListener,
		RaldaDorPayCallback {

	private XActionListener listener = null;
	private XNode show_node = null;
	private XButtonGroup buttongroup = null;
	private XButton btn_buy = null;
	private XButton btn_back = null;

	public Sale01Gift(XActionListener _listener) {
		listener = _listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		XColorRect bg = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xFF000000);
		this.addChild(bg);
		bg.setAlpha(0.75f);

		show_node = new XNode();
		show_node.init();
		show_node.setPos(427, 240);
		addChild(show_node);

		XSprite left_win = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		left_win.setPos(-left_win.getWidth() * 0.5f, 0);
		show_node.addChild(left_win);

		XSprite right_win = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
		// Flipping this copy horizontally makes it mirror the left half; the two halves are placed
		// half a width on either side of show_node's origin.
		right_win.setScaleX(-1);
		right_win.setPos(right_win.getWidth() * 0.5f, 0);
		show_node.addChild(right_win);

		XSprite left_title = new XSprite(ResDefine.BaseRes.JIDI_MIAOSHA);
		left_title.setPos(0, -40);
		show_node.addChild(left_title);

		buttongroup = new XButtonGroup();
		btn_back = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_back.setActionListener(this);
		buttongroup.addButton(btn_back);
		btn_back.setPos(right_win.getWidth() - 40, -right_win.getHeight() / 2
				+ 12);
		btn_back.setTouchRangeScale(1.6f);

		show_node.addChild(btn_back);
		// The buy image depends on ConfigUtils.RACER_SIM_MANAGE and on the pay channel RaldadorPay
		// reports. SUMMARY_LINGQU_BTN is used only when the flag is on and getWhatPay() is not 1;
		// otherwise SUMMARY_GOUMAI_BTN is used. Both start the same payment.
		if (ConfigUtils.RACER_SIM_MANAGE
				&& RaldadorPay.getInstance().getWhatPay() != 1) {
			btn_buy = XButton
					.createImgsButton(ResDefine.SummaryView.SUMMARY_LINGQU_BTN);
		} else {
			btn_buy = XButton
					.createImgsButton(ResDefine.SummaryView.SUMMARY_GOUMAI_BTN);
		}
		btn_buy.setPos(-btn_buy.getWidth() / 2, right_win.getHeight() / 2
				- btn_buy.getHeight() + 6);
		show_node.addChild(btn_buy);
		buttongroup.addButton(btn_buy);
		btn_buy.setActionListener(this);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Every event is reported as handled, whether or not a button took it.
		if (super.handleEvent(e)) {
			return true;
		}
		if (buttongroup != null && buttongroup.handleEvent(e)) {
			return true;
		}
		return true;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttongroup != null)
			buttongroup.cycle();
	}

	@Override
	public void onSuccess(int money) {
		// The listener is called here without a null check, so the constructor must receive a
		// non-null one.
		listener.actionPerformed(new XActionEvent(10));
		this.removeFromParent();

	}

	@Override
	public void onFaild(int money) {

	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_back) {
			// 关闭计费
			this.removeFromParent();
		} else if (e.getSource() == btn_buy) {
			//计费
			RaldadorPay.getInstance().pay(9, this);

		}

	}

}
