/*
 * Dims the screen and stacks four buttons. Each button carries the COMMANDS entry at its index.
 * That command comes back as the event id and is forwarded to GameStateView unchanged.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;

import android.graphics.Color;

import com.raldador.race.data.GameSettings;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.ScreenManager;

/**
 * Modal pause menu of the race. Each button sends its GameView message: resume 6, restart 2,
 * home 8, switch the steering mode 12. The mode switch keeps the menu open and shows the new mode;
 * the others close it.
 */
public class GamePauseLayer extends ComponentBase implements XActionListener {
	/**
	 * Parallel to the labels built in init: button i gets COMMANDS[i].
	 */
	private static final int[] COMMANDS = { 6, 2, 8, 12 };

	private GameStateView parent;
	private XButtonGroup buttons = new XButtonGroup();

	public GamePauseLayer(GameStateView parent) {
		this.parent = parent;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();
		XColorRect mask = new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), Color.BLACK);
		mask.setAlpha(0.6f);
		addChild(mask);
		String[] labels = { "继续游戏", "重新开始", "返回基地", controlLabel() };
		int x = (int) sm.getCenterX() - 110;
		// Buttons are 50 high with 65 between tops, starting 125 above center. The tops fall at
		// cy-125, cy-60, cy+5 and cy+70.
		int y = (int) sm.getCenterY() - 125;
		for (int i = 0; i < labels.length; i++) {
			addChild(new XColorRect(x, y + i * 65, 220, 50, 0xff2060a0));
			XButton b = XButton.createNoImgButton(x, y + i * 65, 220, 50);
			b.setLetterString(labels[i], 24, Color.WHITE);
			b.setCommand(COMMANDS[i]);
			b.setActionListener(this);
			buttons.addButton(b);
			addChild(b);
		}
	}

	private static String controlLabel() {
		// Mode 2 is shown as gravity; any other value is shown as buttons.
		return GameSettings.instance().getControlMode() == 2 ? "操控：重力" : "操控：按键";
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getId() != 12) {
			removeFromParent();
		}
		parent.sendMessage(e.getId(), 0, 0, null);
		// The label is read again after sendMessage, so it shows the mode GameSettings holds once
		// that call returns.
		if (e.getId() == 12) {
			((XButton) e.getSource()).setLetterString(controlLabel(), 24, Color.WHITE);
		}
	}

	@Override
	public void cycle(float t) {
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		return true;
	}
}
