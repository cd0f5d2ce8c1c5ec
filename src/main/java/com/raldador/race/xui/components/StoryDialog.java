package com.raldador.race.xui.components;

import a5game.motion.XBlink;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;

/**
 * The text box of one story page, anchored at its bottom centre. The first page slides up; the text
 * is then typed out, and onShown fires once it is complete. stopAllMotions jumps to the end.
 */
public class StoryDialog extends XNode {
	/** typed characters per second */
	private static final float TYPE_SPEED = 30;

	private String content;
	private boolean b_first;
	private XMotionDelegate on_shown;
	private XSprite box;
	private XLabel text;
	private XNode arrow;
	/** typed characters, -1 until the box is in place */
	private float typed = -1;
	private boolean b_done = false;

	public StoryDialog(StoryInfo page, boolean first, XMotionDelegate onShown) {
		this.content = page.content;
		this.b_first = first;
		this.on_shown = onShown;
		init();
	}

	@Override
	public void init() {
		super.init();
		box = new XSprite(ResDefine.StoryView.STORY_DIALOG_BG);
		addChild(box);
		text = new XLabel("", 24);
		text.setLayout(XLabel.LAYOUT_TOP);
		text.setMaxWidth(box.getWidth() - 100);
		text.setPos(-box.getWidth() * 0.5f + 50, -box.getHeight() * 0.5f + 42);
		box.addChild(text);
		arrow = new XNode();
		arrow.init();
		arrow.setPos(box.getWidth() * 0.5f - 40, box.getHeight() * 0.5f - 12);
		box.addChild(arrow);
		XLabel mark = new XLabel("▼", 20, 40);
		arrow.addChild(mark);
		mark.runMotion(new XRepeatForever(new XBlink(1f, 1)));
		if (b_first) {
			box.setPos(0, box.getHeight() * 0.5f);
			XMoveTo move = new XMoveTo(0.2f, 0, -box.getHeight() * 0.5f);
			move.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					typed = 0;
				}
			});
			box.runMotion(move);
		} else {
			box.setPos(0, -box.getHeight() * 0.5f);
			typed = 0;
		}
	}

	public void setContinueVisible(boolean b) {
		arrow.setVisible(b);
	}

	/** Types the text out; the last character fires onShown. */
	public void cycle(float dt) {
		if (typed >= 0 && !b_done) {
			typed = Math.min(typed + dt * TYPE_SPEED, content.length());
			text.setString(content.substring(0, (int) typed));
			if (typed >= content.length()) {
				b_done = true;
				on_shown.onMotionFinish(null, this);
			}
		}
	}

	/** Leaves the box in place with the whole text shown; onShown is not fired. */
	@Override
	public void stopAllMotions() {
		super.stopAllMotions();
		if (box != null) {
			box.stopAllMotions();
			box.setPos(0, -box.getHeight() * 0.5f);
			b_done = true;
			text.setString(content);
		}
	}
}
