/*
 * Level-select screen. init lays out a background, a SelectBar of level cells, and back, rank and
 * paging buttons. After a 0.2 s delay it slides the buttons in and starts the bar. If tutorial
 * step 8 is not done, init first shows a story layer that leads to a teaching mask. handleEvent
 * passes input through the loading check, the mask, the components, the buttons and a swipe
 * detector before the bar sees it. actionPerformed turns clicks into messages, dialogs or state
 * changes.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.app.AlertDialog;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.race.xui.components.SelectBar;
import com.raldador.race.xui.components.SelectCell;
import com.raldador.race.xui.components.SelectTeachLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSSelect extends XGSGameStateBase {

	SelectBar select_bar = null;
	XButtonGroup buttons = null;
	XButton btn_back = null;							// 返回按钮
	XButton btn_rank = null;							// 世界排行
	XButton btn_left = null;							// 向左
	XSprite arrow_left = null;
	XButton btn_right = null;							// 向右
	XSprite arrow_right = null;
	XSprite line_top = null;
	SelectTeachLayer teachLayer = null;					// 教学提示mask
	float start_x = 0;
	float end_x = 0;
	boolean bMove = false;	

	public XGSSelect(GameStateView base) {
		super(base);
	}

	public void init() {
		super.init();

		XSprite background = new XSprite(
				ResDefine.SelectView.SELECT_SELECT_BEIJING_BG);
		background.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(background);

		select_bar = new SelectBar(this);
		select_bar.setPosY(16);
		addChild(select_bar);

		buttons = new XButtonGroup();

		
		// 返回键
		btn_back = XButton
				.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);

		// 世界排行榜
		btn_rank = XButton
				.createImgsButton(ResDefine.SelectView.SELECT_SHIJIEPAIHANG_BTN);
		// Starts the rank button just above the top edge so the delayed motion can drop it to y =
		// -3.
		btn_rank.setPos(screen.getRight() - btn_rank.getWidth() - 3,
				-btn_rank.getHeight());
		btn_rank.setActionListener(this);
		buttons.addButton(btn_rank);
		addChild(btn_rank);

		// 向左
		btn_left = XButton
				.createImgsButton(ResDefine.SelectView.SELECT_JIANTOU);
		btn_left.setPos(0, screen.getCenterY() - btn_left.getHeight() * 0.5f);
		btn_left.setActionListener(this);
		buttons.addButton(btn_left);
		btn_left.setVisible(false);
		addChild(btn_left);

		// 方向
		arrow_left = new XSprite(ResDefine.SelectView.SELECT_JIANTOU2);
		arrow_left.setAnchorPoint(0, 0);
		arrow_left.setAlpha(0);
		btn_left.addChild(arrow_left);

		// 向右
		btn_right = XButton
				.createImgsButton(ResDefine.SelectView.SELECT_JIANTOU);
		// A scale of -1 mirrors the arrow image for the right button, and the arrow sprite below
		// is mirrored the same way.
		btn_right.setScale(-1);
		btn_right.setPos(screen.getRight() - btn_right.getWidth(),
				screen.getCenterY() - btn_right.getHeight() * 0.5f);
		btn_right.setActionListener(this);
		buttons.addButton(btn_right);
		btn_right.setVisible(false);
		addChild(btn_right);

		// 方向
		arrow_right = new XSprite(ResDefine.SelectView.SELECT_JIANTOU2);
		arrow_right.setScale(-1);
		arrow_right.setAlpha(0);
		arrow_right.setAnchorPoint(0, 0);
		btn_right.addChild(arrow_right);

		// Each arrow gets its own sequence: wait 0.6 s, then fade in and out twice, repeated
		// forever.
		XSequence arrowSeq = new XSequence(new XFiniteTimeMotion[] {
				new XDelayTime(0.6f), new XFadeTo(0.6f, 1f), new XFadeTo(0.6f, 0f),
				new XFadeTo(0.6f, 1f), new XFadeTo(0.6f, 0f) });
		XSequence arrowSeq2 = new XSequence(new XFiniteTimeMotion[] {
				new XDelayTime(0.6f), new XFadeTo(0.6f, 1f), new XFadeTo(0.6f, 0f),
				new XFadeTo(0.6f, 1f), new XFadeTo(0.6f, 0f) });
		XRepeatForever forever = new XRepeatForever(arrowSeq);
		XRepeatForever forever_r = new XRepeatForever(arrowSeq2);
		arrow_left.runMotion(forever);
		arrow_right.runMotion(forever_r);


		XDelayTime delay = new XDelayTime(0.2f);
		delay.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
				XMoveTo rank = new XMoveTo(0.1f, btn_rank.getPosX(), -3);
				btn_rank.runMotion(rank);

				XMoveTo right = new XMoveTo(0.1f, btn_right.getPosX(), btn_right
						.getPosY());
				// Each button is moved off-screen first, and the 0.1 s moves built from its
				// laid-out position slide it back. The right one stays hidden until the tutorial
				// is done.
				btn_right.setPosX(screen.getWidth());
				btn_right.setVisible(select_bar.hasNext() && UserData.instance().isGameTeach(8));
				btn_right.runMotion(right);

				XMoveTo left = new XMoveTo(0.1f, btn_left.getPosX(), btn_left
						.getPosY());
				btn_left.setPosX(-btn_left.getWidth());
				btn_left.setVisible(select_bar.hasPre());
				btn_left.runMotion(left);

				select_bar.onStart();
				fresh();
			}
		});


		background.runMotion(delay);

		// Tutorial step 8 not done: when the story layer reports an action, a half-transparent
		// teaching mask covers the first cell, and that cell pulses between scale 1.05 and 1 every
		// 0.5 s.
		if(! UserData.instance().isGameTeach(8))
		{
			addComponent(StoryLayer.create(GameSettings.instance().getStoryTips(20), new XActionListener()
			{
				public void actionPerformed(XActionEvent e)
				{
					SelectCell cell = select_bar.getChildForTeach(0);
					teachLayer = new SelectTeachLayer(0, cell);
					teachLayer.setAlpha(0.5f);
					addChild(teachLayer);
					
					XRepeatForever repeat = new XRepeatForever(new XSequence(new XScaleTo(0.5f, 1.05f),new XScaleTo(0.5f, 1f)));
					cell.runMotion(repeat);
				}
			}));
			
			
			SoundManager.instance().playSound("sound/voice_start.ogg");
		}
		
	}

	public boolean handleEvent(XMotionEvent e) {
		// Only events with ID 0 are processed; any other ID returns false.
		if (e.getID() == 0) {

			// 资源尚未加载完成时吞掉事件
			if (!parent.isCompleteLoaded()) {
				return true;
			}
			
			// Once the teaching mask exists, it receives every event and nothing behind it does.
			if(teachLayer != null)
			{
				teachLayer.handleEvent(e);
				return true;
			}
			
			if (super.handleEvent(e))
				return true;

			// The buttons, including back and rank, respond only once tutorial step 8 is done.
			if (UserData.instance().isGameTeach(8) && buttons.handleEvent(e))
				return true;
			// Swipe detection: action 0 inside the rectangle given to isPointInRect starts a drag
			// at start_x, action 2 tracks end_x, and action 1 ends the drag.
			if (e.getAction() == 0) {
				if (XTool.isPointInRect(e.getX(), e.getY(), 0 ,74, screen.getWidth(), 372))
				{
					bMove = true;
					start_x = e.getX();
				}
			}else if(e.getAction() == 2 && bMove)
			{
				end_x = e.getX();
			}
			else if(e.getAction() == 1 && bMove){
				end_x = e.getX();
				float move = start_x - end_x;
				bMove = false;
				// A drag must exceed 40 units. A positive start_x - end_x means leftward motion,
				// so going from 300 to 200 gives move = 100 and the next page. Returning false
				// keeps this release from reaching the bar.
				if(Math.abs(move) > 40)
				{
					if(move > 0)
					{
						select_bar.nextPage();
					}
					else{
						select_bar.prePage();
					}
					fresh();
					return false;
				}
			}
			
			// Short drags and all other events fall through to the bar, so its cells can still be
			// tapped.
			return select_bar.handleEvent(e);
		}
		return false;
	}

	public void cleanup() {
		select_bar = null;
		buttons = null;
		super.cleanup();
	}

	public void cycle(float delta) {
		super.cycle(delta);
		if (select_bar != null) {
			select_bar.cycle(delta);
		}
		if (buttons != null)
			buttons.cycle();
	}

	public void actionPerformed(XActionEvent arg0) {
		
		// Clicks are ignored while bMove marks a drag in progress.
		if (!bMove)
		{
			if (arg0.getSource() == btn_back) {
				parent.sendMessage(16777218, 0, 0,
						null);
			} else if (arg0.getSource() == btn_rank) {
				// The rank layer needs a non-empty user name; otherwise an alert is posted through
				// the parent view.
				if (UserData.instance().getUserInfo().getUserName() != null
						&& UserData.instance().getUserInfo().getUserName()
								.length() > 0) {
					addComponent(new RankLayer());
				} else {
					parent.postMessage(new Runnable() {
						public void run() {
							new AlertDialog.Builder(RaceActivity.getInstance())
									.setTitle("提示").setCancelable(false)
									.setMessage("第一关通过后解锁").setNegativeButton(
											"确定", null).show();
						}
					});
				}
			} else if (arg0.getSource() == btn_left) {
				select_bar.prePage();
			} else if (arg0.getSource() == btn_right) {
				select_bar.nextPage();
			} else if (arg0.getSource() instanceof SelectCell) {
				Debug.logd("RACE_SELECT", "选择关卡:" + arg0.getId());

				// Cell ids are 1-based: id 3 gives level_id 2 and pre = 1, and that previous level
				// must have 3 stars before this one opens.
				int level_id = arg0.getId() - 1;
				
				int pre = arg0.getId() - 1 - 1;
				if (UserData.instance().getLevelStar(pre) != 3)// 上一关没有完美，不能进行本关
				{
					parent.postMessage(new Runnable() {

						public void run() {

							new AlertDialog.Builder(RaceActivity
									.getInstance()).setTitle("提示").setCancelable(
									false).setMessage("本关卡尚未解锁").setNegativeButton("确定",
									null).show();
						}
					});
				} else {
					LevelInfo info = GameConfig.instance().getLevelInfo(level_id);

					UserData data = UserData.instance();

					boolean b = true;
					// 狂热模式
					if (info.level_type == 5) {
						// Type-5 levels with no stars yet start free. Later runs cost one ticket,
						// and with no tickets left a tips layer is shown instead. A started run
						// sets 3 stars, saves and opens GameView with 1 if info.level_id had no
						// stars, else 0. It returns before fresh().
						int ticket = data
								.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET);
						if (UserData.instance().getLevelStar(level_id) <= 0)// 第一次赢得
						{
							b = data.getLevelStar(info.level_id) > 0 ? false
									: true;
							data.setLevelStar(info.level_id, 3);
							data.save();
							
							UserData.instance().setCurrentLevel(info.level_id);
							RaceActivity.getInstance().changeGameState(
									new GameView(b ? 1 : 0));
							return;
						} else {
							if (ticket > 0) {
								ticket = ticket - 1;
								b = data.getLevelStar(info.level_id) > 0 ? false
										: true;
										
								data.setCountValue(
										ResDefine.STORE.GOLD_MODE_TICKET, ticket);
								data.setLevelStar(info.level_id, 3);
								data.save();
								
								UserData
										.instance().setCurrentLevel(info.level_id);
								RaceActivity.getInstance().changeGameState(
										new GameView(b ? 1 : 0));
								return;
							} else {
								b = false;
								// The tips callback always refreshes, and for a non-null event it
								// may add a story layer chosen by the event id.
								addComponent(new GoldTicketTips(

								new XActionListener() {
									public void actionPerformed(
											XActionEvent arg0) {
										fresh();
										if (arg0 == null)
											return;
										else {
											StoryLayer layer = UIHelper
													.payStoryTipsHelper(arg0
															.getId());
											if (layer != null)
												addComponent(layer);
										}
									}
								}));
							}
						}
					}

					// If tutorial step 8 is not done, choosing a level marks the step, saves and
					// opens GameView directly, skipping the charge state.
					if (!UserData.instance().isGameTeach(8)) {
						UserData.instance().setGameTeach(8);
						UserData.instance().save();
						RaceActivity.getInstance().changeGameState(
								new GameView());
						b = false;
					}
					
					// Normal path: store the level and push XGSCharge through the controller, so
					// setController must have been called.
					if (b) {
						UserData.instance().setCurrentLevel(info.level_id);
						 getController().pushGameState(new XGSCharge(parent));
						
					}
				}

			}
			// Refresh runs after every click except the gold-mode starts, which return first.
			fresh();
		}
	}

	public void onAnimationFinish(XAnimationSprite arg0) {

	}

	public void onMotionFinish(XMotion arg0, XMotionNode arg1) {

	}

	// 刷新操作
	private void fresh() {
		// Refreshes the ticket count and the bar. The left arrow shows only when an earlier page
		// exists, and the right arrow only when a later page exists and the tutorial is done.
		UIHelper.freshGoldModeTicket();
		if (select_bar != null) {
			select_bar.fresh();
			btn_left.setVisible(select_bar.hasPre());
			btn_right.setVisible(select_bar.hasNext() && UserData.instance().isGameTeach(8));
		}
	}
	
	public void onBackPressed ()
	{
		// Back is ignored during the tutorial; afterwards it is handled exactly like a click on
		// the back button, including the drag check.
		if (UserData.instance().isGameTeach(8))
			actionPerformed(new XActionEvent(btn_back));
	}
}
