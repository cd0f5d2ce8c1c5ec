package com.raldador.race.pay;

import a5game.common.XTool;

import android.app.Activity;
import android.view.ViewGroup;

import com.raldador.race.ui.core.RaceView2D;

/**
 * Front end of the championship. It needs no server: init makes it ready.
 */
public class CombatGame {

	private static CombatGame instance = null;
	private boolean ready = false;

	public static CombatGame getInstance() {
		if (instance == null) {
			instance = new CombatGame();
		}
		return instance;
	}

	public void init(Activity activity) {
		ready = true;
	}

	public boolean isInit() {
		return ready;
	}

	/**
	 * Opens the championship screen: sends HomeView's message 16777222 to the view that owns the
	 * 2D state shown now. mode is 0 from the button, 1 when opened by itself.
	 */
	public void startCombat(int mode) {
		ViewGroup main = XTool.getViewGroup();
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof RaceView2D) {
				((RaceView2D) main.getChildAt(i)).getController().getCurGameState().getGSV().sendMessage(16777222, mode, 0, null);
			}
		}
	}
}
