/*
 * Builds a modal draw panel over a dimmed screen. A background node slides in from above and holds
 * the prize box, the draw buttons, a free-draw button and a countdown, then slides back out on
 * close and notifies the parent listener with null. actionPerformed checks gold, asks the prize
 * box to pick items and swaps to a single continue button through showContinue; continue restores
 * the normal layout. cycle drives the button group, the prize box and the free-draw countdown each
 * frame. A free draw is granted either through the tutorial or after an interstitial ad closes
 * with a click recorded.
 */
package com.raldador.race.xui.components;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XBlink;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import android.util.Log;
import android.widget.Toast;

import com.raldador.race.ad.GameAdListener;
import com.raldador.race.ad.OppoAd;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

/**
 * 抽奖
 * @file LuckyLayer.java
 */
public class LuckyLayer extends ComponentBase implements XActionListener,GameAdListener{
	/** btn_close */
	XButton luck_close;  
	/** btn_luck_free */
	XButton luck_free_btn;
	/** btn_luck_take1 */
	XButton luck_take1_btn;
	/** btn_luck_take4 */
	XButton luck_take4_btn;
	/** continue */
	XButton luck_continue_btn;
	XSprite luck_di_bg1;
	XSprite luck_duobao_text;
	XSprite luck_qian_bg;
	XLabelAtlas luck_qian_num;
	XButton btn_count_down;
	XLabelAtlas label_time;
	XSprite tip;
	XSprite congr_tip;
	XSprite light;
    
	
	XButton luck_jiantou_left;
	XButton luck_jiantou_right;
	
	LuckItemsBox luck_items_box;
	XSprite luck_hei_bg;
	
	XButtonGroup luck_buttons;
	
	XNode node_bg=null;
	/** 主界面父结点 */
	XActionListener listener=null;
	
	/**
	 * Handed to the buy-gold prompt; it refreshes the gold label and, for a non-null event, may
	 * add a story tip built from the event id.
	 */
	XActionListener fresh_action_listener;
	
	XTeachLayer teach;
	
	/**
	 * Milliseconds left until the free draw: the stored free-draw time minus now, negative once
	 * that time has passed.
	 */
	private long time = 0;
	/**
	 * True only when tutorial step 9 has not been done on entry; forwarded to picItems for the
	 * free draw.
	 */
	private boolean bFirst = false;
	/**
	 * Loaded from the LUCK_TIME store entry and raised by paid draws while the first-charge award
	 * value is positive; written back only through setPickCount.
	 */
	private int i_pick_count = 0;
	/**
	 * Guards the countdown-to-free-button swap so it happens once per expiry; the continue button
	 * sets it again.
	 */
	private boolean bChange = true;

	public LuckyLayer(XActionListener listener) {
		super();
		this.listener = listener;
		this.init();
	}

	@Override
	public void init() {
		super.init();
		fresh_action_listener = new XActionListener() {
			
			@Override
			public void actionPerformed(XActionEvent e) {
				LuckyLayer.this.fresh();
				if (e!=null) {
					StoryLayer tips = UIHelper.payStoryTipsHelper(e.getId());
					if (tips!=null) {
						getXGS().addComponent(tips);
					}
				}
			}
		};
		float centerX=ScreenManager.sharedScreenManager().getCenterX();
		float centerY=ScreenManager.sharedScreenManager().getCenterY();
		i_pick_count = UserData.instance().getCountValue(ResDefine.STORE.LUCK_TIME);
		// This value only feeds the first label text. Every cycle reads it again.
		time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) - System.currentTimeMillis();
		// Full-screen black rect at 75% alpha dims everything beneath the panel.
		XColorRect dismask = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
        addChild(dismask);
        dismask.setAlpha(0.75f);
		
		node_bg=new XNode();
		node_bg.init();
		node_bg.setContentSize(714, 426);
		// The panel's center starts half its height above the top edge, so it is off-screen until
		// the slide-in motion runs.
		node_bg.setPos(centerX, -node_bg.getHeight()*0.5f);
		addChild(node_bg);
		
		//背景
		luck_di_bg1 = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		luck_di_bg1.setPos(-luck_di_bg1.getWidth()*0.5f, 0);
		node_bg.addChild(luck_di_bg1);
		// A second copy of the half background, mirrored by a negative X scale and placed to the
		// right, completes the symmetric backdrop.
		XSprite luck_di_bg2 = new XSprite(ResDefine.BaseRes.LUCK_DI_BG);
		luck_di_bg2.setScaleX(-1);
		luck_di_bg2.setPos(luck_di_bg2.getWidth()*0.5f, 0);
		node_bg.addChild(luck_di_bg2);
		// Panel-local edges: with content size 714x426 these are -357 and -213, and their
		// negations place items from the right and bottom.
		float bgleft = -node_bg.getWidth()*0.5f;
		float bgtop = -node_bg.getHeight()*0.5f;
		
		
		light = new XSprite(ResDefine.BaseRes.LUCK_GUANG_TEX);
		light.setPos(0, -43);
		node_bg.addChild(light);
		
		// Turns 5 degrees every 0.2 s forever (25 degrees per second); the light stays hidden
		// until showLight.
		XRotateBy rotateBy = new  XRotateBy(0.2F, 5.0f);
		XRepeatForever rotateForever = new XRepeatForever(rotateBy);
		light.runMotion(rotateForever);
		
		light.setVisible(false);
		
		

		//夺宝奇兵
		luck_duobao_text = new XSprite(ResDefine.BaseRes.LUCK_DUOBAO_TEXT);
		luck_duobao_text.setPos(0, bgtop+luck_duobao_text.getHeight()*0.5f + 10);
		node_bg.addChild(luck_duobao_text);
		
		luck_qian_bg = new XSprite(ResDefine.BaseRes.LUCK_QIAN_BG);
		luck_qian_bg.setPos(bgleft+luck_qian_bg.getWidth()*0.5f+28, luck_duobao_text.getPosY());
		node_bg.addChild(luck_qian_bg);
		
		luck_qian_num=new XLabelAtlas(48,ResDefine.BaseRes.JIDI_JINBI2_TEXT,UserData.instance().getGold()+"",10);	
		luck_qian_num.setPos(-luck_qian_bg.getWidth()*0.5f+44, luck_qian_num.getHeight()*0.4f);
		luck_qian_num.setScale(0.8f);
		luck_qian_num.setAnchorPoint(0, 1);
		luck_qian_bg.addChild(luck_qian_num);
		
		//关闭按钮
		luck_close= XButton.createImgsButton(ResDefine.BaseRes.LUCK_X_BTN);
		// The enlarged 2.2x touch range lasts only until the slide-in delegate resets every
		// grouped button to its own bounds.
		luck_close.setPos(-bgleft-2*luck_close.getWidth(), bgtop+luck_close.getHeight());
		luck_close.setTouchRangeScale(2.2f);
		luck_close.setActionListener(this);	
		luck_buttons=new XButtonGroup();
		luck_buttons.addButton(luck_close);
		node_bg.addChild(luck_close);
		
		//1次抽奖
		luck_take1_btn= XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV2_BTN);
		luck_take1_btn.setPos(-luck_take1_btn.getWidth()*0.5f, -bgtop-1.5f*luck_take1_btn.getHeight()+8);
		luck_take1_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_1_TEXT, luck_take1_btn);
		luck_buttons.addButton(luck_take1_btn);
		node_bg.addChild(luck_take1_btn);
		
		//继续按钮与免费抽奖
		float buttonleft = luck_take1_btn.getPosX();
		float buttontop = luck_take1_btn.getPosY();
		luck_continue_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV2_BTN);
		luck_continue_btn.setPos(buttonleft, buttontop);
		luck_continue_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_JIXU_TEXT, luck_continue_btn);
		luck_continue_btn.setVisible(false);
		luck_buttons.addButton(luck_continue_btn);
		node_bg.addChild(luck_continue_btn);
		
		luck_free_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LAN_BTN);
		luck_free_btn.setPos(buttonleft-luck_free_btn.getWidth(), buttontop);
		luck_free_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_FREE_TEXT, luck_free_btn);
		luck_buttons.addButton(luck_free_btn);
		node_bg.addChild(luck_free_btn);
		// Exactly one of the free button and the countdown button is shown, chosen by whether a
		// free draw is currently enabled.
		luck_free_btn.setVisible(UIHelper.luckFreeEnable());
		
		btn_count_down = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LAN_BTN);
		btn_count_down.setPos(buttonleft-luck_free_btn.getWidth(), buttontop);
		// No listener and no group membership, so this button only displays the remaining time.
		node_bg.addChild(btn_count_down);
		btn_count_down.setVisible(!UIHelper.luckFreeEnable());
		label_time = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, getTime(), 13);
		label_time.setScale(0.76f);
		label_time.setAnchorPoint(0.5f, 0.5f);
		label_time.setPos(btn_count_down.getWidth()*0.5f, btn_count_down.getHeight()*0.5f);
		btn_count_down.addChild(label_time);
		
		//4次抽奖
		luck_take4_btn = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV_BTN);
		luck_take4_btn.setPos(buttonleft+luck_take4_btn.getWidth(), buttontop);
		luck_take4_btn.setActionListener(this);
		addButtonText(ResDefine.BaseRes.LUCK_4_TEXT, luck_take4_btn);
		luck_buttons.addButton(luck_take4_btn);
		node_bg.addChild(luck_take4_btn);
		
		//黑色背景
		luck_hei_bg= new XSprite(ResDefine.BaseRes.LUCK_HEI_BG);
		luck_hei_bg.setPos(0, 68);
		node_bg.addChild(luck_hei_bg);
		
		congr_tip = new XSprite(ResDefine.BaseRes.LUCK_GONGXI_TEXT);
		luck_hei_bg.addChild(congr_tip);
		congr_tip.setVisible(false);
		
		XSprite left_star = new XSprite(ResDefine.BaseRes.LUCK_STAR_TEX[0]);
		left_star.setPosY(-25);
		node_bg.addChild(left_star);
		
		XSprite right_star = new XSprite(ResDefine.BaseRes.LUCK_STAR_TEX[1]);
		right_star.setPosY(left_star.getPosY());
		node_bg.addChild(right_star);
		
		// Blinks once every 0.5 s forever; only the right star blinks.
		XBlink blink = new XBlink(0.5f, 1);
		XRepeatForever lightForver = new XRepeatForever(blink);
		right_star.runMotion(lightForver);
		
		tip = new XSprite(ResDefine.BaseRes.LUCK_TIP);
		luck_hei_bg.addChild(tip);
		
		//左箭头
		luck_jiantou_left = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		luck_jiantou_left.setPos(bgleft-luck_jiantou_left.getWidth()*0.5f+9, -luck_jiantou_left.getHeight()+2);
		luck_jiantou_left.setActionListener(this);
		luck_buttons.addButton(luck_jiantou_left);
		node_bg.addChild(luck_jiantou_left);
		
		//右箭头	
		luck_jiantou_right = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JIANTOU_BTN);
		luck_jiantou_right.setScaleX(-1);
		luck_jiantou_right.setPos(-bgleft-luck_jiantou_left.getWidth()*0.5f-9, -luck_jiantou_left.getHeight()+2);
		luck_jiantou_right.setActionListener(this);
		luck_buttons.addButton(luck_jiantou_right);
		node_bg.addChild(luck_jiantou_right);
		
		//卡牌
		luck_items_box = new LuckItemsBox();
		luck_items_box.setPos(0, -44);
		node_bg.addChild(luck_items_box);
		luck_items_box.setLuckyParent(this);
		
		//弹窗动画
		XMoveTo xmoveby1 = new XMoveTo(0.3f, centerX, centerY+50);
		XMoveTo xmoveby2 = new XMoveTo(0.2f, centerX, centerY);
		XSequence xsequence = new XSequence(xmoveby1, xmoveby2);

		// When the slide-in ends, each grouped button's touch range is reset to its own width and
		// height.
		xsequence.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode pNode) {
				for (int i = 0; i < luck_buttons.getButtonCount(); i++) {
					luck_buttons.getButtonAtIdx(i).setTouchRange(0, 0, luck_buttons.getButtonAtIdx(i).getWidth(), luck_buttons.getButtonAtIdx(i).getHeight());
				}
			}
		});

		node_bg.runMotion(xsequence);
		
		//教学
		if (!UserData.instance().isGameTeach(9)) {
			bFirst = true;
			teach = new XTeachLayer(0, luck_free_btn);
			AnimationElement ae_di = new AnimationElement(
					"image/gameteach/teach_ingame_15.am",
					new String[] { "image/gameteach/teach_ingame_15.png" });
			ae_di.startAnimation(1);
			teach.addAnim(ae_di);
			addChild(teach);
		}
	}
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		
		if (luck_buttons != null) {
			luck_buttons.cycle();
		}
		if (luck_items_box!=null) {
			luck_items_box.cycle(dt);
		}
		
		//免费抽奖倒计时
		{
			// Remaining time is reread from storage every frame. When it reaches zero with bChange
			// set, the free button replaces the countdown once; every other frame formats the
			// label, including later frames where the countdown button is hidden.
			time = UserData.instance().getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID) - System.currentTimeMillis();
			if (time <= 0 && bChange) {
				luck_free_btn.setVisible(true);
				btn_count_down.setVisible(false);
				bChange = false;
			} else {
				Debug.logd("LUCK_FREE", "time(>0) = " + getTime());
				label_time.setString(getTime());
			}
		}
		
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (!super.handleEvent(event)) {
			// While the tutorial overlay exists it alone receives touches; the prize box and
			// buttons are skipped until it is removed.
			if (teach!=null) {
				teach.handleEvent(event);
			} else {
				if (luck_items_box != null && luck_items_box.handleEvent(event)) {
				} else if (luck_buttons != null && luck_buttons.handleEvent(event)) {
				} else {
				}
			}
			// Both paths return true, so the layer consumes every event and nothing below it
			// receives touches.
			return true;
		}
		
		return true;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource()==luck_close) {
			//消失动画
			Debug.logd("RACE_LUCKBTN", "luck_close");
			// Disabling all buttons first blocks clicks during the 0.5 s exit motion.
			luck_buttons.setEnableOnAllButtons(false);
			
			XMoveTo xmoveby1 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY()+50);
			XMoveTo xmoveby2 = new XMoveTo(0.3f, ScreenManager.sharedScreenManager().getCenterX(), -node_bg.getHeight()*0.5f);
			XSequence xsequence = new XSequence(xmoveby1, xmoveby2);
			xsequence.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode pNode) {
					// The parent is told with a null event before the layer detaches itself.
					listener.actionPerformed(null);
					LuckyLayer.this.removeFromParent();
				}
			});
			
			node_bg.runMotion(xsequence);
			
		} 
		else if (e.getSource()==luck_free_btn) {
			if (Common.IS_RMB_EDITION) {
				
			}
			// Outside the tutorial the free draw waits on an interstitial ad; the static show
			// flag, once set, stops further requests from here, and the draw is granted in
			// gameAdClose only if a click was recorded.
			if (teach==null) {
				if (!OppoAd.oppoAdShow) {
					OppoAd.oppoAdShow = true;
					OppoAd.getInstance().showIInterstitialAd(this, "YOUR_OPPO_AD_ID");
				}
			} else {
				// In the tutorial the free draw needs no ad; the overlay is then removed and step
				// 9 is marked done and saved.
				UIHelper.freshLuckFreeMode();
				luck_items_box.picItems(0, bFirst);
				showContinue(true);
				if (teach!=null) {
					removeChild(teach);
					teach = null;
					UserData.instance().setGameTeach(9);
					UserData.instance().save();
				}
			}
			
		} else if (e.getSource()==luck_take4_btn) {
			Debug.logd("RACE_LUCKBTN", "luck_take1_btn");
			// Four draws require at least 26800 gold; below that a buy-gold prompt for 26800
			// opens, linked back to this layer.
			if (UserData.instance().getGold() >= 26800) {
				if( UserData.instance().getCountValue( ResDefine.STORE.FIRST_CHARGE_AWARD ) > 0 ) {
					// The pick count grows by the number of draws only while the first-charge
					// award value is positive.
					i_pick_count = i_pick_count + 4;
				}
				luck_items_box.picItems(4);			
				showContinue(true);
				luck_qian_num.setString(UserData.instance().getGold() + "");
			} else {
				RemindBuyGoldLayer tips = new RemindBuyGoldLayer(fresh_action_listener, 26800);
				tips.luck_parentLayer1 = this;
				getXGS().addComponent(tips);
			}
		} 
		else if (e.getSource()==luck_take1_btn) {
			Debug.logd("RACE_LUCKBTN", "luck_take4_btn");
			// One draw requires at least 7000 gold, with the same prompt and pick-count rules as
			// the four-draw branch.
			if (UserData.instance().getGold() >= 7000) {
				if( UserData.instance().getCountValue( ResDefine.STORE.FIRST_CHARGE_AWARD ) > 0 ) {
					i_pick_count ++;
				}
				luck_items_box.picItems(1);
				showContinue(true);
				luck_qian_num.setString(UserData.instance().getGold() + "");
			} else {
				RemindBuyGoldLayer tips = new RemindBuyGoldLayer(fresh_action_listener, 7000);
				getXGS().addComponent(tips);
				tips.luck_parentLayer2 = this;
			}
		} 
		else if (e.getSource()==luck_jiantou_left) {
			Debug.logd("RACE_LUCKBTN", "luck_jiantou_left");
			// Arrows scroll the prize box by 130 units: positive for left, negative for right.
			luck_items_box.moveItems(130);
		}
		else if (e.getSource()==luck_jiantou_right) {
			Debug.logd("RACE_LUCKBTN", "luck_jiantou_right");
			luck_items_box.moveItems(-130);
		}
		else if (e.getSource()==luck_continue_btn) {
			Debug.logd("RACE_LUCKBTN", "luck_continue_btn");
			// Continue re-arms the countdown swap, hides the light and congratulations, and
			// restores the normal buttons.
			bChange = true;
			light.setVisible(false);
			congr_tip.setVisible(false);
			showContinue(false);
		}
		
	}
	
	public void showLight(){
		// Light and congratulations appear only while the tip is hidden, as after
		// showContinue(true); the reward sound plays either way.
		light.setVisible(!tip.getVisible());
		SoundManager.instance().playSound("sound/jiangli.ogg");
		congr_tip.setVisible(!tip.getVisible());
	}
	
	public void addButtonText(String tex,XButton btn){
		XSprite text=new XSprite(tex);
		// Each expression simplifies to half the button size, centering the text; e.g. a 200-wide
		// button with 80-wide text gives 60 + 40 = 100.
		text.setPos((btn.getWidth()-text.getWidth())*0.5f+text.getWidth()*0.5f, (btn.getHeight()-text.getHeight())*0.5f+text.getHeight()*0.5f);
		btn.addChild(text);
	}
	
	/**
	 * true leaves only the continue button among the buttons and arrows; false restores them,
	 * picks free versus countdown by luckFreeEnable, shows the tip unless congratulations are up,
	 * and docks the prize box back to its default.
	 */
	public void showContinue(boolean b){
		luck_take4_btn.setVisible(!b);
		luck_jiantou_left.setVisible(!b);
		luck_jiantou_right.setVisible(!b);
		luck_take1_btn.setVisible(!b);
		luck_free_btn.setVisible(!b && UIHelper.luckFreeEnable());
		tip.setVisible(!b && !congr_tip.getVisible());
		luck_continue_btn.setVisible(b);
		btn_count_down.setVisible(!b && !UIHelper.luckFreeEnable());
		if (!b) {
			luck_items_box.defaultDock();
		}
	}
	
	public void fresh(){
		luck_qian_num.setString(""+UserData.instance().getGold());
	}

	
	public String getTime() {
		Debug.logd("GOLD_TICKET_TIPS", "time = " + time);
		// Each unit subtracts the larger ones already taken; e.g. 3,725,000 ms gives 1 h, 2 min, 5
		// s and "01:02:05". Hours are not capped at 24.
		int iHour = (int)(time / (1000*60*60));
		int iMinute = (int)((time / (1000*60)) - (iHour*60));
		int iSecond = (int)((time/1000) - (iMinute*60 + iHour*60*60));
		return String.format("%02d:%02d:%02d", iHour, iMinute, iSecond);
	}
	
	public int getPickCount() {
		return i_pick_count;
	}
	/**
	 * Persists the in-memory pick count to the LUCK_TIME store entry.
	 */
	public void setPickCount() {
		UserData.instance().setCountValue(ResDefine.STORE.LUCK_TIME, i_pick_count);
	}

	@Override
	public void gameAdFailed() {
		
	}

	@Override
	public void gameAdClose() {
		// Without a recorded ad click only a short toast appears and no draw happens; with one,
		// the free draw runs as in the tutorial path and the click flag is cleared.
		if (!OppoAd.oppoAdClick) {
			Toast.makeText(Utils.getActivity(), Common.AD_LAB, Toast.LENGTH_SHORT).show();
		} else {
			UIHelper.freshLuckFreeMode();
			luck_items_box.picItems(0, bFirst);
			showContinue(true);
			if (teach!=null) {
				removeChild(teach);
				teach = null;
				UserData.instance().setGameTeach(9);
				UserData.instance().save();
			}
			OppoAd.oppoAdClick = false;
		}
		Log.e("TimeOut", "------------------21342141234124124214141221TimeOut");
	}

	@Override
	public void gameAdClick() {
		
	}
}
