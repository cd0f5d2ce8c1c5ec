/*
 * Draws seconds with the countdown digit images and counts them down by each update's dt while the
 * attached game is not paused. initWithDefaultCache must run before autoCountDown, since digit is
 * null until then.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.TextureManager;

/**
 * Start countdown in the middle of the screen: the seconds left, rounded up (3, 2, 1). It stands
 * still while the game is paused and hides at 0.
 */
public class GameStartCountDown extends SAnimPanel {

	private float remaining = -1;
	/**
	 * Null when no countdown runs; update checks it first.
	 */
	private JPCTGameView3D game = null;
	private SAnimLabel digit = null;

	public GameStartCountDown() {
		super(0, 0);
	}

	public void initWithDefaultCache() {
		SparseArray<BlitData> font = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			font.append('0' + i, BlitDataCache.get("game_countdown_" + i + ".png"));
		}
		digit = new SAnimLabel("3", 427, 150, SAnimLabel.ALIGN_MIDDLE,
				TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT), font, 200);
		addChild(digit);
	}

	public void autoCountDown(float secs, JPCTGameView3D game) {
		remaining = secs;
		this.game = game;
		// The display rounds up: 2.5 seconds shows 3, and 3.0 also shows 3.
		digit.setText("" + (int) Math.ceil(secs));
		setVisible(true);
	}

	@Override
	public boolean update(float dt) {
		boolean res = super.update(dt);
		if (game != null && !game.isPaused() && remaining > 0) {
			remaining -= dt;
			if (remaining > 0) {
				digit.setText("" + (int) Math.ceil(remaining));
			} else {
				// For example, remaining 0.4 with dt 0.5 gives -0.1, which hides the label.
				// Clearing game makes later updates skip counting.
				setVisible(false);
				game = null;
			}
			res = true;
		}
		return res;
	}
}
