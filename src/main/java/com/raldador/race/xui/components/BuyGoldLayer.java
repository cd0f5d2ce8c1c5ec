/*
 * Builds a modal gold-shop popup: a dimmed full-screen backdrop, a background panel with five
 * purchase buttons, a close button and a label showing the player's current gold. The panel pops
 * in by scaling, and all buttons stay disabled until that animation ends. A buy tap records the
 * chosen index in fee_index and starts a payment with this layer as the callback. A successful
 * payment or the close button runs close(), which shrinks the panel, reports the result to the
 * listener and then detaches the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

public class BuyGoldLayer extends ComponentBase implements XActionListener,RaldaDorPayCallback {
	XSprite bg = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_buy[] = new XButton[5];
	/**
	 * Offsets from the background's left edge: the first two values belong to the top row of two
	 * buttons, the last three to the bottom row of three.
	 */
	float f_btn_x[] = new float[] { 125, 345, 22, 232, 442 };
	float f_btn_y[] = new float[] { 70, 192 };
	
	XButton btn_close = null;
	
	XLabelAtlas label_now_gold = null;

	// 监听对象
	XActionListener listener = null;

	/**
	 * The listener is notified once, after the closing animation, with an event for the bought
	 * index or with null.
	 */
	public BuyGoldLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();

		XColorRect c_rect = new XColorRect(0, 0, (int) (ScreenManager.sharedScreenManager().getWidth()), (int) (ScreenManager
				.sharedScreenManager().getHeight()), 0xff000000);
		addChild(c_rect);
		c_rect.setAlpha(0.75f);

		bg = new XSprite(ResDefine.BuyGoldView.JIFEI_BG);
		bg.setPos(cx, cy);
		addChild(bg);

		for (int i = 0; i < btn_buy.length; i++) {
			// i / 2 is capped at 1, so i = 0,1 use row 0 and i = 2,3,4 use row 1 (for i = 4, 4 / 2
			// = 2 becomes 1).
			int row = (i / 2) > 1 ? 1 : (i / 2);
			// The first two buttons are always kind 0; the other three are kind 0 only while the
			// FIRST_CHARGE_AWARD count is above zero, otherwise kind 1.
			int fkind = UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) > 0 ? 0 : 1;
			if (i < 2) {
				fkind = 0;
			}
			// Subtracting half the panel size turns the edge offsets into positions relative to
			// the panel's centre, where its children are placed.
			float px = -bg.getWidth() * 0.5f + f_btn_x[i];
			float py = -bg.getHeight() * 0.5f + f_btn_y[row];

			// Larger packs get a bigger coin picture: at most 120000 uses COIN_1, at most 345000
			// uses COIN_2, anything above uses COIN_3.
			String gold_tex = RaldadorPay.BUY_GOLD_COUNT[i] <= 120000 ? ResDefine.DailyView.DAILY_COIN_1
					: (RaldadorPay.BUY_GOLD_COUNT[i] <= 345000 ? ResDefine.DailyView.DAILY_COIN_2
							: ResDefine.DailyView.DAILY_COIN_3);
			btn_buy[i] = createButton(fkind, gold_tex, RaldadorPay.BUY_GOLD_COUNT[i],RaldadorPay.FEE_MONEY[i]);
			btn_buy[i].setPos(px, py);
		}
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth()*0.5f-57,-bg.getHeight()*0.5f+30);
		btn_close.setTouchRangeScale(2f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		label_now_gold = new XLabelAtlas(48, ResDefine.Common.JIDI_JINBI2_TEXT, "" + UserData.instance().getGold(), 10);
		label_now_gold.setColor(0xffffffff);
		label_now_gold.setAnchorPoint(0f, 0.5f);
		label_now_gold.setPos(bg.getWidth()*0.5f-150- 14, bg.getHeight()*0.5f-label_now_gold.getHeight()*1.5f-6);
		bg.addChild(label_now_gold);
		
		// The panel starts at scale 0 and grows to 1.1 in 0.2 s, then settles to 1 in 0.1 s;
		// buttons are disabled first so taps during the pop-in are ignored.
		bg.setScale(0f);
		XSequence seq = new XSequence(new XScaleTo(0.2f, 1.1f),new XScaleTo(0.1f, 1f));
		buttons.setEnableOnAllButtons(false);
		seq.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion m, XMotionNode o) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(seq);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// fee_index is stored before pay() so that close(), reached through onSuccess, can report
		// which pack was bought.
		if (e.getSource() == btn_buy[0]) {
			fee_index = 0;
			RaldadorPay.getInstance().pay(0, this);
		} else if (e.getSource() == btn_buy[1]) {
			fee_index = 1;
			RaldadorPay.getInstance().pay(1, this);
		} else if (e.getSource() == btn_buy[2]) {
			fee_index = 2;
			RaldadorPay.getInstance().pay(2, this);
		} else if (e.getSource() == btn_buy[3]) {
			fee_index = 3;
			RaldadorPay.getInstance().pay(3, this);
		} else if (e.getSource() == btn_buy[4]) {
			fee_index = 4;
			RaldadorPay.getInstance().pay(4, this);
		}
		else if(e.getSource() == this.btn_close){
			// Disabling the buttons stops further taps while the closing animation runs; fee_index
			// of -1 makes close() send null to the listener.
			buttons.setEnableOnAllButtons(false);
			fee_index = -1;
			close();
		}
	}

	/**
	 * Builds one purchase button, adds it to the shared button group and to the panel, and returns
	 * it; buy_kind 0 shows coin, amount and price, and kind 1 also shows a cost badge chosen by
	 * fee.
	 */
	public XButton createButton(int buy_kind, String gold_tex, int value,int fee) {
		XButton ret = null;
		XSprite gold = new XSprite(gold_tex);
		XLabelAtlas count = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_JINBI, "" + value, 10);
		count.setScale(0.95f);
		count.setAnchorPoint(0f, 0.5f);

		XNode money_count = new XNode();
		money_count.init();
		XLabelAtlas money = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA, "" + fee, 10);
		money.setAnchorPoint(0f, 0.5f);
		money.setPos(0, -4);
		money_count.addChild(money);

		XSprite money_money = null;
		// With RACER_CT_NOFACE set, the price digits are hidden and only the alternate symbol
		// image is shown.
		if(ConfigUtils.RACER_CT_NOFACE){
			money.setVisible(false);
			money_money = new XSprite("image/buy_gold/jifei_fuhao_1.png");
		}else{
			money_money = new XSprite(ResDefine.BuyGoldView.JIFEI_FUHAO);
		}
		
		money_money.setAnchorPoint(0f, 0.5f);
		// The symbol sits right after the price digits, and the node's content size is the digits'
		// width plus the symbol's width, so it can be centred as one unit.
		money_money.setPos(money.getWidth(),money.getPosY());
		money_count.addChild(money_money);
		int fuhao_py = money_money.getWidth() ;
		money_count.setContentSize(money.getWidth()+ fuhao_py , money_money.getHeight());

		XSprite cost_s = null;
		// cost_s stays null for a fee not listed here, and kind 1 uses it without a check, so kind
		// 1 buttons need one of these fees.
		switch (fee) {
		case 10:
			if(ConfigUtils.RACER_CT_NOFACE){
				cost_s = new XSprite("image/buy_gold/jifei_10_1.png");
			}else {
				cost_s = new XSprite(ResDefine.BuyGoldView.JIFEI_10);
			}
			break;
		case 14:
			if(ConfigUtils.RACER_CT_NOFACE){
				cost_s = new XSprite("image/buy_gold/jifei_15_1.png");
			}else {
				cost_s = new XSprite(ResDefine.BuyGoldView.JIFEI_15);
			}
			break;
		case 20:
		case 29:
			if(ConfigUtils.RACER_CT_NOFACE){
				cost_s = new XSprite("image/buy_gold/jifei_30_1.png");
			}else {
				cost_s = new XSprite(ResDefine.BuyGoldView.JIFEI_30);
			}
			break;

		default:

			break;
		}
		// 各按钮上的按钮
		switch (buy_kind) {
		case 0:
			ret = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
			ret.setTouchRangeScale(0.9f);
			ret.setActionListener(this);
			buttons.addButton(ret);
			bg.addChild(ret);
			
			gold.setPos(12+gold.getWidth()*0.5f,ret.getHeight()*0.5f);
			ret.addChild(gold);
			
			count.setPos(gold.getPosX()+gold.getWidth()*0.5f-15,gold.getPosY()-count.getHeight()*0.5f-3);
			// Amounts below 100000 drop the -15 shift, placing shorter numbers right against the
			// coin.
			if(value < 100000){
				count.setPosX(gold.getPosX()+gold.getWidth()*0.5f);
			}
			ret.addChild(count);
			// Centres the price node horizontally under the amount: x = count.x + (count.width -
			// money_count.width) / 2.
			money_count.setPos(count.getPosX()+(count.getWidth()-money_count.getWidth())*0.5f, count.getPosY()+(count.getHeight()+money_count.getHeight())*0.5f+17);
			ret.addChild(money_count);
			break;  

		case 1:
			if(ConfigUtils.RACER_CT_NOFACE){
				ret = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
			}else {
				ret = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG2);
			}
			ret.setTouchRangeScale(0.9f);
			ret.setActionListener(this);
			buttons.addButton(ret);
			bg.addChild(ret);

			if(ConfigUtils.RACER_CT_NOFACE){
				cost_s.setPos(cost_s.getWidth()*0.5f ,cost_s.getHeight()*0.5f+2);
				ret.addChild(cost_s);
			}else {
				// The badge is placed 63 px further right and 6 px lower than in the
				// RACER_CT_NOFACE layout.
				cost_s.setPos(cost_s.getWidth()*0.5f + 63,cost_s.getHeight()*0.5f+8);
				ret.addChild(cost_s);
			}

			gold.setPos(12+gold.getWidth()*0.5f,gold.getHeight()*0.8f+10);
			ret.addChild(gold);

			count.setPos(gold.getPosX()+gold.getWidth()*0.5f-10,gold.getPosY()-count.getHeight()*0.5f+4);
			ret.addChild(count);
			money_count.setPos(count.getPosX()+(count.getWidth()-money_count.getWidth())*0.5f, count.getPosY()+(count.getHeight()+money_count.getHeight())*0.5f+10);
			ret.addChild(money_count);
			break;    
		}

		return ret;
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (super.handleEvent(e))
			return true;
		if (buttons == null || buttons.handleEvent(e))
			return true;
		return true;
	}

	// 存储点击状态
	private int fee_index = -1;

	/**
	 * The button group must be cycled every frame for the buttons to update.
	 */
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
	}
	
	/**
	 * Re-reads the player's gold from UserData; the label is otherwise only set once in init().
	 */
	public void freshNowGold(){
		label_now_gold.setString("" + UserData.instance().getGold());
	}

	/**
	 * Reverses the opening pop: grows to 1.1 in 0.1 s, then shrinks to 0 in 0.2 s; the listener is
	 * called and the layer removed only when that motion finishes.
	 */
	public void close() {
		XSequence seq = new XSequence(new XScaleTo(0.1f, 1.1f),new XScaleTo(0.2f, 0f));
		seq.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion m, XMotionNode o) {
				if(listener != null){
					XActionEvent e = fee_index >=0 ? new XActionEvent(fee_index):null;
					listener.actionPerformed(e);
				}
				removeFromParent();
			}
		});
		bg.runMotion(seq);
	}

	@Override
	public void onSuccess(int index) {
		if(buttons != null){
			buttons.setEnableOnAllButtons(false);
		}
		close();
	}

	@Override
	public void onFaild(int index) {
		
	}
}
