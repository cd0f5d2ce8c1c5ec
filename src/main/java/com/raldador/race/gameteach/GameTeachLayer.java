package com.raldador.race.gameteach;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.data.ResDefine;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * In-race tutorial over the paused race: a mask, the tutorial picture of its teach id and a short
 * text. It takes every touch; a tap (down, then up) closes it and calls the listener.
 */
class GameTeachLayer extends ComponentBase {

	private final XActionListener onDone;
	private boolean pressed = false;

	GameTeachLayer(XActionListener onDone, int teach, String text) {
		this.onDone = onDone;
		init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		addChild(new XTeachLayer());
		XSprite picture = new XSprite(ResDefine.GameTeach.TEACH_INGAME[teach]);
		picture.setPos(cx, cy - 40);
		addChild(picture);
		XLabel label = new XLabel(text + "\n点击屏幕继续", 24, 3);
		label.setPos(cx, picture.getPosY() + picture.getHeight() * 0.5f + 40);
		addChild(label);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// A finger already down when the tutorial opened lifts without closing it.
		if (event.getAction() == 0) {
			pressed = true;
		} else if (event.getAction() == 1 && pressed) {
			removeFromParent();
			onDone.actionPerformed(new XActionEvent(this));
		}
		return true;
	}
}
