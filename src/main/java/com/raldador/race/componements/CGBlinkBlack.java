package com.raldador.race.componements;

import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSequence;

import android.graphics.Color;

import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * Blinks the screen black between two CG shots: fades in, has the 3D view cut to shot cgId while
 * black, fades out and removes itself on the next cycle.
 */
public class CGBlinkBlack extends ComponentBase {
	private boolean done = false;

	/** slow: true for a soft 0.5 s fade each way (a change of scene), false for a quick 0.15 s cut. */
	public CGBlinkBlack(final JPCTCGView3D view, final int cgId, boolean slow) {
		init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		XColorRect black = new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), Color.BLACK);
		black.setAlpha(0);
		addChild(black);
		float d = slow ? 0.5f : 0.15f;
		XFadeTo in = new XFadeTo(d, 1);
		in.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				view.changeCamera(cgId);
			}
		});
		XSequence blink = new XSequence(in, new XFadeTo(d, 0));
		blink.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				done = true;
			}
		});
		black.runMotion(blink);
	}

	@Override
	public void cycle(float t) {
		// Removed here rather than in the delegate, which runs inside the motion manager's loop.
		if (done)
			removeFromParent();
	}
}
