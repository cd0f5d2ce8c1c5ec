package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.TextureManager;

/**
 * Spin angle of an airborne spin (180 per half turn), shown from the first half turn and hidden a
 * moment after stopShowTime().
 */
public class FlyRotateTips extends SAnimPanel {

	private static final float HOLD_TIME = 1.0f;

	private final SAnimLabel degrees;
	private float hold = -1;

	public FlyRotateTips() {
		super(0, 0);
		SparseArray<BlitData> font = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			BlitData bd = BlitDataCache.get("game_turn_" + i + ".png");
			// Same advance as AppraiseManager sets on these shared glyphs.
			bd.xadvance = 30;
			font.append('0' + i, bd);
		}
		degrees = new SAnimLabel("0", 427, 110, SAnimLabel.ALIGN_MIDDLE,
				TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_UI), font, 100);
		addChild(degrees);
	}

	public void setFlyNum(int halfTurns) {
		degrees.setText(halfTurns * 180 + "");
		hold = -1;
		setVisible(true);
	}

	public void stopShowTime() {
		hold = HOLD_TIME;
	}

	@Override
	public boolean update(float dt) {
		if (hold > 0) {
			hold -= dt;
			if (hold <= 0) {
				setVisible(false);
			}
		}
		return super.update(dt);
	}
}
