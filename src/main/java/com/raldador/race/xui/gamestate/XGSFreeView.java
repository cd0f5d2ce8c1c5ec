/*
 * Lays a back button and a centred hint label over the parent view. Touches go to the base state,
 * then the back button, then the parent view itself, so any touch the button leaves unclaimed
 * reaches the view. The back button and the Back key both send message 16777221 to the parent
 * view.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;

import com.raldador.race.data.ResDefine;
import com.raldador.race.view.GameStateView;

/**
 * Free view of the garage car: touches that miss the back button go on to the home view, whose 3D
 * view turns the camera around the car. Back leaves through message 16777221.
 */
public class XGSFreeView extends XGSGameStateBase {
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_back;

	public XGSFreeView(GameStateView view) {
		super(view);
	}

	@Override
	public void init() {
		super.init();
		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		addChild(btn_back);
		buttons.addButton(btn_back);

		XLabel hint = new XLabel("滑动屏幕旋转视角", 22, 3);
		hint.setPos(screen.getCenterX(), screen.getHeight() - 30);
		addChild(hint);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// The parent view comes last; if it came first, it would take taps aimed at the back
		// button.
		return super.handleEvent(event) || buttons.handleEvent(event) || parent.handleEvent(event);
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		buttons.cycle();
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_back) {
			parent.sendMessage(16777221, 0, 0, null);
		}
	}

	@Override
	public void onBackPressed() {
		actionPerformed(new XActionEvent(btn_back));
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
	}
}
