/*
 * Runs the home screen where the player picks a car, buys or upgrades it, and opens the other game
 * modes and gift or pay layers. init builds a row of dots, one per selectable car, plus the
 * attribute panel, the top and bottom button rows and the gift node, then calls freshPos to lay
 * them out. onStart hides both rows and slides them back in after a 0.1 s delay. Each tap is
 * routed by event source in actionPerformed. changeCar and fresh keep select_car_id, UserData and
 * the labels in step. motionRun counts running slide motions, and handleEvent ignores button taps
 * while it is nonzero.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.pay.LibFortuneWheelSdk;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.CoverView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.AchiLayer;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.CarAttrInHome;
import com.raldador.race.xui.components.DailyLoginLayer;
import com.raldador.race.xui.components.GiftType1;
import com.raldador.race.xui.components.GiftType29;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.LuckyLayer;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.RemindGetFreeMoney;
import com.raldador.race.xui.components.Sale01Gift;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

import java.util.LinkedList;
import java.util.Vector;

/**
 * Game state for the home screen; it listens to its own buttons as their XActionListener and acts
 * as the delegate for the slide-in motions that moveDown, topMove and bottomMove start.
 */
public class XGSHome extends XGSGameStateBase {
	

	/**
	 * Message id that fresh sends to the parent view, with select_car_id as the first argument,
	 * each time the shown car is refreshed.
	 */
	public static final int MSG_CHANGE_CAR = 16711681 ;
	
	/**
	 * Receives touches from handleEvent and is cycled each frame; a button gets taps through this
	 * path only if it was added here.
	 */
	XButtonGroup buttons;

	XButton jidi_btn_fix;
	XButton jidi_btn_go;
	XButton jidi_btn_back;
	XButton jidi_btn_dobk;
	XButton jidi_btn_gold;
	XButton jidi_btn_money;
	XButton jidi_btn_buy;
	
	XButton jidi_btn_free_moneyButton;

	XButton jidi_btn_right;
	XButton jidi_btn_left;
	XLabelAtlas jidi_numMoney;
	XLabelAtlas jidi_numCarPrice;

	XSprite attrBG;

	XButton jidi_btn_championRace;


	/**
	 * Flag last passed to setBuyModeDisable, which compares it with the new flag so the money
	 * button and node_gift slide only when the locked or unlocked state actually changes.
	 */
	private boolean is_buy_mode_disable = false;
	/**
	 * Count of slide motions still running: incremented as each motion starts and decremented in
	 * its finish callback; while above zero, handleEvent does not pass touches to buttons.
	 */
	int motionRun = 0;
	XSprite grade_bg = null;
	XNode car_information = null;
	XAnimationSprite am_car_infor = null;
	XSprite car_grade = null;
	XSprite car_name = null;
	XSprite red_point_fix = null;
	/**
	 * Greyed copy of jidi_btn_fix drawn at the same spot and shown instead of it while the
	 * selected car is locked.
	 */
	XSprite jidi_btn_fix_gray = null;
	XSprite icon_gold = null;
	XSprite icon_money = null;
	XButton jidi_btn_achi = null;
	XSprite icon_money_14 = null;
	XSprite red_point_luck;

	public XGSHome(GameStateView view) {

		super(view);
	}
	
	

	@Override
	public void init() {
		super.init();
		buttons = new XButtonGroup();

		// The selection must be read before the dot row is built so the matching light point
		// starts visible.
		select_car_id = UserData.instance().getSelectCar();
		node_count = new XNode();
		node_count.init();
		// Outside Common.IS_RMB_EDITION the last two car types are left out of total_car_num, so
		// changeCar never reaches them and they get no dot; with 10 car types, ids 0 to 7 stay
		// selectable.
		int hiden_car_num = Common.IS_RMB_EDITION ? 0 : 2;
		
		// When the current time has reached the stored daily time, the free money and ticket
		// allowances reset to the Common defaults and their markers to -1; showPopUp checks the
		// same condition to open DailyLoginLayer.
		if(System.currentTimeMillis() >= UserData.instance().getDailyLastTime()){
			UserData.instance().setADFreeMoney(Common.GET_MONEY_NUM);
			UserData.instance().setADFreeMoneyFirst(-1);
			UserData.instance().setADFreeTicket(Common.GET_GOLD_TICKET_NUM);
			UserData.instance().setADFreeTicketFirst(-1);
		}
		
		total_car_num = total_car_num - hiden_car_num;
		for (int ix = 0; ix < total_car_num; ix++) {
			XSprite sprite = new XSprite(ResDefine.BaseRes.JIDI_LAN);
			sprite.setAnchorPoint(0, 0.5f);
			// Dots are spaced by their width plus 6; with a 10 px dot they sit at x = 0, 16, 32
			// and so on.
			sprite.setPos((sprite.getWidth()+6)*ix, 0);
			black_points.addLast(sprite);
			node_count.addChild(sprite);
			XSprite light_point = new XSprite(ResDefine.BaseRes.JIDI_HUANG);
			light_point.setAnchorPoint(0, 0.5f);
			light_points.addLast(light_point);
			// The light point is a child of its dot, so it needs no position of its own; fresh
			// later keeps exactly the selected one visible.
			if (ix == select_car_id) {
				light_point.setVisible(true);
			} else {
				light_point.setVisible(false);
			}
			sprite.addChild(light_point);
		}
		// Width covers every dot at the same spacing, which freshPos uses to centre the row; this
		// reads the first dot, so at least one selectable car is required.
		node_count.setContentSize((black_points.get(0).getWidth()+6)*total_car_num, black_points.get(0).getHeight());
		// Starts transparent; onStart fades it in and the free-mode tap fades it out.
		node_count.setAlpha(0);
		addChild(node_count);

		attrBG = new XSprite(ResDefine.BaseRes.JIDI_SHUXING_BG);
		attrBG.setAnchorPoint(0, 1);
		addChild(attrBG);
		// Nodes in node_bottom slide below the screen edge in bottomMove and slide back in on
		// start.
		node_bottom.add(attrBG);

		jidi_btn_fix = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_GAIZHUANG_BTN);
		jidi_btn_fix.setTouchRange(-attrBG.getWidth(),jidi_btn_fix.getHeight(), 118, 87);
		jidi_btn_fix.setActionListener(this);
		attrBG.addChild(jidi_btn_fix);
		buttons.addButton(jidi_btn_fix);
		
		red_point_fix = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_fix.setScale(0.59f);
		red_point_fix.setPos(jidi_btn_fix.getWidth()-11, 11);
		jidi_btn_fix.addChild(red_point_fix);
		// Red point shows only while UIHelper.isEnableUpgradeCost holds for the selected car;
		// fresh recomputes it after every change.
		red_point_fix.setVisible(UIHelper.isEnableUpgradeCost(select_car_id));

		jidi_btn_fix_gray = new XSprite(ResDefine.BaseRes.JIDI_GAIZHUANG2_BTN);
		jidi_btn_fix_gray.setAnchorPoint(0f, 0f);
		attrBG.addChild(jidi_btn_fix_gray);

		jidi_btn_go = XButton.createImgsButton(ResDefine.BaseRes.JIDI_KAISAI_BTN);
		jidi_btn_go.setActionListener(this);
		addChild(jidi_btn_go);
		node_bottom.add(jidi_btn_go);
		buttons.addButton(jidi_btn_go);
		
		am_go = new XAnimationSprite(ResDefine.BaseRes.KAISAI, ResDefine.BaseRes.JIDI_KAISAI);
		jidi_btn_go.addChild(am_go);
		// Looping animation; it advances only because cycle calls am_go.cycle each frame.
		am_go.getAnimationElement().startAnimation(0, true);

		//争霸赛按钮
		jidi_btn_championRace = XButton.createImgsButton(ResDefine.BaseRes.JIDI_ZHENGBASAI_BTN);
		jidi_btn_championRace.setActionListener(this);
		addChild(jidi_btn_championRace);
		node_bottom.add(jidi_btn_championRace);
		buttons.addButton(jidi_btn_championRace);
		
		jidi_btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		jidi_btn_back.setActionListener(this);
		addChild(jidi_btn_back);
		buttons.addButton(jidi_btn_back);
		
		jidi_btn_achi = XButton.createImgsButton(ResDefine.BaseRes.JIDI_CHENGJIU_BTN);
		jidi_btn_achi.setActionListener(this);
		addChild(jidi_btn_achi);
		node_top.add(jidi_btn_achi);
		buttons.addButton(jidi_btn_achi);
		
		jidi_btn_dobk = XButton.createImgsButton(ResDefine.BaseRes.JIDI_DUOBAO_BTN);
		jidi_btn_dobk.setActionListener(this);
		addChild(jidi_btn_dobk);
		node_top.add(jidi_btn_dobk);
		buttons.addButton(jidi_btn_dobk);
		
		red_point_luck = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_luck.setScale(0.59f);
		jidi_btn_dobk.addChild(red_point_luck);
		red_point_luck.setVisible(UIHelper.luckFreeEnable());
		
		jidi_btn_gold = XButton.createImgsButton(ResDefine.BaseRes.JIDI_HUANGJINSAI_BTN);
		jidi_btn_gold.setActionListener(this);
		addChild(jidi_btn_gold);
		node_top.add(jidi_btn_gold);
		buttons.addButton(jidi_btn_gold);
		
		jidi_btn_money = XButton
				.createImgsButton(Common.IS_RMB_EDITION ? ResDefine.BaseRes.JIDI_JINBI_BTN2
						: ResDefine.BaseRes.JIDI_JINBI_BTN);
		jidi_btn_money.setActionListener(this);
		addChild(jidi_btn_money);
		// Hidden at first: moveDown makes it visible as it slides in, and moveUp hides it again at
		// the end of its slide.
		jidi_btn_money.setVisible(false);
		moneyButton.add(jidi_btn_money);
		// Only in IS_RMB_EDITION is the money button registered with the group, so only then do
		// its taps reach actionPerformed.
		if(Common.IS_RMB_EDITION)
		buttons.addButton(jidi_btn_money);
		
		jidi_numMoney = new XLabelAtlas(48,ResDefine.BaseRes.JIDI_JINBI2_TEXT, UserData.instance().getGold() + "", 10);
		jidi_numMoney.setColor(0xFFFFFFFF);
		jidi_numMoney.setAnchorPoint(0f, 0.5f);
		jidi_numMoney.setScale(0.8f);
		jidi_btn_money.addChild(jidi_numMoney);

		
		

		jidi_btn_left = XButton
				.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		jidi_btn_left.setActionListener(this);
		addChild(jidi_btn_left);
		buttons.addButton(jidi_btn_left);

		rightBtn = new XSprite(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		// The right arrow reuses the left arrow image mirrored with scaleX -1 and is wrapped as a
		// sprite button with an explicit touch range.
		rightBtn.setScaleX(-1);
		jidi_btn_right =  XButton.createSpriteButton(rightBtn);
		jidi_btn_right.setTouchRange(-30, -35, 60, 70);
		jidi_btn_right.setActionListener(this);
		addChild(jidi_btn_right);
		buttons.addButton(jidi_btn_right);
		
		

		jidi_btn_buy = XButton
				.createImgsButton(ConfigUtils.RACER_CT_NOFACE ? ResDefine.BaseRes.JIDI_GOUMAI_BTN2
						: ResDefine.BaseRes.JIDI_GOUMAI_BTN);
		jidi_btn_buy.setActionListener(this);
		addChild(jidi_btn_buy);
		node_bottom.add(jidi_btn_buy);
		buttons.addButton(jidi_btn_buy);

		icon_gold = new XSprite(ResDefine.BaseRes.JIDI_JINBI);
		icon_gold.setAnchorPoint(0f, 0.5f);
		icon_gold.setPos(40, jidi_btn_buy.getHeight() - icon_gold.getHeight());
		jidi_btn_buy.addChild(icon_gold);
		// The last two car ids are bought through gift layers rather than gold, so the gold icon
		// is hidden for them.
		icon_gold.setVisible(select_car_id != total_car_num - 1 && select_car_id != total_car_num - 2);

		final String rmb_icon = ConfigUtils.CT_OFFICAL ? "image/jidi/jidi_rmb20.png" : ResDefine.BaseRes.JIDI_RMB;
		icon_money = new XSprite(rmb_icon);
		icon_money.setAnchorPoint(0f, 0.5f);
		icon_money.setPos(60, jidi_btn_buy.getHeight()
				- icon_money.getHeight() - 4);
		
		jidi_btn_buy.addChild(icon_money);
		// icon_money marks the last car and icon_money_14 the second-last; setBuyModeDisable
		// re-applies these rules on every car change.
		icon_money.setVisible(select_car_id == total_car_num - 1);

		icon_money_14 = new XSprite(ResDefine.BaseRes.JIDI_14RMB);
		icon_money_14.setAnchorPoint(0f, 0.5f);
		icon_money_14.setPos(icon_money.getPosX(),icon_money.getPosY());
		jidi_btn_buy.addChild(icon_money_14);
		icon_money_14.setVisible(select_car_id == total_car_num - 2);
		
		jidi_numCarPrice = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT,
				"9999999", 10);
		jidi_numCarPrice.setAnchorPoint(0f, 0.5f);
		jidi_btn_buy.addChild(jidi_numCarPrice);
		
		node_gift.init();
		addChild(node_gift);
		
		// Without IS_RMB_EDITION the free money button is added; otherwise gift 29 is built from a
		// spinning light, a looping animation and an invisible tap area that is a child of am_29,
		// so it moves with node_gift.
		if(!Common.IS_RMB_EDITION) {
			jidi_btn_free_moneyButton = XButton.createImgsButton(ResDefine.BaseRes.JIDI_FREEJINBI);
			jidi_btn_free_moneyButton.setActionListener(this);
			buttons.addButton(jidi_btn_free_moneyButton);
			addChild(jidi_btn_free_moneyButton);

		} else {
			guang_29 = new XSprite(ResDefine.GiftPackage.GIFT_GUANG);
			node_gift.addChild(guang_29);
			
			// Rotates by 5 every 0.2 s, repeated forever, giving a steady spin behind the gift.
			XRotateBy rotate = new XRotateBy(0.2f,5);
			XRepeatForever forever = new XRepeatForever(rotate);
			guang_29.runMotion(forever);

			am_29 = new XAnimationSprite(ResDefine.GiftPackage.AM_GIFT_29, new String[]{ResDefine.GiftPackage.GIFT_29});
			node_gift.addChild(am_29);
			am_29.getAnimationElement().startAnimation(0, true);
			
			btn_29 = XButton.createNoImgButton(-19, -58, 131, 79);
			btn_29.setActionListener(this);
			buttons.addButton(btn_29);
			am_29.addChild(btn_29);
		}

		//添加抽奖按钮
		if(ConfigUtils.RACER_YY_LUCK && LibFortuneWheelSdk.getInstance().checkLibForturnWheelSdk() && LibFortuneWheelSdk.getInstance().getLibFortuneWheelBtnStatus()){
			float real_width = screen.getWidth();
			float real_height = screen.getHeight();
			// Size is fixed at 150 by 150 and the position scales with the screen: on 1280 by 720,
			// x = -(int)89.6 = -89 and y = 108.
			cover_fortunewheel_btn = XButton.createNoImgButton(-new Float(real_width*0.07f).intValue(), new Float(real_height*0.15f).intValue(), 150, 150);
			addChild(cover_fortunewheel_btn);
			cover_fortunewheel_btn.setActionListener(this);
			buttons.addButton(cover_fortunewheel_btn);
			
			am_fortunewheel = new XAnimationSprite(ResDefine.BaseRes.AM_FORTUNEWHEEL_BTN, ResDefine.BaseRes.ATTACH_FORTUNEWHEEL_BTN);
			am_fortunewheel.setPos(cover_fortunewheel_btn.getWidth()*0.5f, cover_fortunewheel_btn.getHeight()*0.5f);
			cover_fortunewheel_btn.addChild(am_fortunewheel);
			am_fortunewheel.getAnimationElement().startAnimation(0, true);
		}
		
		// btn_01 exists only under these flags, so freshPos and actionPerformed null-check it.
		if ((ConfigUtils.RACER_CT_NOFACE || ConfigUtils.RACER_SIM_MANAGE) && UserData.instance().isGift01()) {
			btn_01 = XButton.createImgsButton(ResDefine.BaseRes.JIDI_MIAOSHA);
			btn_01.setActionListener(this);
			addChild(btn_01);
			buttons.addButton(btn_01);
		}

		if (Common.IS_RMB_EDITION) {
			am_gift_type1 = new XAnimationSprite(ResDefine.GiftPackage.ZUNXIANG, new String[]{ResDefine.GiftPackage.GIFT_ZUNXIANG});
			node_gift.addChild(am_gift_type1);
			am_gift_type1.getAnimationElement().startAnimation(0, true);
			// node_gift is made transparent here so the fade in onStart brings the gift in.
			node_gift.setAlpha(0);
			btn_gift_type1 = XButton.createNoImgButton(-45, -58, 94, 69);
			btn_gift_type1.setActionListener(this);
			buttons.addButton(btn_gift_type1);
			am_gift_type1.addChild(btn_gift_type1);
		}
		
		// Large invisible tap area over the car display; a tap on it starts the free mode sequence
		// in actionPerformed.
		btn_free_mode = XButton.createNoImgButton(142, 112, 598, 274);
		btn_free_mode.setActionListener(this);
		addChild(btn_free_mode);
		buttons.addButton(btn_free_mode);
		
		// Must run after jidi_btn_gold and jidi_btn_championRace exist, since goldGameInit
		// attaches to and measures them.
		goldGameInit();
		// Shared callback for pay layers. It always refreshes. A StoryLayer returned for the event
		// id is shown, and the selection is re-synced. Otherwise the selection is re-read when the
		// id has bit 0x2000000 set, equals 6 or is negative.
		fresh_action_listener = new XActionListener() {
			@Override
			public void actionPerformed(XActionEvent event) {
				fresh();
				if (event != null) {
					StoryLayer sl = UIHelper.payStoryTipsHelper(event.getId());
					if (sl != null) {
						addComponent(sl);
						int temp_id = UserData.instance().getSelectCar();
						// The selection stored in UserData is adopted only if it differs and that
						// car is unlocked; changeCar(0) then refreshes either way.
						if (select_car_id != temp_id && UserData.instance().isCarUnlocked(temp_id)) {
							freshSelectCar();
						}
						changeCar(0);
					} else {
						if ((event.getId() & 0x2000000) != 0 || event.getId() == 6) {
							freshSelectCar();
						}

						if (event.getId() < 0) {
							freshSelectCar();
						}
					}
				}
			}
		};
		carAttrs = new CarAttrInHome(new int[]{200, 212, 548, 976});
		attrBG.addChild(carAttrs);
		
		grade_bg = new XSprite(ResDefine.BaseRes.JIDI_DENGJI_BG);
		grade_bg.setPos(grade_bg.getWidth() * 0.5f - 1, -attrBG.getHeight() - grade_bg.getHeight() * 0.5f+6);
		attrBG.addChild(grade_bg);
		
		car_information = new XNode();
		car_information.init();
		grade_bg.addChild(car_information);
		
		// The grade sprite is picked by indexing JIDI_GRADE with the car's grade; fresh swaps the
		// texture by the same rule.
		car_grade = new XSprite(ResDefine.BaseRes.JIDI_GRADE[GameConfig.instance().getCarInfo(select_car_id).getCarGrade()]);
		car_grade.setAnchorPoint(0,1);
		car_information.addChild(car_grade);
		

		car_name = new XSprite(GameConfig.instance().getCarInfo(select_car_id).carName);
		car_name.setAnchorPoint(0, 1);
		car_name.setPos(car_grade.getWidth() - 15, 5);
		car_information.addChild(car_name);
		
		am_car_infor = new XAnimationSprite(ResDefine.BaseRes.AM_CHEMINGDONGHUA, ResDefine.BaseRes.JIDI_CHEMINGDONGHUA);
		car_information.addChild(am_car_infor);
		
		// Layout needs every node and its size, so it runs only after all of them are created.
		freshPos();
		SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
		
		showPopUp();

	}

	@Override
	public void onAnimationFinish(XAnimationSprite animationSprite) {
	}
	
	/**
	 * Places every node relative to the screen size. Each top-row button sits after the previous
	 * one, overlapping it by 24 px; with the back button 100 px wide at x = -3, the achievement
	 * button lands at x = 73. Called from init and again from onStart.
	 */
	public void freshPos() {
		float real_width = screen.getWidth();
		float real_height = screen.getHeight();
		attrBG.setPos(8, real_height-5);
		node_count.setPos(real_width * 0.5f - node_count.getWidth()*0.5f, real_height - attrBG.getHeight() - node_count.getHeight());
		car_information.setContentSize(car_grade.getWidth() + car_name.getWidth() - 15, car_grade.getHeight());
		car_information.setPos(-car_information.getWidth() * 0.5f, 24);
		am_car_infor.setPos(car_information.getWidth() * 0.5f -25, -10);
		jidi_btn_fix.setPos(19, -attrBG.getHeight()+6);
		jidi_btn_fix_gray.setPos(jidi_btn_fix.getPosX(), jidi_btn_fix.getPosY());
		jidi_btn_go.setPos(real_width-jidi_btn_go.getWidth()+13, real_height-5-jidi_btn_go.getHeight());
		am_go.setPos(jidi_btn_go.getWidth()*0.5f-1,jidi_btn_go.getHeight()-36);
		jidi_btn_championRace.setPos(jidi_btn_go.getPosX()-jidi_btn_championRace.getWidth()+20, real_height-5-jidi_btn_championRace.getHeight());
		jidi_btn_back.setPos(-3, -3);
		jidi_btn_achi.setPos(jidi_btn_back.getPosX()+jidi_btn_back.getWidth()-24, jidi_btn_back.getPosY());
		jidi_btn_dobk.setPos(jidi_btn_achi.getPosX()+jidi_btn_achi.getWidth()-24, jidi_btn_achi.getPosY());
		red_point_luck.setPos(jidi_btn_dobk.getWidth()-21,11);
		jidi_btn_gold.setPos(jidi_btn_dobk.getPosX()+jidi_btn_dobk.getWidth()-24, jidi_btn_back.getPosY());
		if (btn_01 != null) {
			btn_01.setPos(jidi_btn_gold.getPosX()+jidi_btn_gold.getWidth(), 0);
		}
		jidi_btn_money.setPos(real_width-jidi_btn_money.getWidth()+4, jidi_btn_back.getPosY());
		jidi_numMoney.setPos(66, jidi_numMoney.getHeight()*0.5f+21);
		jidi_btn_left.setPos(44, real_height*0.5f-jidi_btn_left.getHeight()*0.5f);
		// Because the arrow is mirrored around its anchor, half its width and height is added so
		// it lines up with the left arrow.
		jidi_btn_right.setPos(real_width-47-rightBtn.getWidth()/2f,
				jidi_btn_left.getPosY()+rightBtn.getHeight()/2f);
		jidi_btn_buy.setPos(jidi_btn_go.getPosX()-(jidi_btn_buy.getWidth()-jidi_btn_go.getWidth())-13,
				jidi_btn_championRace.getPosY()-6);
		jidi_numCarPrice.setPos(80, icon_gold.getPosY()-3);
		// A locked car shows the buy row, so the gift node sits lower by the gold button's height;
		// setBuyModeDisable animates between the two heights later.
		if (UserData.instance().isCarUnlocked(select_car_id)) {
			node_gift.setPos(screen.getRight()-225, 75+16);
		} else {
			node_gift.setPos(screen.getRight()-225, 75+16+jidi_btn_gold.getHeight());
		}
		if(jidi_btn_free_moneyButton != null) {
			jidi_btn_free_moneyButton.setPos(real_width - jidi_btn_free_moneyButton.getWidth() - 20, 50);
		}
		if(guang_29 != null) {
			guang_29.setPos(17+25, -23);
		}

		if(am_gift_type1 != null) {
			am_gift_type1.setPos(142+25, 0);
		}

		carAttrs.setPos(jidi_btn_fix.getPosX()+jidi_btn_fix.getWidth()+14, -attrBG.getHeight()+14);
		
		
		// Once the type-1 gift car (second-last type) is unlocked, the type-1 gift is hidden and
		// node_gift shifts right to screen right minus 125.
		if(GameConfig.instance().getCarInfo(GameConfig.instance().carTypes.size()-2).isUnlocked()) {
			node_gift.setPosX(screen.getRight()-125);
			if (am_gift_type1 != null) {
				am_gift_type1.setVisible(false);
				btn_gift_type1.setVisible(false);
			}
			if(btn_29!=null){
				btn_29.setUpTouchRage();
			}
		}
	}

	@Override
	public void actionPerformed(final XActionEvent event) {
		
		
		if (event.getSource() == jidi_btn_fix) {
			// Entering upgrade mode needs an unlocked car: the rows slide out, and the parent
			// message is posted after a 0.1 s delay matching the slide time.
			if (UserData.instance().isCarUnlocked(select_car_id)) {
				topMove(node_top, false);
				bottomMove(node_bottom, false);
				XDelayTime delay = new XDelayTime(0.1f);
				delay.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						parent.postMessage(16777217);
					}
				});
				attrBG.runMotion(delay);
			} else {
				Debug.loge("RACE_XGSHOME", "车辆"+select_car_id+"尚未解锁，不能进入改装");
			}
		} 
		else if (event.getSource() == jidi_btn_championRace) {
			CombatGame.getInstance().startCombat(0);
		
		} else if (event.getSource() == jidi_btn_go) {
			// Clears any listener set by the fortune wheel tap, whose callback writes this
			// screen's money label, before the parent switches away.
			UserData.instance().setCurrentLevel(0);
			LibFortuneWheelSdk.getInstance().setXlistener(null);
			parent.sendMessage(16777219, 0, 0, null);
		}
		else if (event.getSource() == jidi_btn_back) {
			// Marking loading incomplete makes handleEvent swallow all input until the dialog
			// answers; Cancel restores it and OK changes state to CoverView.
			parent.setCompleteLoaded(false);
			parent.postMessage(new Runnable() {
				
				@Override
				public void run() {

					new AlertDialog.Builder(RaceActivity.getInstance())
					.setTitle("返回封面")
					.setMessage("确定要返回封面吗？")
					.setCancelable(false)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							parent.setCompleteLoaded(true);
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LibFortuneWheelSdk.getInstance().setXlistener(null);
							RaceActivity.getInstance().changeGameState(new CoverView());
						}
					}).show();
				}
			});
		} else if (event.getSource() == jidi_btn_dobk) {
			addComponent(new LuckyLayer(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					fresh();
					showPopUp();
					changeCar(0);
				}
			}));
			
			// While teach is non-null handleEvent sends input only to it, so the tutorial layer is
			// dropped once this button has been used.
			if(teach != null) {
				teach.removeFromParent();
				teach = null;
			}
		} else if (event.getSource() == jidi_btn_gold) {
			// Gold mode opens only after level 0 has at least 3 stars; otherwise an information
			// dialog is posted.
			if (UserData.instance().getLevelStar(0) < 3) {
				parent.postMessage(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(RaceActivity.getInstance())
								.setTitle("提示")
								.setCancelable(false)
								.setMessage("第一关通过后解锁")
								.setNegativeButton("确定",null).show();
					}
				});
			} else {
				LevelInfo lvinfo = GameConfig.instance().getLevelInfo(1);
				UserData data = UserData.instance();
				
				int ticet_num = data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
				if (UserData.instance().getLevelStar(1) <= 0) {// 黄金赛关卡尚无星级时直接进入，不消耗门票
					data.setLevelStar(lvinfo.level_id, 3);
					data.save();
					UserData.instance().setCurrentLevel(lvinfo.level_id);
					LibFortuneWheelSdk.getInstance().setXlistener(null);
					RaceActivity.getInstance().changeGameState(new GameView());
				} else if (ticet_num > 0) {
					ticet_num = ticet_num-1;
					data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, ticet_num);
					data.setLevelStar(lvinfo.level_id, 3);
					data.save();
					UserData.instance().setCurrentLevel(lvinfo.level_id);
					LibFortuneWheelSdk.getInstance().setXlistener(null);
					RaceActivity.getInstance().changeGameState(new GameView());			
					
				} else {
					// No tickets and an already-starred level: the ticket tips layer offers a way
					// to get more and shows any resulting story.
					addComponent(new GoldTicketTips(new XActionListener() {
						
						@Override
						public void actionPerformed(XActionEvent event) {
							fresh();
							if (event != null) {
								StoryLayer sl = UIHelper.payStoryTipsHelper(event.getId());
								if (sl != null) {
									addComponent(sl);
								} 
							}
						}
					}));
				}
			}

		} else if (event.getSource() == jidi_btn_money) {
			Debug.logd("RACE_HOMEBTN", "jidi_btn_money");
			addComponent(new BuyGoldLayer(fresh_action_listener));
		} else if(event.getSource() == jidi_btn_left) {
			changeCar(-1);
			// Resume and start with loop false replay the car name animation once for each arrow
			// tap.
			am_car_infor.getAnimationElement().resume();
			am_car_infor.getAnimationElement().startAnimation(0, false);
		} else if(event.getSource() == jidi_btn_right) {
			changeCar(1);
			am_car_infor.getAnimationElement().resume();
			am_car_infor.getAnimationElement().startAnimation(0, false);
		} else if(event.getSource() == btn_29) {
			GiftType29 m29 = new GiftType29();
			m29.setXActionListener(fresh_action_listener);
			addComponent(m29);
		} else if(event.getSource() == btn_gift_type1) {
			GiftType1 g1 = new GiftType1(2, this);
			g1.setXActionListener(fresh_action_listener);
			addComponent(g1);
		} else if(event.getSource() == btn_01) {
			addComponent(new Sale01Gift(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					// Only an event id of 10 hides the sale button; other results leave it in
					// place.
					if (event.getId() == 10 && btn_01 != null) {
						btn_01.setVisible(false);
					}
				}
			}));
		}
		else if(event.getSource() == jidi_btn_achi) {
			// A new layer is made only if none exists or the last one reports no XGS, so repeated
			// taps do not stack copies.
			if(achi_layer == null || achi_layer.getXGS() == null)
			{
				achi_layer = new AchiLayer(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						fresh();
						showPopUp();
					}
				});
				addComponent(achi_layer);
			}
		} else if (event.getSource() == jidi_btn_buy) {
			UserData data = UserData.instance();
			int need_money = GameConfig.instance().carTypes.get(select_car_id).cost;
			// Non-negative ids refresh, switch the car when bit 0x2000000 is set and show any
			// story; a null or negative event jumps the selection to GameConfig.getMaxCarID().
			XActionListener action_listener=new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					fresh();
					if (event != null && event.getId() >= 0) {
						if ((event.getId() & 0x2000000) != 0) {
							changeCar(0);
						} 
						StoryLayer sl = UIHelper.payStoryTipsHelper(event.getId());
						if (sl != null) {
							addComponent(sl);
						}
					}else {
						select_car_id = GameConfig.instance().getMaxCarID();
						changeCar(0);
					}
					
				}
			};
			// These two checks compare against carTypes.size(), not total_car_num, so they match
			// only when those ids are selectable, which is in IS_RMB_EDITION.
			if (select_car_id == GameConfig.instance().carTypes.size()-1) {
				GiftType29 m29 = new GiftType29();
				m29.setXActionListener(action_listener);
				addComponent(m29);
			} else if (select_car_id == GameConfig.instance().carTypes.size()-2) {
				GiftType1 g1 = new GiftType1(2, this);
				g1.setXActionListener(action_listener);
				addComponent(g1);
			} else {
				// Gold is charged only for a locked car and only when addGold reports true; when
				// the cost is above the player's gold, say 800 against 500, RemindBuyGoldLayer is
				// shown instead.
				if(!data.isCarUnlocked(select_car_id) && data.addGold(-need_money)) {
					data.unlockCar(select_car_id);
					changeCar(0);
				} else {
					if(need_money > data.getGold()) {
						addComponent(new RemindBuyGoldLayer(action_listener, need_money));
					}
				}
			}
		} else if (event.getSource() == jidi_btn_free_moneyButton) {
			RemindGetFreeMoney remind = new RemindGetFreeMoney(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent event) {
					
				}
			});
			// The remind layer keeps a reference to this screen through parentlayer.
			remind.parentlayer = this;
			addComponent(remind);
		}else if (event.getSource() == btn_free_mode) {
			// Free mode hides the money button, slides both rows out and fades the gift and dot
			// row over 0.3 s, then after 0.4 s, just past the fades, tells the parent to switch.
			moveUp(moneyButton, true);
			topMove(node_top, false);
			bottomMove(node_bottom, false);
			XFadeTo fade = new XFadeTo(0.3f, 0);
			node_gift.runMotion(fade);
			XFadeTo fade1 = new XFadeTo(0.3f, 0);
			node_count.runMotion(fade1);
			XDelayTime delay = new XDelayTime(0.4f);
			delay.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					parent.sendMessage(16777220, 0, 0, null);
				}
			});
			attrBG.runMotion(delay);
		}
		else if(cover_fortunewheel_btn != null && event.getSource() == cover_fortunewheel_btn) {
			if(LibFortuneWheelSdk.getInstance().checkLibForturnWheelSdk()) {
				Handler dr_hand = LibFortuneWheelSdk.getInstance().getLibFortuneWheelHandler();
				LibFortuneWheelSdk.getInstance().setXlistener(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						if(jidi_numMoney != null) {
							jidi_numMoney.setString(""+UserData.instance().getGold());
						}
					}
				});
				dr_hand.sendMessage(dr_hand.obtainMessage(1));
			} else {
				// When the SDK check fails, a toast is posted through XTool's handler instead.
				XTool.getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "渠道无抽奖活动！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		
	}
	
	/**
	 * Moves the selection by dir and wraps it into 0..total_car_num-1: with 8 cars, 0 and -1 give
	 * 7, and 7 and +1 give 0. The unlocked state is read before fresh so setBuyModeDisable gets
	 * the new car's state.
	 */
	private void changeCar(int dir) {
		select_car_id = select_car_id + dir;
		if (select_car_id < 0) {
			select_car_id = select_car_id + total_car_num;
		}
		select_car_id %= total_car_num;
		boolean temp = UserData.instance().isCarUnlocked(select_car_id);
		UserData.instance().selectCar(select_car_id);
		fresh();

		setBuyModeDisable(temp);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (!parent.isCompleteLoaded())
			return true;
		if (block_touch_delay > 0)
			return true;
		if (teach != null) {
			teach.handleEvent(event);
		}else if (!super.handleEvent(event) && motionRun == 0
				&& (buttons == null || !buttons.handleEvent(event))
				&& !parent.handleEvent(event)) {
			return false;
		}
		return true;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if(am_go!=null){
			am_go.cycle(dt);
		}
		if(am_29 != null) {
			am_29.cycle(dt);
		}
		if(am_gift_type1 != null) {
			am_gift_type1.cycle(dt);
		}
		if(am_car_infor!=null) {
			am_car_infor.cycle(dt);
		}
		if (block_touch_delay >= 0) {
			block_touch_delay -= dt;
		}
		if(am_fortunewheel != null) {
			am_fortunewheel.cycle(dt);
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		this.motionRun--;
		Debug.logd("HOME_MOTIONEND", "motionRun = "+motionRun);
	}

	/**
	 * flag is the unlocked state of the selected car: unlocked shows go, upgrade and, when combat
	 * is switched on and initialised, the championship button; locked shows buy and the greyed
	 * upgrade sprite.
	 */
	public void setBuyModeDisable(boolean flag) {
		
		jidi_btn_championRace.setVisible(flag && ConfigUtils.RACER_COBAT_SWITCH && CombatGame.getInstance().isInit());
		jidi_btn_go.setVisible(flag);
		jidi_btn_buy.setVisible(!flag);
		
		if( !Common.IS_RMB_EDITION ) {
			icon_gold.setVisible(true);
		} else {
			icon_gold.setVisible(select_car_id != total_car_num - 1 
									&& select_car_id != total_car_num - 2);
		}
		
		if( !Common.IS_RMB_EDITION ) {
			icon_money.setVisible(false);
			icon_money_14.setVisible(false);
		} else {
			icon_money.setVisible(select_car_id == total_car_num - 1);
			icon_money_14.setVisible(select_car_id == total_car_num - 2);
			jidi_numCarPrice.setVisible(select_car_id != total_car_num - 1 
									&& select_car_id != total_car_num - 2);
		}
		jidi_btn_fix.setVisible(flag);
		jidi_btn_fix_gray.setVisible(!flag);

		// Going from unlocked to locked slides the money button in and moves node_gift down to y
		// 137; going from locked to unlocked does the reverse to y 91. The same state twice starts
		// no motion.
		moveDown(moneyButton, (!flag && is_buy_mode_disable));
		
		if( !flag && is_buy_mode_disable) {
			XMotion move = new XMoveTo(0.3f, node_gift.getPosX(), 137);
			move.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					if(btn_29 != null) {
						btn_29.setUpTouchRage();
					}
					if(btn_gift_type1 != null) {
						btn_gift_type1.setUpTouchRage();
					}
				}
			});
			// After each node_gift move the gift tap areas are updated so they follow the new
			// position.
			node_gift.runMotion(move);
		}
		
		moveUp(moneyButton, (flag && !is_buy_mode_disable));
		if (flag && !is_buy_mode_disable) {
			XMotion move = new XMoveTo(0.3f, node_gift.getPosX(), 75+16);
			move.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					if(btn_29 != null) {
						btn_29.setUpTouchRage();
					}
					if(btn_gift_type1 != null) {
						btn_gift_type1.setUpTouchRage();
					}
				}
			});
			node_gift.runMotion(move);
		}
		// Stored last so both comparisons above see the previous state.
		is_buy_mode_disable = flag;
	}

	public void setMoneyValue(int value) {
		jidi_numMoney.setString(value + "");
	}

	public void setCarPrice(int value) {
		jidi_numCarPrice.setString(value + "");
	}

	/**
	 * Slide-in from above over 0.3 s: the node is shifted up by its height plus 4 and then moved
	 * back to its original y; a 60 px node at y 0 starts at y -64.
	 */
	public void moveDown(Vector<XNode> nodes, boolean is_motion) {
		if (is_motion) {
			for (int i=0;i<nodes.size();i++) {
				XNode node = nodes.get(i);
				XMotion move = new XMoveTo(0.3f, node.getPosX(), node.getPosY());
				node.setPosY(node.getPosY()-node.getHeight()-4);
				node.setVisible(true);
				node.runMotion(move);
				this.motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+motionRun);
				move.setDelegate(this);
				
			}
		}
	}
	
	/**
	 * true slides each node in from above over 0.1 s. false slides it up by height plus 4, then
	 * hides it and restores its saved y, so the next slide-in starts from the right place.
	 */
	public void topMove(Vector<XNode> nodes, boolean is_motion) {
		if (is_motion) {
			for (int i=0;i<nodes.size();i++) {
				XNode node = nodes.get(i);
				XMotion move = new XMoveTo(0.1f, node.getPosX(), node.getPosY());
				node.setPosY(node.getPosY()-node.getHeight()-4);
				node.setVisible(true);
				node.runMotion(move);
				this.motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+motionRun);
				move.setDelegate(this);
			}
		} else {
			final Vector<XNode> nodes1 = nodes;
			for (int i=0;i<nodes1.size();i++) {
				final XNode node = nodes1.get(i);
				final float y = node.getPosY();
				XMotion move = new XMoveTo(0.1f, node.getPosX(), node.getPosY()-node.getHeight()-4);
				this.motionRun++;
				move.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode in_node) {
						motionRun--;
						node.setVisible(false);
						node.setPosY(y);
					}
				});
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+motionRun);
				node.runMotion(move);
			}
		}
	}
	
	/**
	 * Mirror of topMove for the bottom row: offsets go downward by height plus 4, with the same
	 * hide-and-restore on the way out.
	 */
	public void bottomMove(Vector<XNode> nodes, boolean is_motion) {
		if (is_motion) {
			for (int i=0;i<nodes.size();i++) {
				XNode node = nodes.get(i);
				XMotion move = new XMoveTo(0.1f, node.getPosX(), node.getPosY());
				node.setPosY(node.getPosY()+node.getHeight()+4);
				node.setVisible(true);
				node.runMotion(move);
				this.motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+motionRun);
				move.setDelegate(this);
			}
		} else {
			final Vector<XNode> nodes1 = nodes;
			for (int i=0;i<nodes1.size();i++) {
				final XNode node = nodes1.get(i);
				final float y = node.getPosY();
				XMotion move = new XMoveTo(0.1f, node.getPosX(), node.getPosY()+node.getHeight()+4);
				this.motionRun++;
				Debug.logd("HOME_BUTTONDOWN", "motionRun = "+motionRun);
				move.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode in_node) {
						motionRun--;
						node.setVisible(false);
						node.setPosY(y);
					}
				});
				node.runMotion(move);
			}
		}
	}

	/**
	 * Slides each node up by height plus 4 over 0.3 s. The finish callback hides it and resets its
	 * y to jidi_btn_back's y, not to the node's own starting y.
	 */
	public void moveUp(Vector<XNode> nodes, boolean is_motion) {
		if (is_motion) {
			for (int i=0;i<nodes.size();i++) {
				XNode node = nodes.get(i);
				XMotion move = new XMoveTo(0.3f, node.getPosX(), node.getPosY()-node.getHeight()-4);
				this.motionRun++;
				Debug.logd("HOME_BUTTONUP", "motionRun = "+motionRun);
				move.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						// The delegate receives the moving node itself, cast back to XNode to
						// change its visibility and position.
						XNode node1 = (XNode)node;	
						node1.setVisible(false);
						node1.setPosY(jidi_btn_back.getPosY());
						motionRun--;
						Debug.logd("HOME_MOTIONEND", "motionRun = "+motionRun);
					}
				});
				node.runMotion(move);
			}
		}
	}

	/**
	 * Resyncs the screen with UserData and GameConfig for select_car_id; it does nothing until a
	 * parent is attached.
	 */
	public void fresh() {
		if (parent != null) {
			parent.sendMessage(XGSHome.MSG_CHANGE_CAR, select_car_id, 0, null);
			setMoneyValue(UserData.instance().getGold());
			setCarPrice(GameConfig.instance().carTypes.get(select_car_id).cost);
			CarInfo ci = GameConfig.instance().carTypes.get(select_car_id);
			//ticket operation
			ticket_count = UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
			// More than one ticket shows the large red point with the count label on it, exactly
			// one shows the small point, and zero shows neither; 3 tickets show "3".
			red_point_large.setVisible(ticket_count>1);
			red_point_small.setVisible(ticket_count==1);
			label_ticket_text.setString("" + ticket_count);

			red_point_luck.setVisible(UIHelper.luckFreeEnable());
			carAttrs.setTarValue(ci.getTotalAttrs());
			
			car_grade.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.BaseRes.JIDI_GRADE[ci.getCarGrade()]));
			car_name.setTexture(XTextureCache.getInstance().getBitmap(GameConfig.instance().getCarInfo(select_car_id).carName));
			// Size is recomputed from the new textures, and x is set to minus half the width to
			// keep the grade and name centred over grade_bg.
			car_information.setContentSize(car_grade.getWidth() + car_name.getWidth() - 15, car_grade.getHeight());
			car_information.setPos(-car_information.getWidth() * 0.5f, car_information.getPosY());
			am_car_infor.setPos(car_information.getWidth() * 0.5f -25, -10);
			// Same rule as in freshPos, repeated so the gift updates right after a purchase
			// without a new layout.
			if(GameConfig.instance().getCarInfo(GameConfig.instance().carTypes.size()-2).isUnlocked()) {
				if (am_gift_type1 != null) {
					am_gift_type1.setVisible(false);
				}
				node_gift.setPosX(screen.getRight()-125);
				if (btn_gift_type1 != null) {
					btn_gift_type1.setVisible(false);
				}
				if(btn_29!=null){
					btn_29.setUpTouchRage();
				}
			}
			// Gift 29 and its button are hidden once the car returned by getCarLevelMaxId(3) is unlocked.
			if(GameConfig.instance().getCarInfo(UIHelper.getCarLevelMaxId(3)).isUnlocked()) {
				if (am_29 != null) {
					am_29.setVisible(false);
				}
				if(btn_29!=null){
					btn_29.setVisible(false);
				}						
				if(guang_29 != null) {
					guang_29.setVisible(false);
				}
			}
			
			// Exactly the light point at select_car_id stays lit; the list holds one per
			// selectable car.
			for(int i=0; i<light_points.size(); i++) {
				if (i == select_car_id)  {
					light_points.get(i).setVisible(true);
				} else {
					light_points.get(i).setVisible(false);
				}
			}
			Debug.logd("RACE_HOME_UPGRADERED", "fresh");
			red_point_fix.setVisible(UIHelper.isEnableUpgradeCost(select_car_id));
		}
	}
	
	
	/**
	 * Shows at most one prompt per call, in priority order. First the story and tutorial while
	 * game teach 9 is unfinished. Then the daily login when due; closing it refreshes and calls
	 * showPopUp again for the next prompt. Then pending achievements once level 2 has 3 stars.
	 * Last, the combat prompt, whose flag is cleared after starting.
	 */
	private void showPopUp() {
		if (!UserData.instance().isGameTeach(9)) {
			addComponent(StoryLayer.create(GameSettings.instance().getStoryTips(22), new XActionListener() {

				@Override
				public void actionPerformed(XActionEvent event) {
					// Forced tutorial layer pointing at jidi_btn_dobk; the dobk branch of
					// actionPerformed removes it.
					teach = new XTeachLayer(0, jidi_btn_dobk);
					teach.setAlpha(0.7f);
					teach.setForceTeach(true);
					AnimationElement am = new AnimationElement("image/gameteach/teach_ingame_15.am", new String[]{"image/gameteach/teach_ingame_15.png"});
					am.startAnimation(0);
					teach.addAnim(am);
					addChild(teach);
				}
			}));		
	
		} else if (System.currentTimeMillis() >= UserData.instance().getDailyLastTime()) {
			addComponent(new DailyLoginLayer(new XActionListener() {
				
				@Override
				public void actionPerformed(XActionEvent event) {
					fresh();
					showPopUp();
				}
			}));
		}else if(UserData.instance().hasAchiNotAccept() &&
				UserData.instance().getLevelStar(2) >= 3) {
			actionPerformed(new XActionEvent(jidi_btn_achi));
		}else if(UserData.instance().combat_b_open&&ConfigUtils.RACER_COBAT_SWITCH) {
			CombatGame.getInstance().startCombat(1);
			UserData.instance().combat_b_open = false ; 
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		freshPos();
		for (XNode node : node_top) {
			node.setVisible(false);
		}
		
		for (XNode node : node_bottom) {
			node.setVisible(false);
		}
		XDelayTime delay = new XDelayTime(0.1f);
		delay.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				topMove(node_top, true);
				bottomMove(node_bottom, true);
				XFadeTo fade = new XFadeTo(0.3f, 1.0f);
				node_gift.runMotion(fade);
				XFadeTo fade1 = new XFadeTo(0.3f, 1.0f);
				node_count.runMotion(fade1);
				// This runs before setBuyModeDisable, so it still sees the old is_buy_mode_disable
				// value.
				moveDown(moneyButton, !is_buy_mode_disable);
				boolean temp = UserData.instance().isCarUnlocked(select_car_id);
				setBuyModeDisable(temp);
				fresh();
				
			}
		});
		node_count.runMotion(delay);
		
	}
	
	/**
	 * Builds the ticket indicators on the gold mode button from the stored ticket count; fresh
	 * later updates them with the same thresholds.
	 */
	public void goldGameInit() {
		ticket_count = UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
		red_point_large = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_large.setPos(jidi_btn_championRace.getWidth()-37, red_point_large.getHeight()*0.5f);
		jidi_btn_gold.addChild(red_point_large);
		red_point_large.setVisible(ticket_count>1);
		
		red_point_small = new XSprite(ResDefine.BaseRes.JIDI_LARGE_HONGDIAN);
		red_point_small.setScale(0.59f);
		red_point_small.setPos(jidi_btn_championRace.getWidth()-37, 11);
		jidi_btn_gold.addChild(red_point_small);
		red_point_small.setVisible(ticket_count==1);
		
		label_ticket_text = new XLabel(ticket_count+"", 20, 3);
		// The count label is a child of the large red point, so it shows only when more than one
		// ticket is held.
		red_point_large.addChild(label_ticket_text);
	}

	/**
	 * Re-reads the selection from UserData and refreshes through changeCar(0), which also wraps it
	 * into range.
	 */
	private void freshSelectCar() {
		select_car_id = UserData.instance().getSelectCar();
		changeCar(0);
	}

	@Override
	public void onBackPressed() {
		if(components.isEmpty()) {
			actionPerformed(new XActionEvent(jidi_btn_back));
		}
	}
	
	
	CarAttrInHome carAttrs;
	/**
	 * Starts as the number of car types and is reduced by the hidden count in init.
	 */
	int total_car_num = GameConfig.instance().carTypes.size();
	XSprite rightBtn;
	XSprite guang_29;
	/**
	 * Nodes slid in by moveDown and out by moveUp; only jidi_btn_money is added.
	 */
	Vector<XNode> moneyButton = new Vector<XNode>();
	int select_car_id = 0;
	Vector<XNode> node_top = new Vector<XNode>();
	Vector<XNode> node_bottom = new Vector<XNode>();
	XAnimationSprite am_go = null;
	XActionListener fresh_action_listener = null;
	XAnimationSprite am_29 = null;
	XAnimationSprite am_gift_type1 = null;
	/**
	 * Parent of the gift animations and their tap areas; fading and moving it carries them all
	 * together.
	 */
	XNode node_gift = new XNode();
	XButton btn_29 = null;
	XButton btn_gift_type1 = null;
	XButton btn_01 = null;
	XButton cover_fortunewheel_btn = null;
	XAnimationSprite am_fortunewheel = null;
	XTeachLayer teach = null;
	AchiLayer achi_layer=null;
	XButton btn_free_mode = null;
	XNode node_count = null;
	
	LinkedList<XSprite> black_points = new LinkedList<XSprite>();
	LinkedList<XSprite> light_points = new LinkedList<XSprite>();;
	
	/**
	 * Input is swallowed until cycle has subtracted 1.0 of accumulated dt, blocking taps during
	 * the opening slides.
	 */
	float block_touch_delay = 1.0f;
	
	XSprite red_point_large = null;
	XSprite red_point_small = null;
	XLabel label_ticket_text = null;
	/**
	 * Holds -1 until goldGameInit reads the stored ticket count.
	 */
	private int ticket_count = -1;
}
