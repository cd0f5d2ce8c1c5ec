package com.raldador.race.xui.gamestate;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.CarAttrInUpgrade;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.UIHelper;

/**
 * Mod shop of the selected car. The part buttons (CarUpgradeData.UPGRADE_*) show level, cost or
 * max; a picked part previews its gain on the attribute bars, and the upgrade button buys it.
 */
public class XGSUpgrade extends XGSGameStateBase {
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_back;
	XButton btn_money;
	XButton btn_upgrade;
	XButton[] btn_parts = new XButton[4];
	XLabel[] label_levels = new XLabel[4];
	XLabelAtlas[] label_costs = new XLabelAtlas[4];
	XSprite[] sp_max = new XSprite[4];
	XSprite sp_select;
	XLabelAtlas label_numMoney;
	CarAttrInUpgrade attrs;
	CarInfo car;
	int part = 0;
	XActionListener fresh_listener;

	public XGSUpgrade(GameStateView view) {
		super(view);
	}

	@Override
	public void init() {
		super.init();
		car = GameConfig.instance().getCarInfo(UserData.instance().getSelectCar());
		// Gold layers report here; a pay story tip, if any, follows the purchase.
		fresh_listener = new XActionListener() {
			@Override
			public void actionPerformed(XActionEvent event) {
				freshMoney();
				if (event != null) {
					StoryLayer sl = UIHelper.payStoryTipsHelper(event.getId());
					if (sl != null) {
						addComponent(sl);
					}
				}
			}
		};

		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		addChild(btn_back);
		buttons.addButton(btn_back);

		btn_money = XButton.createImgsButton(Common.IS_RMB_EDITION ? ResDefine.BaseRes.JIDI_JINBI_BTN2
				: ResDefine.BaseRes.JIDI_JINBI_BTN);
		btn_money.setPos(screen.getWidth() - btn_money.getWidth() + 4, -3);
		btn_money.setActionListener(this);
		addChild(btn_money);
		// As on the other screens, the gold button takes taps only in the RMB edition.
		if (Common.IS_RMB_EDITION)
			buttons.addButton(btn_money);
		label_numMoney = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "" + UserData.instance().getGold(), 10);
		label_numMoney.setColor(0xFFFFFFFF);
		label_numMoney.setAnchorPoint(0, 0.5f);
		label_numMoney.setPos(66, 19 + label_numMoney.getHeight() * 0.5f);
		label_numMoney.setScale(0.8f);
		btn_money.addChild(label_numMoney);

		attrs = new CarAttrInUpgrade(car);
		attrs.setPos(20, screen.getHeight() - attrs.getHeight() - 30);
		addChild(attrs);

		sp_select = new XSprite(ResDefine.BaseRes.CARPORT_XUANZHONG);
		addChild(sp_select);
		for (int t = 0; t < btn_parts.length; t++) {
			XButton b = XButton.createImgsButton(ResDefine.BaseRes.CARPORT_PART_BTN[t]);
			b.setPos(screen.getWidth() - b.getWidth() - 16, 76 + (b.getHeight() + 10) * t);
			b.setCommand(t);
			b.setActionListener(this);
			addChild(b);
			buttons.addButton(b);
			btn_parts[t] = b;
			// Level at the top right, then either the cost or the max mark below it.
			label_levels[t] = new XLabel("", 20, 3);
			label_levels[t].setPos(b.getWidth() * 0.75f, b.getHeight() * 0.3f);
			b.addChild(label_levels[t]);
			label_costs[t] = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "0", 10);
			label_costs[t].setScale(0.6f);
			label_costs[t].setPos(b.getWidth() * 0.75f, b.getHeight() * 0.72f);
			b.addChild(label_costs[t]);
			sp_max[t] = new XSprite(ResDefine.BaseRes.CARPORT_MAX);
			sp_max[t].setPos(b.getWidth() * 0.75f, b.getHeight() * 0.7f);
			b.addChild(sp_max[t]);
		}

		btn_upgrade = XButton.createImgsButton(ResDefine.BaseRes.CARPORT_SHENGJI_BTN);
		btn_upgrade.setPos(screen.getWidth() - btn_upgrade.getWidth() - 16,
				screen.getHeight() - btn_upgrade.getHeight() - 10);
		btn_upgrade.setActionListener(this);
		addChild(btn_upgrade);
		buttons.addButton(btn_upgrade);

		freshParts();
		selectPart(part);
	}

	/** Shows the gold the player has now. */
	public void freshMoney() {
		label_numMoney.setString("" + UserData.instance().getGold());
	}

	private void freshParts() {
		for (int t = 0; t < btn_parts.length; t++) {
			boolean max = car.isAttrMax(t);
			label_levels[t].setString(car.getCurrentLevel(t) + "/" + car.getAttrMaxLevel());
			label_costs[t].setString("" + car.getUpgradeCost(t));
			label_costs[t].setVisible(!max);
			sp_max[t].setVisible(max);
		}
	}

	private void selectPart(int t) {
		part = t;
		XButton b = btn_parts[t];
		sp_select.setPos(b.getPosX() + b.getWidth() * 0.5f, b.getPosY() + b.getHeight() * 0.5f);
		attrs.showChange(t);
		btn_upgrade.setVisible(!car.isAttrMax(t));
	}

	/**
	 * car.upgrade takes the gold itself. The bars then count up to the new totals, with an arrow on
	 * each attribute the part raised.
	 */
	private void upgrade() {
		int cost = car.getUpgradeCost(part);
		if (cost > UserData.instance().getGold()) {
			RemindBuyGoldLayer remind = new RemindBuyGoldLayer(fresh_listener, cost);
			remind.upGrade_parentLayer = this;
			addComponent(remind);
			return;
		}
		int[] arrows = car.getDeltaValue(part);
		if (car.upgrade(part)) {
			attrs.setTarValue(car.getTotalAttrs(), arrows);
			SoundManager.instance().playSound("sound/jiangli.ogg");
			freshMoney();
			freshParts();
			btn_upgrade.setVisible(!car.isAttrMax(part));
		}
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_back) {
			parent.sendMessage(16777218, 0, 0, null);
		} else if (event.getSource() == btn_money) {
			addComponent(new BuyGoldLayer(fresh_listener));
		} else if (event.getSource() == btn_upgrade) {
			upgrade();
		} else {
			// The part buttons carry their part type as command.
			selectPart(event.getId());
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		return super.handleEvent(event) || buttons.handleEvent(event);
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		buttons.cycle();
	}

	@Override
	public void onBackPressed() {
		// As on the home screen, Back acts only while no layer is open.
		if (components.isEmpty()) {
			actionPerformed(new XActionEvent(btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
	}
}
