package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;

/**
 * One level of the select screen: background, number, level type icon, stars or a lock, and the
 * gold-mode ticket count. A tap fires XActionEvent(this, level number from 1).
 */
public class SelectCell extends XNode {

	private int level_no;

	XActionListener listener = null;
	XSprite high_light = null;
	XSprite lock = null;
	XSprite[] stars = new XSprite[3];
	XSprite ticket_bg = null;
	XLabelAtlas label_ticket = null;

	boolean touch_begin = false;

	public static SelectCell createCell(int levelType, int levelNo, int star, String bgName) {
		SelectCell cell = new SelectCell();
		cell.init(levelType, levelNo, star, bgName);
		return cell;
	}

	public void init(int levelType, int levelNo, int star, String bgName) {
		super.init();
		level_no = levelNo;
		XSprite bg = new XSprite("image/select/" + bgName);
		addChild(bg);
		float left = -bg.getWidth() * 0.5f;
		float top = -bg.getHeight() * 0.5f;

		high_light = new XSprite(ResDefine.SelectView.SELECT_GUANKAXUANZHONG_BG);
		high_light.setVisible(false);
		addChild(high_light);

		// Icons: 2 escape, 4 chase, 5 gold rush, any other type a race.
		int mode = levelType == 2 ? 1 : levelType == 4 ? 2 : levelType == 5 ? 3 : 0;
		XSprite icon = new XSprite(ResDefine.SelectView.SELECT_MODE[mode]);
		icon.setPos(left + icon.getWidth() * 0.5f + 10, top + icon.getHeight() * 0.5f + 10);
		addChild(icon);

		XLabelAtlas num = new XLabelAtlas(48, ResDefine.SelectView.SELECT_SHUZI_TEXT, "" + levelNo, 10);
		num.setAnchorPoint(1, 0);
		num.setPos(-left - 12, top + 12);
		addChild(num);

		for (int i = 0; i < stars.length; i++) {
			stars[i] = new XSprite(ResDefine.SelectView.SELECT_XING);
			stars[i].setPos((i - 1) * (stars[i].getWidth() + 4), -top - stars[i].getHeight() * 0.5f - 14);
			addChild(stars[i]);
		}

		if (levelType == 5) {
			ticket_bg = new XSprite(ResDefine.SelectView.SELECT_MENPIAO_BG);
			ticket_bg.setPos(0, stars[0].getPosY() - stars[0].getHeight() * 0.5f - ticket_bg.getHeight() * 0.5f - 8);
			addChild(ticket_bg);
			label_ticket = new XLabelAtlas(48, ResDefine.SelectView.SELECT_SHUZI_TEXT, "0", 10);
			ticket_bg.addChild(label_ticket);
		}

		lock = new XSprite(ResDefine.SelectView.SELECT_SUO);
		addChild(lock);

		setContentSize(bg.getWidth(), bg.getHeight());
		show(star);
	}

	/** Re-reads the stars, the lock (previous level below 3 stars, as SelectBar does) and the tickets. */
	public void fresh() {
		UserData data = UserData.instance();
		show(data.getLevelStar(level_no - 2) < 3 ? -1 : data.getLevelStar(level_no - 1));
	}

	private void show(int star) {
		lock.setVisible(star < 0);
		for (int i = 0; i < stars.length; i++) {
			stars[i].setVisible(star >= 0);
			stars[i].setTexture(XTextureCache.getInstance().getBitmap(i < star ? ResDefine.SelectView.SELECT_XING
					: ResDefine.SelectView.SELECT_XING_BG));
		}
		if (ticket_bg != null) {
			ticket_bg.setVisible(star >= 0);
			label_ticket.setString("" + UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		}
	}

	/** The cell's centre on screen: the SelectBar above it is moved down, and events come unchanged. */
	public boolean inRange(float x, float y) {
		return XTool.isPointInRect(x, y, getToWorldPosX() - getWidth() * 0.5f, getToWorldPosY() - getHeight() * 0.5f,
				getWidth(), getHeight());
	}

	/**
	 * Pointer 0 only. A down inside presses and highlights; an up inside after that fires the
	 * listener; an up or cancel clears the press.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (event.getID() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case 0:
			if (inRange(event.getX(), event.getY())) {
				touch_begin = true;
				high_light.setVisible(true);
				return true;
			}
			break;
		case 1:
			if (touch_begin && inRange(event.getX(), event.getY()) && listener != null) {
				SoundManager.instance().playSound("sound/button.ogg");
				listener.actionPerformed(new XActionEvent(this, level_no));
			}
		case 3:
			if (touch_begin) {
				high_light.setVisible(false);
				touch_begin = false;
				return true;
			}
			break;
		}
		return false;
	}

	public void setListener(XActionListener listener) {
		this.listener = listener;
	}
}
