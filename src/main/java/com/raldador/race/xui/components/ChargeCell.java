/*
 * Builds one row of the charge list for a single item id: a background, a get button whose command
 * is the id, the item's icon and description text, its price from ItemType, and a count badge read
 * from UserData. The id picks the icon, the text entry and the price. It is also stored as the
 * button command so setItemCount can look the count up again later. cycle and handleEvent only
 * forward to the button, so a tap reaches the constructor's listener as an action carrying that
 * command.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

public class ChargeCell extends XNode{
	
	/**
	 * Set before init runs, because init wires the button to it.
	 */
	XActionListener		listener = null;
	XButton				btn_get = null;
	XLabelAtlas			label_item_count = null;
	public ChargeCell(XActionListener listener, int id) {
		this.listener = listener;
		init(id);
	}	
	
	public void init(int id) {
		super.init();
		XSprite bg = new XSprite(ResDefine.ChargeView.CHARGE_HEIDI_BG);
		addChild(bg);
		
		btn_get = XButton.createImgsButton(ResDefine.ChargeView.CHARGE_ANNIU_BTN);
		btn_get.setPos(btn_get.getWidth()*0.7f, -10);
		btn_get.setActionListener(listener);
		// The command doubles as the item id that setItemCount reads back.
		btn_get.setCommand(id);
		addChild(btn_get);
		
		XSprite htwz = new XSprite(ResDefine.ChargeView.CHARGE_HUOQU_BTN);
		htwz.setPos(btn_get.getWidth() * 0.5f, btn_get.getHeight() * 0.5f);
		btn_get.addChild(htwz);
		
		String bg_path = null;
		// The mapping is not in constant order: id 0 uses GAME_ITEM2_BTN, 1 uses GAME_ITEM1_BTN
		// and 2 uses GAME_ITEM3_BTN.
		switch (id) {
		case 0:
			bg_path = ResDefine.Common.GAME_ITEM2_BTN;
			break;
		case 1:
			bg_path = ResDefine.Common.GAME_ITEM1_BTN;
			break;
		case 2:
			bg_path = ResDefine.Common.GAME_ITEM3_BTN;
			break;
		}
		
		XSprite item_bg = new XSprite(bg_path);
		// Places the icon 33 and 13 in from the background's corner, measured from the centers of
		// both sprites.
		item_bg.setPos(-bg.getWidth() * 0.5f + item_bg.getWidth() * 0.5f + 33, 
						-bg.getHeight() * 0.5f + item_bg.getHeight() * 0.5f + 13);
		addChild(item_bg);
		
		XSprite text = new XSprite(ResDefine.ChargeView.CHARGE_ITEM_TEXT[id]);
		text.setAnchorPoint(0,0.5f);
		// Left-middle anchor, so the text starts 18 past the icon's edge.
		text.setPos(item_bg.getPosX() + item_bg.getWidth() * 0.5f + 18, 0);
		addChild(text);
		
    	XSprite jinbi_bg = new XSprite(ResDefine.Common.CARPORT_JINBI_BG);
    	jinbi_bg.setPos(btn_get.getPosX() + jinbi_bg.getWidth() * 0.5f + 25, -jinbi_bg.getHeight() - 1);
    	addChild(jinbi_bg);
    	
    	XLabelAtlas label_price = new XLabelAtlas(48, ResDefine.Common.JIDI_JINBI2_TEXT, ""+ItemType.getItemPrice(id), 10);
    	label_price.setScale(0.8f);
    	label_price.setAnchorPoint(0, 0.5f);
    	label_price.setColor(0xffffffff);
    	label_price.setPos(jinbi_bg.getPosX() + jinbi_bg.getWidth() * 0.5f , jinbi_bg.getPosY() +  1);
    	addChild(label_price);
    	
    	
    	// "99" is only initial text; setItemCount replaces it before init returns.
    	label_item_count = new XLabelAtlas(48, ResDefine.Common.GAME_COMMONITEM_NUM, "99", 10);
    	label_item_count.setAnchorPoint(0.5f, 1.0f);
    	label_item_count.setPos(0, item_bg.getHeight() * 0.5f + label_item_count.getHeight() + 2);
    	item_bg.addChild(label_item_count);
    	    	
    	setItemCount();
		setContentSize(513, 132);
	}
	
	public void cycle() {
		if (btn_get != null) {
			btn_get.cycle();
		}
	}
	public boolean handleEvent(XMotionEvent event) {
		// Only events with id 0 reach the button; others are reported as not handled.
		if (event.getID() == 0) {
			if (btn_get != null) {
				if (btn_get.handleEvent(event)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Call after the stored count changes; the button's command is the item id passed to UserData.
	 */
	public void setItemCount() {
	    label_item_count.setString(""+UserData.instance().getItemCount(btn_get.command));	
	    label_item_count.setVisible(true);
	}
}
