/*
 * Runs one race. The constructor records a come-from flag (0 by default), and setupScreen shows an
 * XGSLoadingGame state while installing a JPCTGameView3D. handleMessage dispatches on msg.what.
 * Codes 3 and 4 finish loading and switch to XGSGame, adding a story the first time a level is
 * played. Other codes pause, resume, show buy, end, result or tutorial layers, use power items,
 * toggle the control mode, or replace the state with a new race or with HomeView. Activity pause
 * and the back key both go through pause code 5.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;
import android.view.KeyEvent;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.GameBuyItemLayer;
import com.raldador.race.componements.GamePauseLayer;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.ShowGameEndLayer;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.gameteach.GameTeachDrift;
import com.raldador.race.gameteach.GameTeachDriftStrip;
import com.raldador.race.gameteach.GameTeachGas;
import com.raldador.race.gameteach.GameTeachMissile;
import com.raldador.race.gameteach.GameTeachModelDestroy;
import com.raldador.race.gameteach.GameTeachModelKnockOut;
import com.raldador.race.gameteach.GameTeachOperation;
import com.raldador.race.gameteach.GameTeachShield;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSLoadingGame;
import com.raldador.tools.ConfigUtils;

/**
 * 
 * 对应XGSGame 游戏状态
 */
public class GameView extends GameStateView {

	JPCTGameView3D view = null;
	XGSLoadingGame loading = null;
	XGSGame gameui = null;
	/**
	 * Copy of a result message, kept so the story listener can replay it after the first-level
	 * story ends.
	 */
	Message rec_msg;
    
	public GameView()
	{
		UserData.instance().setComeFromFlag(0);
	}
	
	public GameView(int flag)
	{
		UserData.instance().setComeFromFlag(flag);
	}

	@Override
	protected void setupScreen() {

		loading = new XGSLoadingGame(this);
		ConfigUtils.synInit();
		uiView.getController().setGameState(loading);

		view = new JPCTGameView3D(this);
		this.glView.replaceView3D(view);
		is_complete_loaded = true;
	}

	@Override
	protected void init() {
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
		// Uses the same synchronous path as the back key, so it shows the pause layer only while
		// racing.
		sendMessage(5, 0, 0, null);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean handleEvent(XMotionEvent event) { 
		if (view != null) {
			if (view.handleTouchEvent(event)) {
				return true;
			}
		}
		return super.handleEvent(event);
	}

	@Override
	public void cleanUp() {

		// Must run before super.cleanUp, which nulls glView.
		this.glView.replaceView3D(null);
		this.view = null;
		this.loading = null;
		this.gameui = null;

		SoundManager.instance().stopEngine();

		super.cleanUp();
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		int arg0 = msg.arg1;
		Object obj = msg.obj;
		// Code 3 carries the loading progress in arg1.
		if (what == 3) {
			loading.setProgress(arg0);
		} else if (what == 4) {
			// Code 4 swaps the loading state for the race UI.
			gameui = new XGSGame(this,true);
			uiView.getController().changeGamestate(gameui); 
			// A story appears only when the current level's score is below 1. addStory(true) marks
			// a story as showing; addStory(false) follows when its listener fires, or at once if
			// there is no story.
			if (UserData.instance().getLevelScore(
					UserData.instance().getCurrentLevel()) < 1) {
				StoryLayer story = StoryLayer.create(UserData.instance()
						.getCurrentLevel(), new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.addStory(false);
					}
				});
				if (story != null) {
					gameui.addComponent(story);
					view.addStory(true);
				} else {
					view.addStory(false);
				}
			} else {
				view.addStory(false);
			} 

		} else if (what == 5) {
			// All four checks are needed; a second back press while paused, or one outside racing,
			// adds no second pause layer.
			if (view != null && !view.isPaused()
					&& view.isStatusRacing() && gameui != null ) {
				view.pause();
				GamePauseLayer gpl = new GamePauseLayer(this);
				gameui.addComponent(gpl);
			}
		} else if (what == 6) {
			view.resume();
		} else if(what == 12){
			GameSettings settings = GameSettings.instance();
			// Toggles the mode: 2 becomes 1, and any other value becomes 2 (1→2, 0→2).
			if(settings.getControlMode() == 2){
				settings.setControlMode(1);
			}else{
				settings.setControlMode(2);
			}
			view.getUI().onSettingControlModeChanged(settings.getControlMode());
		} else if (what == 7) {
			view.pause();
			// The buy layer receives arg1.
			GameBuyItemLayer gbuy = new GameBuyItemLayer(this,arg0);
			gameui.addComponent(gbuy);
		} else if (what == 2) {
			// Restarts by replacing this state with a new GameView, whose come-from flag is 0.
			RaceActivity.getInstance().changeGameState(new GameView());
		} else if (what == 8) {
			HomeView home = new HomeView();
			// When the current level is 1000 or more, HomeView gets message 16777222 queued before
			// the state change.
			if(UserData.instance().getCurrentLevel() >=1000){
				home.addNextMessage(16777222, 0, 0, null);
			}
			RaceActivity.getInstance().changeGameState(home);
		} else if (what == 14) {
			// Code 14 resumes the UI controller; code 13 pauses it only while the 3D view itself
			// is not paused.
			uiView.getController().resume();
		} else if (what == 13) {
			if(view != null && !view.isPaused()){
				uiView.getController().pause();
			}
		} else if (what == 9) {
			ShowGameEndLayer sgel = new ShowGameEndLayer(arg0);
			gameui.addComponent(sgel);
			SoundManager.instance().stopEngine();
		} else if (what == 1) {
			if (gameui != null) {
				// Code 1 requires msg.obj to be a GameResult.
				GameResult result = (GameResult)obj;
				
				//在第一关的第一名要先播放故事模式
				if(result.level == 0
						&& result.rank <= 1
				        && !UserData.instance().isGameTeach(15))
				{
					// Trace: on level 0, rank 1, first time, the story shows and teach step 15 is
					// set; when the story ends its listener re-sends rec_msg, and because step 15
					// is now set, the replay reaches the result layers. If create returns null,
					// the flag is set and the replay runs at once.
					rec_msg = new Message();
					rec_msg.what = what;
					rec_msg.obj = obj;
					StoryLayer story = StoryLayer.create("data/story0_0_data.xd", new XActionListener() {
						@Override
						public void actionPerformed(XActionEvent event) {
							sendMessage(rec_msg);
						}
					},true);
					if (story != null) {
						gameui.addComponent(story);
						UserData.instance().setGameTeach(15);
						UserData.instance().save();
					} else {
						UserData.instance().setGameTeach(15);
						sendMessage(rec_msg);
					}
					
				}else{
					SummaryLayer sl;
					// Exactly one layer is added: GoldTimes10 if Create returns non-null,
					// otherwise BeyondLayer if create returns non-null, otherwise SummaryLayer.
					GoldTimes10 rii = GoldTimes10.Create(result);
					if (rii != null) {
						gameui.addComponent(rii);
					} else {
						BeyondLayer bl = BeyondLayer.create(result);
						if (bl != null) {
							gameui.addComponent(bl);
						} else {
							sl = new SummaryLayer(result);
							gameui.addComponent(sl);
						}
					}
				}
			}
			// The engine sound stops even when gameui is null.
			SoundManager.instance().stopEngine();

		} else if (what == 11) {
			// 使用特权
			view.resume();
			// arg1 is the index of the item used, after the race resumes.
			int index = arg0;
			view.usePowerItem(index);

		} else if(what == 10) {
			// Code 10 pauses the race and shows the tutorial chosen by arg1; each layer's listener
			// resumes the race. Cases 1, 2 and 7 also add one of item 0, 1 or 2 first. Values
			// outside 0 to 7 add no layer.
			view.pause();
			switch(arg0){
			case 0:
			{
				GameTeachOperation gto = new GameTeachOperation(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(gto);
			}break;
			case 1:
			{
				GameTeachMissile gtm = new GameTeachMissile(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						UserData.instance().addItem(0, 1);
						view.resume();
					}
				});
				gameui.addComponent(gtm);
			}break;
			case 2:
			{
				GameTeachGas gtg = new GameTeachGas(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						UserData.instance().addItem(1, 1);
						view.resume();
					}
				});
				gameui.addComponent(gtg);
			}break;
			case 3:
			{
				GameTeachDrift gtd = new GameTeachDrift(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(gtd);
			}break;
			case 4:
			{
				GameTeachModelKnockOut gtm = new GameTeachModelKnockOut(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(gtm);
			}break;
			case 5:
			{
				GameTeachModelDestroy gtm = new GameTeachModelDestroy(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(gtm);
			}break;
			case 6:
			{
				GameTeachDriftStrip gtm = new GameTeachDriftStrip(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(gtm);
			}break;
			case 7:
			{
				GameTeachShield gtm = new GameTeachShield(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						UserData.instance().addItem(2, 1);
						view.resume();
					}
				});
				gameui.addComponent(gtm);
			}break;
			default:
				break;
			}
			
			// release every touch pointer
			for(int i = 0 ;i < 11;i++){
				// Sent for pointer indexes 0 through 10, after the tutorial layer has been added.
				view.handleTouchEvent(new XMotionEvent(3,0,0,i));
			}
		}
		
		// Reports every message as handled, whether or not the code matched.
		return true;
	}
	
	

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor input is ignored before the view exists and while it is paused.
		if (view != null && !view.isPaused()) {
			view.onSensorChanged(event);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
 

	@Override
	public void onXUIInitialized() {
	}

	@Override
	public void onXUISubStateChanged(int subState) {
	}

	@Override
	public void onXUIButtonEvent(int btnId) {
	}
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		// Here the back key never reaches the UI controller; it is always consumed and becomes
		// pause code 5.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendMessage(5, 0 , 0 , null);
			consume = true;
		}
		return consume;
	}
}
