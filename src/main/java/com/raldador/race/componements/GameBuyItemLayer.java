/*
 * Dims the whole screen and draws a centered panel with the item's icon, its name and price, and
 * two buttons built by addButton. All buttons sit in one XButtonGroup, which cycle and handleEvent
 * drive. The group is the only route by which taps reach actionPerformed.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.tools.ScreenManager;

/**
 * Modal offer of one item (0 missile, 1 nitro, 2 shield) while the race is paused. Buying takes
 * its price in gold and sends GameView message 11 with the item, which uses it; cancel sends 6.
 * Short of gold, the gold reminder opens above it.
 */
public class GameBuyItemLayer extends ComponentBase implements XActionListener {
	/**
	 * Indexed by the item number given to the constructor. An index outside 0 to 2 makes init fail
	 * with an ArrayIndexOutOfBoundsException.
	 */
	private static final String[] NAMES = { "导弹", "氮气", "护盾" };

	private GameStateView parent;
	private int item;
	private XButtonGroup buttons = new XButtonGroup();
	private XButton btn_buy;

	public GameBuyItemLayer(GameStateView parent, int itemIndex) {
		this.parent = parent;
		// Both fields must be set before init, because init reads item.
		this.item = itemIndex;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();
		int cx = (int) sm.getCenterX();
		int cy = (int) sm.getCenterY();
		// The mask covers the full screen. The 380 by 220 panel is centered, spanning cx-190 to
		// cx+190 and cy-110 to cy+110.
		XColorRect mask = new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), Color.BLACK);
		mask.setAlpha(0.6f);
		addChild(mask);
		addChild(new XColorRect(cx - 190, cy - 110, 380, 220, 0xff203048));
		XSprite icon = new XSprite(ResDefine.Common.GAME_ITEMS[item]);
		icon.setPos(cx - 100, cy - 30);
		addChild(icon);
		XLabel text = new XLabel(NAMES[item] + "\n价格：" + ItemType.getItemPrice(item) + " 金币", 26, 3);
		text.setPos(cx + 60, cy - 30);
		addChild(text);
		// Buy spans cx-170 to cx-10 and cancel spans cx+10 to cx+170. btn_buy is kept so
		// actionPerformed can tell buy apart from every other source.
		btn_buy = addButton(cx - 170, cy + 40, "购买", 0xff20a060);
		addButton(cx + 10, cy + 40, "取消", 0xff606060);
	}

	/**
	 * The button has no image, so a colored rectangle of the same size is added as a child first.
	 * The button then joins the group and this layer's children.
	 */
	private XButton addButton(int x, int y, String label, int color) {
		addChild(new XColorRect(x, y, 160, 50, color));
		XButton b = XButton.createNoImgButton(x, y, 160, 50);
		b.setLetterString(label, 24, Color.WHITE);
		b.setActionListener(this);
		buttons.addButton(b);
		addChild(b);
		return b;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Any source other than the buy button counts as cancel.
		if (e.getSource() != btn_buy) {
			removeFromParent();
			parent.sendMessage(6, 0, 0, null);
			return;
		}
		// As XGSCharge.buyItem: gold is taken only once the item was added.
		int price = ItemType.getItemPrice(item);
		UserData data = UserData.instance();
		// Gold equal to the price is enough: price 500 with 500 gold buys and leaves 0. If addItem
		// fails, gold is untouched and the layer stays open without a message.
		if (price <= data.getGold()) {
			if (data.addItem(item, 1)) {
				data.addGold(-price);
				removeFromParent();
				parent.sendMessage(11, item, 0, null);
			}
		} else {
			// This layer stays open under the reminder, so buy can be tapped again.
			getXGS().addComponent(new RemindBuyGoldLayer(null, price));
		}
	}

	@Override
	public void cycle(float t) {
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		// Always true, so no touch reaches anything beneath the modal.
		return true;
	}
}
