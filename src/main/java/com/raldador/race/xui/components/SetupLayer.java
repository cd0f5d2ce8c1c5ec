/*
 * Builds a pop-up settings panel that scales in from nothing and hosts a close button plus one
 * page of content at a time. The close button is attached to the panel once, while showPage throws
 * away the previous page node and button group and builds new ones, so each page's buttons live
 * only in the current group. Toggles write through to the settings objects and then relabel their
 * buttons from the values read back.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * 设置: page 0 holds music, control mode, help and a button to page 1; page 1 is customer service
 * and about (RaldadorPay.getAbout). Close removes the layer.
 */
public class SetupLayer extends ComponentBase implements XActionListener {
	private static final String HELP = "按键模式：点击左右按钮转向，按住可以漂移。\n重力模式：左右倾斜手机转向。\n"
			+ "赛道上的道具箱可获得导弹、狂野冲刺和护盾。";

	XSprite bg = null;
	XNode page_node = null;
	XButton btn_close = null;
	XButtonGroup buttons = null;
	XButton btn_music = null;
	XButton btn_control = null;
	XButton btn_about = null;

	/**
	 * init must run first, since showPage attaches the page to bg; the panel then grows from scale
	 * 0 to 1.1 in 0.2 s and settles back to 1 in 0.1 s.
	 */
	public SetupLayer(int page) {
		init();
		showPage(page);
		bg.setScale(0);
		bg.runMotion(new XSequence(new XScaleTo(0.2f, 1.1f), new XScaleTo(0.1f, 1)));
	}

	@Override
	public void init() {
		super.init();
		SummaryLayer.addMask(this);
		bg = new XSprite(ResDefine.BaseRes.SETUP_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		// Panel children are placed relative to the panel's centre, so this puts the button's
		// corner 10 pixels inside the top-right edge.
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() - 10, -bg.getHeight() * 0.5f + 10);
		btn_close.setTouchRangeScale(1.5f);
		btn_close.setActionListener(this);
		bg.addChild(btn_close);
	}

	private void showPage(int page) {
		// Switching pages replaces both the node and the button group, so buttons of the old page
		// stop getting events and cycles.
		if (page_node != null) {
			page_node.removeFromParent();
		}
		page_node = new XNode();
		page_node.init();
		bg.addChild(page_node);
		buttons = new XButtonGroup();
		float left = -bg.getWidth() * 0.5f + 40;
		XLabel title = new XLabel(page == 0 ? "设置" : "客服", 30, 3);
		title.setPos(0, -bg.getHeight() * 0.5f + 35);
		page_node.addChild(title);
		XLabel text;
		if (page == 0) {
			btn_music = addButton(-230, -110);
			btn_control = addButton(10, -110);
			btn_about = addButton(-110, 100);
			btn_about.setLetterString("关于", 24, Color.WHITE);
			freshButtons();
			text = new XLabel(HELP, 20);
			text.setPos(left, -30);
		} else {
			String about = RaldadorPay.getInstance().getAbout();
			// A null about text shows an empty label.
			text = new XLabel(about == null ? "" : about, 22);
			text.setPos(left, -110);
		}
		// Both page texts are top-aligned and wrap at the panel width minus 80, keeping the
		// 40-pixel inset used by left on each side.
		text.setLayout(XLabel.LAYOUT_TOP);
		text.setMaxWidth(bg.getWidth() - 80);
		page_node.addChild(text);
	}

	/** A text button with its top-left corner at (x, y) of the panel. */
	private XButton addButton(float x, float y) {
		XButton b = XButton.createImgsButton(ResDefine.BaseRes.SETUP_BTN);
		b.setPos(x, y);
		b.setActionListener(this);
		page_node.addChild(b);
		buttons.addButton(b);
		return b;
	}

	private void freshButtons() {
		btn_music.setLetterString(RaldadorPay.getInstance().isMusicEnable() ? "音乐：开" : "音乐：关", 24, Color.WHITE);
		btn_control.setLetterString(GameSettings.instance().getControlMode() == 2 ? "操控：重力" : "操控：按键", 24, Color.WHITE);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_close) {
			removeFromParent();
		} else if (e.getSource() == btn_music) {
			SoundManager.instance().setMusicEnable(!RaldadorPay.getInstance().isMusicEnable());
			UserData.instance().save();
			freshButtons();
		} else if (e.getSource() == btn_control) {
			GameSettings settings = GameSettings.instance();
			// Any mode other than 2 becomes 2: mode 1 goes to 2, 2 goes to 1, and a 0 would also
			// go to 2.
			settings.setControlMode(settings.getControlMode() == 2 ? 1 : 2);
			freshButtons();
		} else if (e.getSource() == btn_about) {
			showPage(1);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Close gets the event first, and the page's group sees only what close does not take;
		// returning true always keeps touches from reaching anything beneath the panel.
		if (!btn_close.handleEvent(e)) {
			buttons.handleEvent(e);
		}
		return true;
	}

	@Override
	public void cycle(float t) {
		// Close is not in the page group, so it needs its own cycle call.
		btn_close.cycle();
		buttons.cycle();
	}
}
