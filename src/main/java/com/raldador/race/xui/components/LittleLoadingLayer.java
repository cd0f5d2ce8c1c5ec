package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;

import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * Small progress box in the middle of the screen. setPercent may be called from a loader thread;
 * it stores the value only, and cycle shows it.
 */
public class LittleLoadingLayer extends ComponentBase {
	static final int BAR_WIDTH = 220;

	private volatile int percent = 0;
	private int shown = -1;
	private XColorRect bar = null;
	private XLabel label = null;

	public LittleLoadingLayer() {
		init();
	}

	public void init() {
		super.init();
		int x = (int) ScreenManager.sharedScreenManager().getCenterX() - 130;
		int y = (int) ScreenManager.sharedScreenManager().getCenterY() - 35;
		XColorRect box = new XColorRect(x, y, 260, 70, 0xff000000);
		box.setAlpha(0.6f);
		addChild(box);
		addChild(new XColorRect(x + 20, y + 46, BAR_WIDTH, 10, 0xff404040));
		bar = new XColorRect(x + 20, y + 46, 0, 10, 0xffffc000);
		addChild(bar);
		label = new XLabel("", 20, 3);
		label.setPos(x + 130, y + 24);
		addChild(label);
		cycle(0);
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	@Override
	public void cycle(float t) {
		int p = percent;
		if (p != shown) {
			shown = p;
			bar.setContentSize(BAR_WIDTH * p / 100, 10);
			label.setString("正在加载 " + p + "%");
		}
	}
}
