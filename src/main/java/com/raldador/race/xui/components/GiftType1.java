/*
 * Builds a modal gift pop-up over a black overlay at 0.75 alpha, and picks one of two layouts from
 * the id stored in Num. Ids 0 and 1 get a compact panel with a single purchase button. Any other
 * id gets the full panel with purchase and close buttons, an optional service button and a money
 * image. Every button reports to this layer, so its command number reaches the actionPerformed
 * inherited from GiftPackageLayer. The buttons stay disabled until the panel's scale-in motion
 * finishes, and cycle() must run each frame to drive the button group and the looping highlight.
 */
package com.raldador.race.xui.components;

import a5game.common.Common;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine.GiftPackage;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GiftType1 extends GiftPackageLayer
{
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_service = null;
	XButton btn_get = null;
	XButton btn_get2 = null;
	XButton btn_close = null;	
	/**
	 * Layout selector copied from the constructor's carid; init() reads it, so it has to be set
	 * before init() runs, which the constructor does.
	 */
	int Num = 0;
	
	XAnimationSprite am_get = null;

	public GiftType1(int carid, XActionListener listener)
	{
		// The superclass always gets the second-last car (the type-1 gift car); carid is kept only in Num.
		super(GiftPackage.GIFT_TYPE1_FILE, GameConfig.instance().carTypes.size()-2);
		Num = carid;
		this.listener = listener;
		init();
	}

	/**
	 * Returns null once currentBestCarId() reaches the second-last car, so callers must check for null.
	 */
	public static GiftType1 create(int carid, XActionListener listener)
	{
		GiftType1 gift = null;
		// Example: with 10 car types, the pop-up is built only while the best car id is 7 or
		// lower.
		if(UIHelper.currentBestCarId() < GameConfig.instance().carTypes.size()-2)
		{
			gift = new GiftType1(carid, listener);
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
		
		// Ids 0 and 1 share the compact bg2 panel, which gets only the purchase button and no
		// close or service button.
		if(Num == 0 || Num == 1){
			
			bg2 = new XSprite(GiftPackage.GIFT_BG2);
			bg2.setPos(cx, cy);
			addChild(bg2);

			btn_get2 = XButton.createImgsButton(GiftPackage.GIFT_GOUMAI1_BTN);
			// Offsets are from the panel centre; for example, a 600x400 panel and a 160x60 button
			// give (300-160-20, 200-60-5) = (120, 135).
			btn_get2.setPos(bg2.getWidth() * 0.5f - btn_get2.getWidth() - 20, bg2.getHeight() * 0.5f
					- btn_get2.getHeight() - 5); 
			btn_get2.setActionListener(this);
			buttons.addButton(btn_get2);
			bg2.addChild(btn_get2);
			am_get = new XAnimationSprite(GiftPackage.HUOQU,
					new String[] { GiftPackage.GIFT_HUOQU });
			am_get.setPos(btn_get2.getWidth() * 0.5f + 2, btn_get2.getHeight()-10);
			btn_get2.addChild(am_get);
			am_get.getAnimationElement().startAnimation(0, true);
			
			// Command 6 for id 0 and command 7 for id 1 let the inherited actionPerformed tell the
			// two compact offers apart.
			if(Num == 0){
				btn_get2.setCommand(6);
			}else if(Num == 1){
				btn_get2.setCommand(7);
			}
			
			// Scale is zeroed only after the layout above, so the positions were computed from the
			// panel's full size.
			bg2.setScale(0.f);
		
			// The buttons stay disabled while the panel grows, so a tap cannot fire on a panel
			// that is still scaling; the motion's finish delegate enables them again.
			buttons.setEnableOnAllButtons(false);
			XFiniteTimeMotion motion;
			motion = new XScaleTo(0.3f, 1.f);
			motion.setDelegate(new XMotionDelegate()
			{
				public void onMotionFinish(
						XMotion motion,
						XMotionNode target) {
					buttons.setEnableOnAllButtons(true);
				}
			});
			bg2.runMotion(motion);
		
			
		}else{
		
			bg = new XSprite(GiftPackage.GIFT_BG);
			bg.setPos(cx, cy);
			addChild(bg);
	
			if(Common.IS_RMB_EDITION) {
				btn_service = XButton.createImgsButton(GiftPackage.GIFT_KEFU_BTN);
				btn_service.setPos(-bg.getWidth()*0.5f+41, -bg.getHeight()*0.5f+35); 
				btn_service.setCommand(5);
				btn_service.setActionListener(this);
				buttons.addButton(btn_service);
				bg.addChild(btn_service);
				
			}
			
			// An 82x56 hit area with no image, laid over the panel art; its x sits 607 px from the
			// panel's left edge, so a 700 px wide panel gives 607 - 350 = 257 from the centre.
			btn_close = XButton.createNoImgButton(607 - (int)(bg.getWidth() *0.5f), (int)(-bg.getHeight()*0.5f+46), 82,
					56);
			btn_close.setActionListener(this);
			btn_close.setCommand(2);
			buttons.addButton(btn_close);
			bg.addChild(btn_close);
			
			String goumaiBtn = GiftPackage.GIFT_GOUMAI_BTN;
			if(ConfigUtils.SWINDLE_CUSTOMER || ConfigUtils.RACER_CT_NOFACE)
				goumaiBtn = GiftPackage.GIFT_GOUMAI1_BTN;
			btn_get = XButton.createImgsButton(goumaiBtn);
			btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 20, bg.getHeight() * 0.5f
					- btn_get.getHeight() - 5); 
			btn_get.setCommand(1);
			btn_get.setActionListener(this);
			buttons.addButton(btn_get);
			bg.addChild(btn_get);
			XSprite moneyImg;
			
			// Only RACER_SIM_MANAGE with getWhatPay() == 1 uses the 720000 image at x = -20; every
			// other case uses the left-aligned 720000S image, and SWINDLE_CUSTOMER hides whichever
			// image is added.
			if(ConfigUtils.RACER_SIM_MANAGE){
				if (RaldadorPay.getInstance().getWhatPay() ==  1) {
					moneyImg = new XSprite(GiftPackage.GIFT_720000_TEXT); 	
					moneyImg.setAnchorPoint(0.5f, 1);
					moneyImg.setPos(-20, bg.getHeight() * 0.5f - 27);
					moneyImg.setVisible(ConfigUtils.SWINDLE_CUSTOMER ? false : true);
					bg.addChild(moneyImg);
				}else {
					moneyImg = new XSprite(GiftPackage.GIFT_720000S_TEXT); 	
					moneyImg.setAnchorPoint(0.5f, 1);
					moneyImg.setPos(-bg.getWidth()/2 + moneyImg.getWidth()/2 + 26, bg.getHeight() * 0.5f - 25);
					moneyImg.setVisible(ConfigUtils.SWINDLE_CUSTOMER ? false : true);
					bg.addChild(moneyImg);
				}
			}
			else{
				moneyImg = new XSprite(GiftPackage.GIFT_720000S_TEXT); 
				moneyImg.setAnchorPoint(0.5f, 1);
				moneyImg.setPos(-bg.getWidth()/2 + moneyImg.getWidth()/2 + 26, bg.getHeight() * 0.5f - 25);
				moneyImg.setVisible(ConfigUtils.SWINDLE_CUSTOMER ? false : true);
				bg.addChild(moneyImg);
			}
			
			// 加载动画资源
			am_get = new XAnimationSprite(GiftPackage.HUOQU,
					new String[] { GiftPackage.GIFT_HUOQU });
			am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight()-10);
			btn_get.addChild(am_get);
			am_get.getAnimationElement().startAnimation(0, true);
	
			bg.setScale(0.f);
		
			buttons.setEnableOnAllButtons(false);
			XFiniteTimeMotion motion;
			motion = new XScaleTo(0.3f, 1.f);
			motion.setDelegate(new XMotionDelegate()
			{
				public void onMotionFinish(
						XMotion motion,
						XMotionNode target) {
					buttons.setEnableOnAllButtons(true);
				}
			});
			bg.runMotion(motion);
		}
	}

	public boolean handleEvent(XMotionEvent event)
	{
		// Returns true for every event, whether or not a handler used it, so the pop-up reports
		// all input as handled.
		if (super.handleEvent(event))
		{
			return true;
		}

		if (buttons == null)
		{
			return true;
		}

		if (buttons.handleEvent(event))
		{
			return true;
		}

		return true;
	}

	public void cycle(float delta)
	{
		super.cycle(delta);

		// The button group and the highlight animation advance only through this call, so they
		// stop if the owner stops cycling the layer.
		if (buttons != null)
		{
			buttons.cycle();
		}
			
		// 动画帧
		if (am_get != null) {
			am_get.cycle(delta);
		}
	}
}
