/*
 * Pre-race preparation screen. init builds a background, a title picked by the current level's
 * type, and a goal panel: pass conditions for ordinary levels, or a recorded time for levels
 * numbered 1000 and above. It also adds a gold counter, three ChargeCell item slots, and back,
 * gold and start buttons. The buttons stay disabled until the item cells finish fading in. Clicks
 * reach actionPerformed, which leaves the state, opens a gold purchase layer, starts the race or
 * buys an item. fresh re-reads gold and item counts; the gold layers call it back through
 * fresh_listener.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ItemType;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.ChargeCell;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSCharge extends XGSGameStateBase {
	public XGSCharge(GameStateView p) {
		super(p);
	}

	XAnimationSprite am_jiantou;

	/**
	 * Holds back and start, and the gold button only in the RMB edition; their enabled state is
	 * switched together.
	 */
	XButtonGroup buttons = new XButtonGroup();

	XButton btn_back;

	XButton btn_money;

	XLabelAtlas label_numMoney;

	/**
	 * actionPerformed treats event ids 0 to 2 as purchases of item types 0 to 2.
	 */
	ChargeCell[] item_cells = new ChargeCell[3];

	XActionListener fresh_listener = null;

	XButton btn_start;

	XTeachLayer teach = null;
	XAnimationSprite am_go = null;

	public void init() {
		super.init();
		// Passed to BuyGoldLayer and RemindBuyGoldLayer; it refreshes gold and item counts, and
		// for a non-null event it also adds the story tip StoryLayer that UIHelper returns for the
		// event id, if there is one.
		fresh_listener = new XActionListener() {

			@Override
			public void actionPerformed(XActionEvent event) {
				XGSCharge.this.fresh();
				if(event!=null){
					StoryLayer st = UIHelper.payStoryTipsHelper(event.getId());
					if(st!=null){
						XGSCharge.this.addComponent(st);
					}
				}
			}
		};
		XSprite bg = new XSprite(ResDefine.ChargeView.CHARGE_BG);
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(bg);

		// 标题
		XSprite sp_title = new XSprite(ResDefine.ChargeView.CHARGE_JINGSU_TEXT);
		sp_title.setPos(screen.getCenterX(), sp_title.getHeight() * 0.5f + 4);
		addChild(sp_title);

		// Numbers of 1000 or more are tournament stages and take the combat branch below.
		int level = UserData.instance().getCurrentLevel();
		// Levels of 1000 or more read combat info at level minus 1000, so level 1003 reads combat
		// entry 3.
		LevelInfo info = level >= 1000 ? GameConfig.instance().getCombatLevelInfo(level - 1000)
				: GameConfig.instance().getLevelInfo(level);
		int type = info.level_type;
		// Type 4 and type 2 replace the title texture; any other type keeps the default title.
		switch (type) {
		case 4:
			sp_title.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.ChargeView.CHARGE_ZHUIJI_TEXT));
			break;
		case 2:

			sp_title.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.ChargeView.CHARGE_TAOWANG_TEXT));
			break;
		}
		Debug.logd("race_combat", "cur_level:" + UserData.instance().getCurrentLevel());
		XSprite sp_ml;
		if(UserData.instance().getCurrentLevel()<1000){
			// 目标
			sp_ml = new XSprite(ResDefine.ChargeView.CHARGE_MUBIAO_TEXT);
			sp_ml.setPos(screen.getRight() - sp_ml.getWidth() * 0.5f + 26,
					sp_ml.getHeight() * 0.5f + 82);
			addChild(sp_ml);
			
			float pos_y=113-sp_ml.getHeight() * 0.5f;
			float pos_x = 52;
			String tx = ResDefine.ChargeView.CHARGE_MINGCI_TEXT;
			// Type 4 uses another row label and moves the number right from x 52 to x 92.
			if(type==4){
				pos_x = 92;
				tx = ResDefine.ChargeView.CHARGE_ZHUANGFAN_TEXT;
			}
			
			int[] cond=info.getPassConditon();
			XNode node_num = new XNode();
			node_num.init();
			node_num.setPos(0, pos_y);
			sp_ml.addChild(node_num);
			// One row per pass condition, each placed one sprite height plus 20 px below the
			// previous row.
			for (int i = 0; i < cond.length; i++) {
				XSprite sp_ml_ming =new XSprite(tx);
				sp_ml_ming.setAnchorPoint(0, .5f);
				sp_ml_ming.setPosY(i*(sp_ml_ming.getHeight()+20));
				node_num.addChild(sp_ml_ming);
				//通关条件数值
				XLabelAtlas num = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA,
						""+cond[i], 10);
				num.setAnchorPoint(0.5f, .5f);
				num.setPos(pos_x, 0);
				sp_ml_ming.addChild(num);
				// Values above 99 are shown as the row number instead, so a condition of 150 in
				// row 0 displays "1".
				if(cond[i]>99){
					num.setString(""+(i+1));
				}
				// Only the first row gets a star, and the node size comes from that row plus the
				// star, so the centring below uses this width.
				if(i==0){
					XSprite star =new XSprite(ResDefine.ChargeView.CHARGE_XING);
					star.setAnchorPoint(0, .5f);
					star.setPos(sp_ml_ming.getWidth()+4, star.getHeight()*.5f-sp_ml_ming.getHeight()*.5f);
					node_num.addChild(star);
					node_num.setContentSize(sp_ml_ming.getWidth()+star.getWidth()+4, star.getHeight());
				}
			}
			// Shifts the rows left by half their width to centre them under the goal sprite.
			node_num.setPosX(-node_num.getWidth()*.5f);
			
		}else{
			sp_title.setTexture(XTextureCache.getInstance().getBitmap(
					ResDefine.ChargeView.CHARGE_ZHENGBA_TEXT));
			sp_ml = new XSprite(ResDefine. ChargeView.CHARGE_MUBIAO2_TEXT);
			sp_ml.setPos(screen.getRight() - sp_ml.getWidth() * 0.5f + 26,
					sp_ml.getHeight() * 0.5f + 82);
			addChild(sp_ml);
			
			// Result is read with level modulo 1000 and clamped to at least 0 milliseconds.
			long data = Math.max(0, UserData.instance().getCombatVsResult(UserData.instance().getCurrentLevel() % 1000));
			//分
			int minute = (int)data / 1000 / 60;
			//秒
			int second = (int)data/ 1000- minute * 60;
			//毫秒
			int millis = (int)data%1000;

			String sPlayTime = String.format("%02d:%02d:%03d", minute, second,
					millis);
			// 用时
			XLabel label_time_bg = new XLabel(sPlayTime, 38, 3);
			label_time_bg.setPos(0, 50);
			sp_ml.addChild(label_time_bg);
			
		}

		am_jiantou = new XAnimationSprite(new AnimationElement(
				ResDefine.ChargeView.CHARGE_DONGHUA,
				new String[] { ResDefine.ChargeView.CHARGE_DONGHUA_TEX }));
		am_jiantou.setPos(sp_title.getPosX() - 10, sp_title.getPosY()
				+ sp_title.getHeight() * .5f);
		addChild(am_jiantou);
		am_jiantou.getAnimationElement().startAnimation(0);

		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		addChild(btn_back);
		buttons.addButton(btn_back);

		// Only in the RMB edition is the gold button added to buttons, so only then do the group's
		// handleEvent and cycle drive it.
		btn_money = XButton
				.createImgsButton(Common.IS_RMB_EDITION?ResDefine.BaseRes.JIDI_JINBI_BTN2:ResDefine.BaseRes.JIDI_JINBI_BTN);
		btn_money.setPos(screen.getWidth() - btn_money.getWidth() + 4,
				btn_back.getPosY());
		btn_money.setActionListener(this);
		addChild(btn_money);

		if (Common.IS_RMB_EDITION)
			buttons.addButton(btn_money);

		// 金币num
		label_numMoney = new XLabelAtlas(48,
				ResDefine.BaseRes.JIDI_JINBI2_TEXT,""+ UserData.instance().getGold(), 10);
		label_numMoney.setColor(0xFFFFFFFF);
		label_numMoney.setAnchorPoint(0, 0.5f);
		label_numMoney.setPos(66, 19 + label_numMoney.getHeight() * 0.5f);
		label_numMoney.setScale(0.8f);
		btn_money.addChild(label_numMoney);

		// Cells are stacked vertically from y 76 at 20 px from the left and start transparent so
		// they can fade in.
		for (int i = 0; i < item_cells.length; i++) {
			item_cells[i] = new ChargeCell(this, i);
			item_cells[i]
					.setPos(item_cells[i].getWidth() * 0.5f + 20,
							item_cells[i].getHeight() * i
									+ item_cells[i].getHeight() * 0.5f + 76);
			addChild(item_cells[i]);
			item_cells[i].setAlpha(0);
		}

		btn_start = XButton.createImgsButton(ResDefine.Common.JIDI_KAISAI_BTN);
		btn_start.setActionListener(this);
		// Centres the start button on the goal sprite's x, 6 px above the screen bottom.
		btn_start.setPos(sp_ml.getPosX()-btn_start.getWidth()*.5f, screen.getHeight()
				- btn_start.getHeight()-6);
		buttons.addButton(btn_start);
		addChild(btn_start);
		am_go =new XAnimationSprite(ResDefine.BaseRes.KAISAI, ResDefine.BaseRes.JIDI_KAISAI);
		am_go.setPos(btn_start.getWidth()*.5f-1, btn_start.getHeight()-36);
		btn_start.addChild(am_go);
		am_go.getAnimationElement().startAnimation(0, true);
		
		// Input is blocked until the fade-in delegate below re-enables the buttons.
		buttons.setEnableOnAllButtons(false);

		// Hidden here; moveIn makes them visible again after placing them off screen.
		sp_ml.setVisible(false);
		btn_start.setVisible(false);
		
		moveIn(new XNode[]{sp_ml,btn_start});
		for (int i = 0; i < item_cells.length; i++) {
			XMotion m = new XFadeTo(0.3f, 1);
			// All fades last 0.3 s and start together, so the last cell finishing marks the end of
			// the whole fade-in.
			if (i == item_cells.length - 1) {
				m.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						buttons.setEnableOnAllButtons(true);
					}
				});
			}
			item_cells[i].runMotion(m);
		}
	}
	// 组件从屏幕右侧滑入
		private void moveIn(XNode[] coms) {
			if (coms == null)
				return;
			for (int i = 0; i < coms.length; i++) {
				float pos_x = coms[i].getPosX();
				coms[i].setPosX(screen.getRight() + coms[i].getWidth() * 0.5f);
				coms[i].setVisible(true);
				XMoveTo m = new XMoveTo(0.3f, pos_x, coms[i].getPosY());
				coms[i].runMotion(m);
			}
		}
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// Sources are checked first; any other event is matched by id, where 0 to 2 buy that item
		// type.
		if (event.getSource() == btn_back) { // 返回
			getController().popGameState();
		} else if (event.getSource() == btn_money) { // 购金币
			addComponent(new BuyGoldLayer(fresh_listener));
		} else if (event.getSource() == btn_start) { // 开赛
			// Switches to the race view, then records teaching step 8 and saves the user data.
			RaceActivity.getInstance().changeGameState(new GameView());
			UserData.instance().setGameTeach(8);
			UserData.instance().save();
		} else if (event.getId() == 0) {
			buyItem(0);
		} else if (event.getId() == 1) {
			buyItem(1);
		} else if (event.getId() == 2) {
			buyItem(2);
		}

	}

	@Override
	public void onAnimationFinish(XAnimationSprite sender) {

	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode n) {

	}

	/**
	 * Animations, the button group and the cells are not advanced elsewhere here, so each is
	 * ticked once per frame.
	 */
	@Override
	public void cycle(float dt) {
		super.cycle(dt);

		if (am_jiantou != null)
			am_jiantou.cycle(dt);

		if (buttons != null)
			buttons.cycle();

		if (item_cells != null) {
			for (int i = 0; i < item_cells.length; i++) {
				item_cells[i].cycle();
			}
		}
		
		if(am_go!=null)
			am_go.cycle(dt);

	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		boolean ret = false;
		if (!parent.isCompleteLoaded())
			ret = true;
		else if (super.handleEvent(event)) // 检查组件
			ret = true;
		else if (teach != null) {
			teach.handleEvent(event);
			ret = true;
		} else if (buttons != null && buttons.handleEvent(event)) {
			ret = true;
		} else {
			for (int i = 0; i < item_cells.length; i++) {
				if (item_cells[i] != null) {
					if (item_cells[i].handleEvent(event))
						return true;
				}
			}
		}
		return ret;
	}

	/**
	 * Called after purchases and from gold layer callbacks, so the shown gold and counts follow
	 * UserData.
	 */
	public void fresh() {
		label_numMoney.setString(""+ UserData.instance().getGold());
		for (int i = 0; i < item_cells.length; i++) {
			item_cells[i].setItemCount();
		}
	}

	// 购买道具
	public void buyItem(int itemtype) {
		if (ItemType.getItemPrice(itemtype) <= UserData.instance().getGold()) {
			boolean flag = UserData.instance().addItem(itemtype, 1);
			if (flag) {
				UserData.instance().addGold(
						-ItemType.getItemPrice(itemtype));
				Debug.logToServer(String.format("item(%d,%d,%d", itemtype,
						1, 0));
				fresh();
			}
		} else {
			RemindBuyGoldLayer remind_b = new RemindBuyGoldLayer(fresh_listener,ItemType.getItemPrice(itemtype));
			addComponent(remind_b);
		}
	}
	@Override
	public void onBackPressed() {
		// The hardware back key behaves exactly like a click on the back button.
		actionPerformed(new XActionEvent(btn_back));
	}

}
