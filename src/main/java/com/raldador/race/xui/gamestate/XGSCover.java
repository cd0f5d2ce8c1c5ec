/*
 * Builds the cover screen and routes its button taps. Start, settings and exit always appear. The
 * gift-code button appears only when the config flag is set and the gift SDK check passes, and the
 * more-games button only when the pay back end offers one. Buttons that are not created stay null.
 * Touches are swallowed while the parent is not completely loaded; exit uses this to block input
 * while its confirm dialog is pending. The menu music starts at the end of init.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.ui.adv.CDKeyCallback;
import com.raldador.race.ui.adv.CDKeyDialog;
import com.raldador.race.view.CGView;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import com.raldador.race.xui.components.SetupLayer;
import com.raldador.tools.ConfigUtils;

/**
 * Cover screen: start, gift code, settings, more games and exit. Buttons are placed by their
 * centres, so their positions do not depend on the art's size.
 */
public class XGSCover extends XGSGameStateBase {

	XButtonGroup buttons = null;
	XButton btn_start = null;
	XButton btn_gift = null;
	XButton btn_setup = null;
	XButton btn_more = null;
	XButton btn_exit = null;

	public XGSCover(GameStateView base) {
		super(base);
	}

	public void init() {
		super.init();
		XSprite background = new XSprite(ResDefine.CoverView.COVER_BG);
		background.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(background);

		buttons = new XButtonGroup();
		// Coordinates passed to createButton are centres, and the bottom row shares y 430 with its
		// x measured from each screen edge.
		btn_start = createButton(ResDefine.CoverView.COVER_START_BTN, screen.getCenterX(), 360);
		btn_setup = createButton(ResDefine.CoverView.COVER_SETUP_BTN, 60, 430);
		if (ConfigUtils.RACER_YY_GIFTCODE && LibGiftCodeSdk.getInstance().checkLibGiftCodeSdk()) {
			btn_gift = createButton(ResDefine.CoverView.COVER_GIFT_BTN, 160, 430);
			// A redeemed code is reported as message 0 with the text as obj.
			LibGiftCodeSdk.getInstance().setViewHandler(new Handler(Looper.getMainLooper(), new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					new AlertDialog.Builder(RaceActivity.getInstance()).setTitle("提示")
							.setMessage((String) msg.obj).setNegativeButton("确定", null).show();
					return true;
				}
			}));
		}
		if (RaldadorPay.getInstance().hasMoreGame()) {
			btn_more = createButton(ResDefine.CoverView.COVER_MORE_BTN, screen.getRight() - 160, 430);
		}
		btn_exit = createButton(ResDefine.CoverView.COVER_EXIT_BTN, screen.getRight() - 60, 430);

		SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
	}

	/**
	 * Adds a button centred on (x, y).
	 */
	private XButton createButton(String img, float x, float y) {
		XButton btn = XButton.createImgsButton(img);
		btn.setActionListener(this);
		addChild(btn);
		// The position is taken from the image size, so a 120-wide button at x 60 gets its left
		// edge at 0.
		btn.setPos(x - btn.getWidth() * 0.5f, y - btn.getHeight() * 0.5f);
		buttons.addButton(btn);
		return btn;
	}

	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_start) {
			// The cinematic CGView plays only on a first launch when teaching step 8 is not yet
			// marked; every other start goes straight to HomeView.
			RaceActivity.getInstance().changeGameState(
					UserData.instance().isFirstLaunch() && !UserData.instance().isGameTeach(8) ? new CGView() : new HomeView());
		} else if (event.getSource() == btn_gift) {
			parent.postMessage(new Runnable() {
				public void run() {
					CDKeyDialog.create(new CDKeyCallback() {
						public void onInputFinish(String code) {
							// A null code sends nothing. Otherwise the code is stored on the SDK
							// before message 0 is sent to its handler.
							if (code != null) {
								LibGiftCodeSdk.getInstance().setCode(code);
								LibGiftCodeSdk.getInstance().getLibGiftCodeHandler().sendEmptyMessage(0);
							}
						}
					}).show();
				}
			});
		} else if (event.getSource() == btn_setup) {
			// While this layer is in components, onBackPressed does not open the exit dialog.
			addComponent(new SetupLayer(0));
		} else if (event.getSource() == btn_more) {
			RaldadorPay.getInstance().moreGame();
		} else if (event.getSource() == btn_exit) {
			exit();
		}
	}

	/**
	 * The pay back end's own exit if it has one; otherwise a confirm dialog, during which touches
	 * are blocked, then the activity finishes (its onDestroy ends the process).
	 */
	private void exit() {
		if (RaldadorPay.getInstance().hasExit()) {
			RaldadorPay.getInstance().exit();
			return;
		}
		// Input is blocked before the dialog is posted, so no tap can slip in while it is pending.
		// Cancel restores input, and confirm finishes the activity.
		parent.setCompleteLoaded(false);
		parent.postMessage(new Runnable() {
			public void run() {
				new AlertDialog.Builder(RaceActivity.getInstance())
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						parent.setCompleteLoaded(true);
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						RaceActivity.getInstance().finish();
					}
				}).show();
			}
		});
	}

	public boolean handleEvent(XMotionEvent event) {
		if (!parent.isCompleteLoaded())
			return true;
		// Open layers from the base state get the touch before the cover's own buttons.
		return super.handleEvent(event) || buttons.handleEvent(event);
	}

	public void cycle(float delta) {
		super.cycle(delta);
		// The button group is ticked every frame along with the base state.
		buttons.cycle();
	}

	public void onBackPressed() {
		// Only with no layer or dialog open.
		if (parent.isCompleteLoaded() && components.isEmpty()) {
			exit();
		}
	}

	public void onAnimationFinish(XAnimationSprite sprite) {
	}

	public void onMotionFinish(XMotion motion, XMotionNode node) {
	}
}
