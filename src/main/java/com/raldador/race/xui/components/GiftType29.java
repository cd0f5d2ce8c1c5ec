/*
 * Shows the gift pop-up for the last car in the car list, built only while the player's best car
 * is below it. After the panel scales in, the buttons are enabled and a one-shot intro animation
 * plays. When the intro finishes, two looping animations start and the close button appears.
 * Command 2 from the close button is handled here by notifying the listener and removing the
 * layer, while the purchase button's command 4 goes to the superclass. cycle() must run each frame
 * to advance the buttons and all three animations.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.ResDefine.GiftPackage;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GiftType29 extends GiftPackageLayer
{
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_get = null;
	XButton btn_close = null;
	XAnimationSprite am_get = null;
	XAnimationSprite am_flash= null;
	XAnimationSprite am_flash2 = null;
	XSprite bg = null;
	
	public GiftType29()
	{
		super("", GameConfig.instance().carTypes.size()-1);
		
		init();
	}

	public static GiftType29 create()
	{
		GiftType29 gift = null;
		int car_id = UIHelper.currentBestCarId();

		// Example: with 10 car types, the pop-up is built only while the best car id is 8 or
		// lower.
		if(car_id < GameConfig.instance().carTypes.size()-1)
		{
			gift = new GiftType29();
		}
		
		return gift;
	}
	
	public void init()
	{
		super.init();

		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		//背景 
		XColorRect rect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xFF000000);
		
		this.addChild(rect);
		
		rect.setAlpha(0.75f);
		
		bg = new XSprite(GiftPackage.GIFT_29_BG2);
		bg.setPos(cx, cy);
		addChild(bg);
		
		//关闭按钮 
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth()*0.5f - 87, -bg.getHeight() * 0.5f
				+ btn_close.getHeight()*0.5f + 43);
		// Enlarges the close button's touch area to 2.5 times the size of its image.
		btn_close.setTouchRangeScale(2.5f);
		// Hidden at first; it becomes visible only in the intro animation's finish delegate below.
		btn_close.setVisible(false);
		btn_close.setActionListener(this);
		btn_close.setCommand(2);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		//加载动画资源 
		am_flash = new XAnimationSprite(GiftPackage.AM_LIBAODONGTAI,
				new String[] { GiftPackage.GIFT_29DONGHUA, GiftPackage.GIFT_29DONGHUA2 });
		am_flash.setPos(8, 36);
		bg.addChild(am_flash);
		
		am_flash2 = new XAnimationSprite(GiftPackage.AM_LIBAODONGTAI2,
				new String[] { GiftPackage.GIFT_29DONGHUA3, GiftPackage.GIFT_29DONGHUA4 });
		// The second animation sits 132 px to the right of the first and 4 px above it.
		am_flash2.setPos(140, am_flash.getPosY() - 4);
		bg.addChild(am_flash2);
		
		// Runs when the non-looping animation 1, started by the scale-in delegate, ends; it
		// switches am_flash to looping animation 2, starts am_flash2 and shows the close button.
		am_flash.getAnimationElement().setDelegate(new AnimationDelegate()
		{					
			@Override
			public void onAnimationFinish(AnimationElement element) {
				am_flash.getAnimationElement().startAnimation(2, true);
				am_flash2.getAnimationElement().startAnimation(0, true);
				btn_close.setVisible(true);
			}
		});
	
		//底图 	
		XSprite bkImg = new XSprite(GiftPackage.GIFT_29_BG1); 
		bkImg.setAnchorPoint(0.5f, 1);
		bkImg.setPos(0, bg.getHeight() * 0.5f);
		bg.addChild(bkImg);
		
		XSprite cannonImg; 
		// The panel image depends on the pay mode and CT_OFFICAL; outside the case of
		// RACER_SIM_MANAGE with getWhatPay() == 1, both remaining branches load the same
		// gift_20_bg1 or gift_29_bg5 image.
		if (ConfigUtils.RACER_SIM_MANAGE) {
			if(RaldadorPay.getInstance().getWhatPay() ==  1)
			{
				String gift_bgFile = ConfigUtils.CT_OFFICAL ? "image/gift_package/gift_20_bg.png":"image/gift_package/gift_29_bg3.png";
				cannonImg = new XSprite(gift_bgFile);
				cannonImg.setPos(cannonImg.getWidth()/2 - 20, -45);
				bkImg.addChild(cannonImg);
			}
			else
			{	
				String gift_bgFile = ConfigUtils.CT_OFFICAL ? "image/gift_package/gift_20_bg1.png":"image/gift_package/gift_29_bg5.png";
				cannonImg = new XSprite(gift_bgFile);
				cannonImg.setPos(cannonImg.getWidth()/2 - 20, -45);
				bkImg.addChild(cannonImg);
			}
		}
		else {
			String gift_bgFile = ConfigUtils.CT_OFFICAL ? "image/gift_package/gift_20_bg1.png":"image/gift_package/gift_29_bg5.png";
			cannonImg = new XSprite(gift_bgFile);
			cannonImg.setPos(cannonImg.getWidth()/2 - 20, -45);
			bkImg.addChild(cannonImg);
		}
		
		String goumaiBtn = GiftPackage.GIFT_GOUMAI_BTN;
		if(ConfigUtils.SWINDLE_CUSTOMER || ConfigUtils.RACER_CT_NOFACE )
			goumaiBtn = GiftPackage.GIFT_GOUMAI1_BTN;
		btn_get = XButton.createImgsButton(goumaiBtn);
		// Example: a 600x400 panel and a 160x60 button give (300-160-56, 200-60-12) = (84, 128)
		// from the panel centre.
		btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 56, bg.getHeight() * 0.5f
				- btn_get.getHeight() - 12); 
		btn_get.setCommand(4);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		bg.addChild(btn_get);

		// 加载动画资源
		am_get = new XAnimationSprite(GiftPackage.HUOQU,
				new String[] { GiftPackage.GIFT_HUOQU });
		am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight()-10);
		btn_get.addChild(am_get);
		am_get.getAnimationElement().startAnimation(0, true);

		bg.setScale(0.f);
	
		// The scale-in delegate both enables the buttons and starts the intro, so the intro plays
		// only after the panel reaches full size.
		buttons.setEnableOnAllButtons(false);
		XFiniteTimeMotion motion;
		motion = new XScaleTo(0.3f, 1.f);
		motion.setDelegate(new XMotionDelegate()
		{
			public void onMotionFinish(
					XMotion motion,
					XMotionNode target) {
				buttons.setEnableOnAllButtons(true);
				am_flash.getAnimationElement().startAnimation(1, false);
			}
		});
		bg.runMotion(motion);
	}

	public boolean handleEvent(XMotionEvent event)
	{
		if (super.handleEvent(event)){
			return true;
		}

		if (buttons == null){
			return true;
		}

		if (buttons.handleEvent(event)){
			return true;
		}

		// Every event is reported as handled, whichever branch is taken.
		return true;
	}
	
	public void actionPerformed(XActionEvent e) {
		if (e.getId() == 2) {		//关闭按钮的响应事件
			// The buttons are disabled before the listener runs, so no second tap fires while the
			// layer is being removed; the listener receives a null event.
			buttons.setEnableOnAllButtons(false);

			if(this.listener != null){
				this.listener.actionPerformed(null);
			}
			this.removeFromParent();				//移除窗口
		}
		else {
			// Every other command, including the purchase button's 4, is left to the superclass.
			super.actionPerformed(e);
		}
	}
	
	public void cycle(float delta)
	{
		super.cycle(delta);

		if (buttons != null)
		{
			buttons.cycle();
		}
			
		//动画帧
		if (am_get != null) {
			am_get.cycle(delta);
		}
		
		// am_flash and am_flash2 advance only here, so the intro finish that reveals the close
		// button depends on this call.
		if (am_flash != null) {
			am_flash.cycle(delta);
		}
		
		if (am_flash2 != null) {
			am_flash2.cycle(delta);
		}
	}
}
