/*
 * Runs the daily login reward popup: it dims the screen, slides in a panel with seven day tiles,
 * and lets the player claim today's award once. A claim comes from either the get button or the
 * gameAdClose callback. It gives the award, shows a congratulation dialog, marks the tile,
 * advances the stored day count and saves the time. The popup then closes on a full-screen tap or
 * after two seconds. Closing plays a scale and slide sequence, removes the layer from its parent
 * and calls the listener with a null event.
 */
package com.raldador.race.xui.components;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.ad.GameAdListener;
import com.raldador.race.ad.OppoAd;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

/** 
 * 类说明 ：每日登陆
 */
public class DailyLoginLayer extends ComponentBase implements XActionListener,GameAdListener{

	XButton btn_get = null;
	XButton btn_close = null;
	DailyItemCell[] daily_items = null;
	XSprite bg = null;
	XActionListener listener = null;
	/**
	 * Created only by a claim, and closeDaily animates it, so closing relies on a claim having
	 * happened.
	 */
	CongratulationDialog congr_d = null;
	/**
	 * Count of closing animations in progress; while it is nonzero, actionPerformed ignores
	 * clicks.
	 */
	int i_motion = 0;
	/**
	 * Lets closeDaily start only once, even if both the timer and a tap trigger it.
	 */
	boolean b_closed = false;
	
	public DailyLoginLayer(XActionListener listener)
	{
		this.listener = listener;
		init();
	}
	
	public void init() {
		super.init();
		
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect bmp = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(bmp);
		bmp.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.DailyView.DAILY_BJ);
		// The panel starts left of the screen so the slide below brings it in.
		bg.setPos(-bg.getWidth()*0.5f, centerY);
		addChild(bg);
		
		btn_get = XButton.createImgsButton(ResDefine.DailyView.DAILY_LINGQU_BTN);
		btn_get.setPos((-btn_get.getWidth()*0.5f) , bg.getHeight()*0.5f - btn_get.getHeight() - 2);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		
		daily_items = new DailyItemCell[7];
		boolean[] getted = new boolean[7];
		boolean[] getting = new boolean[7];
		Debug.logd("RACE_DAILY", "getDays " + UserData.instance().getDays());
		// With getDays() = 3, tiles 0 to 2 are claimed, tile 3 is claimable, and tiles 4 to 6 are
		// neither.
		for(int i = 0;i < 7; ++i)
		{
			if(i < UserData.instance().getDays())
			{
				getted[i] = true;
				getting[i] = false;
			}
			if(i == UserData.instance().getDays())
			{
				getted[i] = false;
			    getting[i] = true;
			}
			if(i > UserData.instance().getDays())
			{
				getted[i] = false;
				getting[i] = false;
			}
		}
		
		XDReader reader =  null;
		// The award list follows isFirst7Days, the same flag DailyItemCell uses for the last-day
		// look.
		if(UserData.instance().isFirst7Days())
		{
			reader = XDReader.create(ResDefine.DailyView.DAILY_AWARD_LIST1);
		}else 
		{
			reader = XDReader.create(ResDefine.DailyView.DAILY_AWARD_LIST2);
		}
		// Each pass reads the next record, so tile i gets the i-th award; at most seven tiles are
		// built.
		for(int i = 0;i < daily_items.length && i < reader.getRecordCount(); ++i)
		{
			AwardInfo award = AwardInfo.create(reader);
			daily_items[i] = new DailyItemCell(i, getted[i], getting[i], award);
			// Four tiles per row, at column i%4 and row i/4, with the second row shifted 20 on x.
			// For example, i = 5 is column 1 of row 1.
			daily_items[i].setPos((daily_items[i].getWidth() - 10) * (i%4) - daily_items[i].getWidth()*1.5f + 20*(i/4) + 18,
					(daily_items[i].getHeight() - 15)*(i/4) - daily_items[i].getHeight()*0.4f);
			
			
			// Tile 6 is moved to follow tile 5 on x, overlapping it by 10. In the first seven days
			// it is also placed 4 past tile 5's y; otherwise it keeps its grid y.
			if(i == 6)
			{
				if(UserData.instance().isFirst7Days())
				{
					daily_items[i].setPos(daily_items[i-1].getPosX() + daily_items[i-1].getWidth()*0.5f + daily_items[i].getWidth()*0.5f - 10,
							daily_items[i-1].getPosY() + 4);
				}else 
				{
					daily_items[i].setPosX(daily_items[i-1].getPosX() + daily_items[i-1].getWidth()*0.5f + daily_items[i].getWidth()*0.5f - 10);
				}
				
			}
			
			bg.addChild(daily_items[i]);
			
		}
		
		// The panel overshoots 100 past center, then settles. The get button's touch area is
		// refreshed only once the panel stops, since the button moved with it.
		XMoveTo move1 = new XMoveTo(0.2f, 100 + centerX, centerY);
		XMoveTo move2 = new XMoveTo(0.2f, centerX, centerY);
		XSequence sq = new XSequence(move1, move2);
		sq.setDelegate(new XMotionDelegate(){
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				btn_get.setUpTouchRage();
			}
		});
		bg.runMotion(sq);
		
		
		
		// An invisible full-screen button, shown only after a claim, so any tap then closes the
		// popup.
		btn_close = XButton.createNoImgButton(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight());
		btn_close.setActionListener(this);
		addChild(btn_close);
		btn_close.setVisible(false);
	}
	
	public void actionPerformed(XActionEvent event) {
		if(i_motion > 0)
			return;
		if(event.getSource() == btn_close)
		{
			Debug.logd("RACE_DAILY", "btn_close");
			closeDaily();
		}else if(event.getSource() == btn_get)
		{
			
			boolean b = Common.IS_RMB_EDITION;
			Debug.logd("RACE_DAILY", "btn_get");
	        // getDays() is today's index, so the award, the dialog and changeState must all run
	        // before addDays advances it.
	        daily_items[UserData.instance().getDays()].getAward().giveItToPlayer();
	        SoundManager.instance().playSound("sound/jiangli.ogg");
	        
	        congr_d = new CongratulationDialog(daily_items[UserData.instance().getDays()].getAward());
    		bg.addChild(congr_d);
	        
			daily_items[UserData.instance().getDays()].changeState();
			UserData.instance().addDays();
			UserData.instance().setDailyLastTime();
			
			btn_close.setVisible(true);
			
			// A separate helper node runs the two-second timer that closes the popup
			// automatically.
			XNode node = new XNode();
			node.init();
			XDelayTime dt = new XDelayTime(2.0f);
			dt.setDelegate(new XMotionDelegate() {			
				public void onMotionFinish(XMotion motion, XMotionNode node) 
				{
					closeDaily();
				}
			});
			node.runMotion(dt);
			
		}
	}


	public boolean handleEvent(XMotionEvent event) {
		if(event.getID() == 0)
		{
			// Children get the event first, then the close button, then the get button.
			if(super.handleEvent(event))
				return true;
			
			if(btn_close != null)
			{
				if(btn_close.handleEvent(event))
					return true;
			}
			
			if(btn_get != null)
			{
				btn_get.handleEvent(event);
			}
			
			return true;
		}
		// the layer swallows every event
		return true;
	}

	public void cycle(float dt) {
		super.cycle(dt);
		
		if(btn_get != null)
			btn_get.cycle();
		
		if(btn_close != null)
			btn_close.cycle();
		
	}
	
	public void closeDaily(){
		if(i_motion == 0 && !b_closed){
			b_closed = true;
			++i_motion;
			// The dialog pops to scale 1.2 and then shrinks to 0. After that the panel swings 100
			// left of center and exits past the right edge by half its width.
			XScaleTo st = new XScaleTo(0.1f, 1.2f);
			XScaleTo st2 = new XScaleTo(0.3f, 0);
			XSequence sq = new XSequence(st, st2);
			sq.setDelegate(new XMotionDelegate() {
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					XMoveTo move1 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getCenterX()-100,
							ScreenManager.sharedScreenManager().getCenterY());
					XMoveTo move2 = new XMoveTo(0.2f, ScreenManager.sharedScreenManager().getWidth() + bg.getWidth()*0.5f,
							ScreenManager.sharedScreenManager().getCenterY());
					XSequence sq2 = new XSequence(move1, move2);
					sq2.setDelegate(new XMotionDelegate() {					
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							// Removal and the null-event callback come last, so the owner is
							// notified only after the panel has left the screen.
							--i_motion;
							DailyLoginLayer.this.removeFromParent();
							if(listener != null)
								listener.actionPerformed(null);
						}
					});
					bg.runMotion(sq2);
				}
			});
			congr_d.runMotion(sq);
		}
	}

	@Override
	public void gameAdClose() {
		
		boolean b = OppoAd.oppoAdClick;
		
		Debug.logd("RACE_DAILY", "btn_get");
        daily_items[UserData.instance().getDays()].getAward().giveItToPlayer();
        SoundManager.instance().playSound("sound/jiangli.ogg");
        
        congr_d = new CongratulationDialog(daily_items[UserData.instance().getDays()].getAward());
		bg.addChild(congr_d);
        
		daily_items[UserData.instance().getDays()].changeState();
		UserData.instance().addDays();
		UserData.instance().setDailyLastTime();
		
		btn_close.setVisible(true);
		
		XNode node = new XNode();
		node.init();
		XDelayTime dt = new XDelayTime(2.0f);
		dt.setDelegate(new XMotionDelegate() {			
			public void onMotionFinish(XMotion motion, XMotionNode node) 
			{
				closeDaily();
			}
		});
		node.runMotion(dt);
		OppoAd.oppoAdClick = false;
		
	}

	@Override
	public void gameAdFailed() {
		
	}

	@Override
	public void gameAdClick() {
		
	}

}
