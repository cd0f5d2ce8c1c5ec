package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.os.Message;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;

/**
 * 成就: a modal panel with the scrolling achievement strip. A claimed award (ACHI_KEY_FRESH) shows
 * a CongratulationDialog for a moment. Closing tells listener with a null event, then removes the
 * layer.
 */
public class AchiLayer extends ComponentBase implements XActionListener, NotifyInterface {
	XActionListener listener = null;
	XSprite bg = null;
	AchiBox achi_box = null;
	XButton btn_close = null;
	CongratulationDialog congr_d = null;

	public AchiLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void init() {
		super.init();
		SummaryLayer.addMask(this);
		bg = new XSprite(ResDefine.AchiView.ARCH_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() - 10, -bg.getHeight() * 0.5f + 10);
		btn_close.setTouchRangeScale(1.5f);
		btn_close.setActionListener(this);
		bg.addChild(btn_close);
		// AchiBox draws from its top-left corner; its cells' buttons take their touch areas when it
		// enters the panel, so it is placed first.
		achi_box = new AchiBox(UserData.instance().achi_lists);
		achi_box.setPos(-achi_box.getWidth() * 0.5f, -bg.getHeight() * 0.5f + 70);
		bg.addChild(achi_box);
		NotificationCenter.sharedNotificationCenter().regNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
		bg.setScale(0);
		bg.runMotion(new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1)));
	}

	@Override
	public boolean onNotify(String key, Message msg) {
		if (congr_d != null) {
			congr_d.removeFromParent();
		}
		congr_d = new CongratulationDialog((AwardInfo) msg.obj);
		bg.addChild(congr_d);
		final CongratulationDialog d = congr_d;
		XSequence s = new XSequence(new XDelayTime(1.5f), new XScaleTo(0.2f, 0));
		s.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				d.removeFromParent();
			}
		});
		d.runMotion(s);
		return false;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_close) {
			// Cleared so that a second tap during the closing motion does nothing.
			btn_close = null;
			XSequence s = new XSequence(new XScaleTo(0.1f, 1.1f), new XScaleTo(0.2f, 0));
			s.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					listener.actionPerformed(null);
					removeFromParent();
				}
			});
			bg.runMotion(s);
		}
	}

	/** The close button comes first, since the strip takes every touch-down for dragging. */
	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (btn_close == null || !btn_close.handleEvent(e)) {
			achi_box.handleEvent(e);
		}
		return true;
	}

	@Override
	public void cycle(float t) {
		if (btn_close != null) {
			btn_close.cycle();
		}
		achi_box.cycle(t);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		NotificationCenter.sharedNotificationCenter().unRegNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}
}
