/*
 * Plays a scripted 3D cutscene and then hands over to a race. setupScreen puts an XGSGame UI with
 * a loading layer in place and swaps a JPCTCGView3D into the GL surface. Messages then drive the
 * cutscene: code 3 updates the loading percent, code 4 replaces the loading layer with a
 * skip-button overlay, and the CG_CAMERA_* codes add CGBlinkBlack transitions or story layers.
 * Both the skip button and CG_CAMERA_5 end the cutscene the same way: stop the police sound, set
 * and save game-teach step 8, and change state to a new GameView. Touches reach the 3D view before
 * the base class.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.CGBlinkBlack;
import com.raldador.race.componements.JPCTCGView3D;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.LittleLoadingLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.tools.ScreenManager;

/*
 * CG playback state
 */
public class CGView extends GameStateView {

	
	/**
	 * The cutscene view, created in setupScreen and passed to every CGBlinkBlack; cleanUp removes
	 * it from the GL surface and drops it.
	 */
	JPCTCGView3D view = null;
	LittleLoadingLayer loading = null;
	XGSGame gameui = null;
	/**
	 * Message codes matched against msg.what in handleMessage; they start at 2000, so none equals
	 * the codes 3 and 4 handled there.
	 */
	public static final int CG_CAMERA_0 = 2000;
	public static final int CG_CAMERA_1 = 2001;
	public static final int CG_CAMERA_2 = 2002;
	public static final int CG_CAMERA_3 = 2003;
	public static final int CG_CAMERA_4 = 2004;
	public static final int CG_CAMERA_5 = 2005;
	public static final int CG_CAMERA_6 = 2006;
	public static final int CG_CAMERA_7 = 2007;
	public static final int CG_CAMERA_8 = 2008;
	public static final int CG_CAMERA_9 = 2009;
	public static final int CG_CAMERA_10 = 2010;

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

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	protected void init() {
	}

	@Override
	protected void setupScreen() {

		// The XGSGame must be the controller's game state before the loading layer is added to it.
		loading = new LittleLoadingLayer();

		gameui = new XGSGame(this,false);

		uiView.getController().setGameState(gameui);

		gameui.addComponent(loading);
		view = new JPCTCGView3D(this);
		this.glView.replaceView3D(view);
		// Set last, because handleMessage ignores every message until this is true, so no message
		// can reach the null view, loading or gameui fields.
		is_complete_loaded = true;
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// The 3D view gets each touch first; only if it declines does the base class see it, and
		// the base class returns false.
		if (view != null) {
			if (view.handleEvent(event))
			{
				return true;
			}
		}
		return super.handleEvent(event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages arriving before setupScreen finishes, or after cleanUp clears the flag, are
		// dropped without any effect.
		if (isCompleteLoaded()) {
			int what = msg.what;
			int arg0 = msg.arg1;
			// Code 3 carries the loading percent in arg1.
			if (what == 3) {
				loading.setPercent(arg0);
			} else if (what == 4) {
				loading.removeFromParent();
				// Skip overlay: one image button at the top-right, and a button group that
				// receives touches only while it is non-null.
				ComponentBase cpt = new ComponentBase() {
					XButtonGroup btn_group = null;

					@Override
					public void init() {
						super.init();
						XButton btn = XButton
								.createImgsButton(ResDefine.StoryView.STORY_TIAOGUO_BTN);
						// The x position is the screen's right edge minus the button width; for
						// example, a right edge of 854 and a width of 100 gives x 754 at y 0.
						btn.setPos(ScreenManager.sharedScreenManager()
								.getRight() - btn.getWidth(), 0);
						btn.setActionListener(new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								// Dropping the group stops handleEvent from forwarding touches, so
								// the button cannot fire again while the fade runs.
								btn_group = null;
								// A fixed 854x480 black rectangle starts at alpha 0 and runs
								// XFadeTo(0.5f, 1); the state change waits for the fade's finish
								// callback.
								XColorRect block = new XColorRect(0, 0, 854, 480,
										Color.BLACK);
								addChild(block);
								block.setAlpha(0);
								XFadeTo fi = new XFadeTo(0.5f, 1);
								fi.setDelegate(new XMotionDelegate() {
									@Override
									public void onMotionFinish(XMotion motion,
											XMotionNode node) {
										// These are the same steps as CG_CAMERA_5: the teach step
										// is saved before the state is replaced.
										SoundManager.instance().stopSound(
												"sound/game_police.ogg");
										UserData.instance()
												.setGameTeach(8);
										UserData.instance().save();
										RaceActivity
												.getInstance()
												.changeGameState(
														new GameView());
									}
								});
								block.runMotion(fi);
							}
						});
						addChild(btn);

						// The group is created only after the button is added, and it holds that
						// single button.
						btn_group = new XButtonGroup();
						btn_group.addButton(btn);
					}

					@Override
					public boolean handleEvent(XMotionEvent event) {
						// This always returns true, whether or not the group exists.
						if (btn_group != null) {
							btn_group.handleEvent(event);
						}
						return true;
					}
				};
				// init runs explicitly before the overlay is added, and z-order 1000 is applied
				// both before and after addComponent.
				cpt.init();
				cpt.setzOrder(1000);
				gameui.addComponent(cpt);
				cpt.setzOrder(1000);
			} else if(what == CG_CAMERA_6){
				// The third CGBlinkBlack argument is false for codes 6, 2 and 3, and true for 0,
				// 7, 1, 8 and 4.
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_6, false);
				gameui.addComponent(ckb);
			} else if(what == CG_CAMERA_0){
				// The CG_CAMERA_0 blink starts only from the story's listener; if create returns
				// null, nothing is added here.
				StoryLayer story = StoryLayer.create("data/cg1_data.xd", new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_0, true);
						gameui.addComponent(ckb);
					}
				},false);
				if(story != null) {
					gameui.addComponent(story);
				}
			} else if(what == CG_CAMERA_7){
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_7, true);
				gameui.addComponent(ckb);
			} else if(what == CG_CAMERA_1){
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_1, true);
				gameui.addComponent(ckb);
			} else if(what == CG_CAMERA_8){
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_8, true);
				gameui.addComponent(ckb);
			} else if(what == CG_CAMERA_2){
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_2, false);
				gameui.addComponent(ckb);
			}  else if(what == CG_CAMERA_3){
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_3, false);
				gameui.addComponent(ckb);
			}  else if(what == CG_CAMERA_4){
				CGBlinkBlack ckb = new CGBlinkBlack(view, CG_CAMERA_4, true);
				gameui.addComponent(ckb);
			} else if(what == CG_CAMERA_5){
				// Ends the cutscene at once, with the same steps as the skip button but without
				// the fade.
				SoundManager.instance().stopSound("sound/game_police.ogg");
				UserData.instance().setGameTeach(8);
	        	UserData.instance().save();
				RaceActivity.getInstance().changeGameState(new GameView());
			}
			else if(what == CG_CAMERA_9){
				// The listener is empty, so nothing in this class follows when this story
				// finishes.
				StoryLayer story = StoryLayer.create("data/cg2_data.xd", new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
					}
				},false);
				if(story != null) {
					gameui.addComponent(story);
				}
			}
		}
		// Returns false whether or not a code matched.
		return false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void cleanUp() {
		// The flag is cleared first so later messages are ignored; glView is used before
		// super.cleanUp, because the base method nulls it.
		this.is_complete_loaded = false;
		this.glView.replaceView3D(null);
		this.view = null;
		this.loading = null;
		this.gameui = null;
		super.cleanUp();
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
}
