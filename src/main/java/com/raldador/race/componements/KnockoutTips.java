package com.raldador.race.componements;

import com.raldador.race.data.ResDefine;
import com.threed.jpct.SimpleVector;

/**
 * Knockout-mode tip in the upper middle of the screen: id 0 "perfect breakthrough" (the player
 * got through a round), id 1 "eliminated" (the last car is out). It slides in from the right and
 * out to the left.
 */
public class KnockoutTips extends SAnimPanel {

	private static final int Y = 150;

	private final SAnimSprite[] tips = new SAnimSprite[2];

	public KnockoutTips() {
		super(427, Y);
		for (int i = 0; i < tips.length; i++) {
			tips[i] = new SAnimSprite("game_knockout_tips_" + i + ".png", ResDefine.GameTexRes.RACE_KNOCKOUT);
			// Centred on the panel's x.
			tips[i].setPos(-tips[i].getSrcWidth() / 2, 0);
			addChild(tips[i]);
		}
	}

	public void showTips(int id, boolean show) {
		if (show) {
			for (int i = 0; i < tips.length; i++) {
				tips[i].setVisible(i == id);
			}
			setVisible(true);
			startAnimation(false).move(new SimpleVector(854 + 427, Y, 0), new SimpleVector(427, Y, 0), 0.3f, 5, 768);
		} else {
			startAnimation(true).move(new SimpleVector(x, Y, 0), new SimpleVector(-427, Y, 0), 0.2f, 0, 768);
		}
	}
}
