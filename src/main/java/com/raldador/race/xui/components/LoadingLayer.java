package com.raldador.race.xui.components;

import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * Level loading screen: the level's picture, its number and a progress bar. levelNo counts from 1;
 * 1001 and up are championship stages. setProgress may be called from another thread; it stores
 * the value only, and cycle shows it.
 */
public class LoadingLayer extends ComponentBase {
	static final int BAR_WIDTH = 500;

	private volatile int progress = 0;
	private int shown = -1;
	private XColorRect bar = null;
	private XLabel label = null;

	public LoadingLayer(int levelNo) {
		init();
		ScreenManager sm = ScreenManager.sharedScreenManager();
		int cx = (int) sm.getCenterX();
		addChild(new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), 0xff000000));
		boolean combat = levelNo > 1000;
		LevelInfo info = combat ? GameConfig.instance().getCombatLevelInfo(levelNo - 1001)
				: GameConfig.instance().getLevelInfo(levelNo - 1);
		XSprite picture = new XSprite((combat ? "image/combat_select/" : "image/select/") + info.bgName);
		picture.setPos(cx, sm.getCenterY() - 20);
		addChild(picture);
		XLabel title = new XLabel(combat ? "争霸赛 第 " + (levelNo - 1000) + " 站" : "第 " + levelNo + " 关", 32, 3);
		title.setPos(cx, 50);
		addChild(title);
		addChild(new XColorRect(cx - BAR_WIDTH / 2, 410, BAR_WIDTH, 14, 0xff404040));
		bar = new XColorRect(cx - BAR_WIDTH / 2, 410, 0, 14, 0xffffc000);
		addChild(bar);
		label = new XLabel("", 20, 3);
		label.setPos(cx, 445);
		addChild(label);
		cycle(0);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public void cycle(float t) {
		int p = progress;
		if (p != shown) {
			shown = p;
			bar.setContentSize(BAR_WIDTH * p / 100, 14);
			label.setString("正在加载 " + p + "%");
		}
	}
}
