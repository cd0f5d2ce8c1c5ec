/*
 * Builds and runs the in-race heads-up display: speed and drift gauges, rank, lap, timer, gold and
 * destroy counters, item buttons with cooldown overlays, and several pop-up tips. The constructor
 * turns the level type into a bit mask in state, creates every widget, and then shows or hides
 * each group with hasFlag. Widgets go into up to three lists: render paints drawables, update
 * steps animators, and buttonlist is both painted first in render and hit-tested by
 * mapTouchToButton. The game view is expected to call refreshRaceInfo and update each frame,
 * render to draw, and cleanUp once at the end, which releases the race textures and the parent
 * link.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UI;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.SAnimButton;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;

import java.util.ArrayList;

public class GameViewUI {

	/**
	 * Compared against System.currentTimeMillis in updateSpeedUI, so the ±1% speed jitter is
	 * applied at most once per 100 ms of wall-clock time, whatever the frame rate.
	 */
	public static final long SPEED_UPDATE_DELAY = 100;// speed刷新间隔100ms
	/**
	 * Serves twice in showPerfectDrift: as the time the perfect tip stays up and as the ratio of
	 * drift length to 55 needed for a perfect, so a length of 110 or more qualifies.
	 */
	public static final long PERFECT_DRIFT_TIME = 2;// perfect drift提示持续时间(秒)
	public static final long PERFECT_SHIELD_TIME = 2;// perfect shield提示持续时间(秒)
	/**
	 * Cooldown lengths on the same clock as the gTime passed to refreshRaceInfo, which treats it
	 * as milliseconds; each cooldown overlay is clipped to the share of this length still
	 * remaining.
	 */
	public static final long gasCD = 7000;
	public static final long missleCD = 3000;
	// 顶端显示排名圈数敌人
	public static final int FLAG_RANK_COUNT = 1;// 排名
	public static final int FLAG_CYCLE_COUNT = 2;// 圈数 && 倒数计时
	public static final int FLAG_GOLD_COUNT = 4;// 金币收集
	public static final int FLAG_COUNT_DOWN_LEFT = 8;// 左下倒数,突破正圈结束计时
	/**
	 * The shifted values come out as 64 for FLAG_ITEM_BUTTON, 16 for FLAG_COUNT_DOWN_BOTTOM, 32
	 * for FLAG_COUNT_DOWN_CENTER and 1024 for FLAG_BACKCAR_DISTANCE, none of them overlapping the
	 * plain values above.
	 */
	public static final int FLAG_ITEM_BUTTON = FLAG_CYCLE_COUNT << 5;// 道具
	public static final int FLAG_COUNT_DOWN_BOTTOM = FLAG_CYCLE_COUNT << 3;// 倒数计时
	public static final int FLAG_COUNT_DOWN_CENTER = FLAG_CYCLE_COUNT << 4;// 中心倒数
	public static final int FLAG_BACKCAR_DISTANCE = FLAG_CYCLE_COUNT << 9;// 后车距离 &&
																			// 氮气
	public static final int FLAG_DRIFT_TIPS = FLAG_RANK_COUNT << 8;// GOOD
	public static final int FLAG_MISSION_TIPS = FLAG_RANK_COUNT << 7;// 任务提示
	public static final int FLAG_DRIFT_UI = FLAG_RANK_COUNT << 9;// 漂移UI
	public static final int FLAG_DESTROY_UI = FLAG_RANK_COUNT << 11;// 神兵天降ui

	private SAnimSprite spFriftFly = null;// bonus fly --

	private SAnimSprite spMainHead = null;// bonus head --
	private SAnimSprite spViceHead = null;// bonus head --
	/**
	 * showRaceNotify, resetRaceNotify and the slide helpers only use these when the notify sprite
	 * is non-null; each notify sprite is paired with a head sprite that moves alongside it.
	 */
	private SAnimSprite spRaceNotify = null;// bonus --
	private SAnimSprite spRaceNotify1 = null;// bonus --

	/**
	 * Countdown timers on the same scale as the dt given to update: any value of 0 or more is
	 * counting down, and update hides the matching widget once it drops below zero, while -1 means
	 * no hide is pending.
	 */
	private float driftNotifyDelayTick = -1.0f;// <0时,则取消通过延时自动隐藏
	private float perfectShieldDelayTick = -1.0f;// <0时,则取消通过延时自动隐藏
	private float perfectDriftDelayTick = -1.0f;// <0时,则取消通过延时自动隐藏
	/**
	 * Any value of 0 or less means no cooldown is running; startMissleCD and startGasCD set them,
	 * and updateMissleCD and updateGasCD put them back to -1 once the cooldown has elapsed.
	 */
	public long missleStartTime = -1;
	public long gasStartTime = -1;

	public FlyRotateTips rotate_tips = null;

	private GameStateView parent = null;

	private AppraiseManager appraiseManager = null;

	/**
	 * Maps a pointer id to the button that accepted its down event, so later moves and the release
	 * reach that same button; entries are removed on up or cancel.
	 */
	SparseArray<SAnimButton> multi_touch_map = new SparseArray<SAnimButton>();

	/**
	 * Wall-clock time of the last speed jitter in updateSpeedUI; starting at 0 means the first
	 * call always applies jitter.
	 */
	private long speedUIUpdateDelay = 0;

	/**
	 * Bit mask of FLAG_* values chosen from the level type in the constructor; it stays 0 for any
	 * level type outside 1 to 5, which hides every flag-controlled group.
	 */
	private int state = 0;

	PickItemTips pick_item_tips = null;

	/**
	 * render paints drawables in list order and update steps animators in list order; most widgets
	 * are in both lists, but shieldPanel is only drawn, and the buttons live in buttonlist
	 * instead.
	 */
	private ArrayList<SAnimComponent> drawables;
	private ArrayList<SAnimComponent> animators;
	private ArrayList<SAnimButton> buttonlist;

	// 车速
	private SAnimPanel speedPanel;
	private SAnimPanel infoPanel;
	private SAnimPanel progressPanel;
	private SAnimPanel distPanel;
	private SAnimSprite distBg;
	private SAnimLabel distNum;
	private SAnimSprite spGoldTime;
	private SAnimLabel textTime;
	private SAnimLabel textTime1;
	private SAnimSprite spGoldCoin;
	private SAnimLabel textGold;
	// perfect shield
	private SAnimSprite spPerfectShield;
	// perfect drift
	private SAnimSprite spPerfectDrift;
	// good drift
	private SAnimSprite spGoodDrift;
	// 排位
	private SAnimSprite spInfoMission;
	private SAnimLabel lblInfoMission;
	private SAnimLabel lblInfoMission1;
	private SAnimPanel destroyPanel;
	private SAnimSprite destroyBg;
	private SAnimLabel destroyNumNow;
	private SAnimLabel destroyNumTotal;
	// 车速数值
	private SAnimLabel lblCurSpeed;
	// drift底
	private SAnimSprite spDriftBg;
	// drift亮
	private SAnimSprite spDriftFront;
	// drift满状态
	private SAnimSprite spDriftFull;
	// drift增长
	private SAnimSprite spDriftGrow;
	// 暂停
	private SAnimButton spBtnPause;
	// 摄像机切换
	private SAnimButton spBtnCamera;
	// 比赛圈数底板
	private SAnimSprite spRoundAnimSprite;
	// 比赛圈数
	private SAnimLabel spRoundTextAnimLabel;
	private SAnimLabel spRoundTextAnimLabel1;
	// 倒计时
	private SAnimLabel lblInfoTime;

	private SAnimPanel actionPanelDown;

	// ----------------------------------------------------------------------
	// ---------------------- Action Button ----------------------------------
	private SAnimButton spBtnGas;
	private SAnimSprite gasAnimSprite;
	private SAnimLabel lblItemGasCount;

	// 火箭弹按钮
	private SAnimButton spBtnMissile;
	private SAnimSprite misslesAnimSprite;
	private SAnimLabel lblItemMissileCount;

	// 左移按钮
	private SAnimButton spBtnLeft;
	// 右移按钮
	private SAnimButton spBtnRight;
	private SAnimPanel shieldPanel;
	// 护盾按钮
	private SAnimButton spShieldBtn;
	private SAnimLabel shieldLabel;
	// 最后tips
	private TickCountDown tick_center;
	// GameStart
	private GameStartCountDown gamestart_center;
	// 完美突破tips
	private KnockoutTips knockout_tips;

	private SAnimPanel driftCountPanel;
	private SAnimSprite spDriftName;
	private SAnimLabel spDriftDigit;
	private SAnimPanel drift_module;

	public GameViewUI(LevelInfo level_info, int missionCount, int roundTotal,
			GameStateView parent) {

		this.parent = parent;

		// Resulting masks: type 1 gives 1483, type 2 gives 369, type 3 gives 560, type 4 gives
		// 2416 and type 5 gives 308; any other type leaves state at 0.
		switch (level_info.level_type) {
		case 1: {
			state = FLAG_RANK_COUNT | FLAG_CYCLE_COUNT | FLAG_COUNT_DOWN_LEFT
					| FLAG_ITEM_BUTTON | FLAG_MISSION_TIPS | FLAG_DRIFT_TIPS
					| FLAG_BACKCAR_DISTANCE;
		}
			break;
		case 2: {
			state = FLAG_RANK_COUNT | FLAG_COUNT_DOWN_BOTTOM
					| FLAG_COUNT_DOWN_CENTER | FLAG_ITEM_BUTTON
					| FLAG_DRIFT_TIPS;
		}
			break;
		case 3: {
			state = FLAG_COUNT_DOWN_BOTTOM | FLAG_COUNT_DOWN_CENTER
					| FLAG_DRIFT_UI;
		}
			break;
		case 4: {
			state = FLAG_COUNT_DOWN_BOTTOM | FLAG_COUNT_DOWN_CENTER
					| FLAG_ITEM_BUTTON | FLAG_DRIFT_TIPS | FLAG_DESTROY_UI;
		}
			break;
		case 5: {
			state = FLAG_GOLD_COUNT | FLAG_COUNT_DOWN_BOTTOM
					| FLAG_COUNT_DOWN_CENTER | FLAG_DRIFT_TIPS;
		}
			break;
		}

		// Load Texture;
		int _width = (int) ScreenManager.sharedScreenManager().getWidth();
		// tex is the texture every SAnimLabel below draws its digit glyphs from.
		Texture tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI);
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_START);
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
		TextureCache3D.addTexture(ResDefine.GameTexRes.RACE_APPRAISE);

		// Top Widget
		drawables = new ArrayList<SAnimComponent>();
		animators = new ArrayList<SAnimComponent>();
		buttonlist = new ArrayList<SAnimButton>();

		// 车速
		speedPanel = new SAnimPanel(0, 0);
		drawables.add(speedPanel);
		animators.add(speedPanel);
		infoPanel = new SAnimPanel(0, 0);
		drawables.add(infoPanel);
		animators.add(infoPanel);
		progressPanel = new SAnimPanel(0, 0);
		drawables.add(progressPanel);
		animators.add(progressPanel);

		// 距离
		distPanel = new SAnimPanel(580, 400);
		drawables.add(distPanel);
		animators.add(distPanel);
		distPanel.setVisible(false);
		distBg = new SAnimSprite("game_distance_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		distBg.setPos(0, 27);
		distBg.setVisible(true);
		distPanel.addChild(distBg);
		SparseArray<BlitData> _font01 = new SparseArray<BlitData>();
		// Glyphs 0 to 11 are keyed by the characters '0' + i, so indexes 10 and 11 are reached
		// through ':' and ';'; updateDistance wraps the number in those two characters.
		for (int i = 0; i < 12; i++) {
			String _name = "game_distance_" + i + ".png";
			BlitData _img = BlitDataCache.get(_name);
			_img.xadvance = 15;
			_font01.append('0' + i, _img);
		}
		distNum = new SAnimLabel("0", 32, 38, 201, tex, _font01, 100);
		distNum.setVisible(true);
		distPanel.addChild(distNum);
		// Thirteen glyphs keyed '0' to '<', shared by the timer, rank, lap and destroy labels; the
		// starting texts "00<" and "00;00<00" draw glyphs 11 and 12 between the digits.
		SparseArray<BlitData> _font02 = new SparseArray<BlitData>();
		for (int i = 0; i < 13; i++) {
			String _name = "game_commnum_" + i + ".png";
			BlitData _img = BlitDataCache.get(_name);
			_img.xadvance = 40;
			_font02.append('0' + i, _img);
		}

		// 计时
		spGoldTime = new SAnimSprite("game_circle01_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		spGoldTime.setPos(570, 25);
		spGoldTime.setVisible(false);
		infoPanel.addChild(spGoldTime);
		// Positions chain off the background: with spGoldTime at (570, 25), textTime starts at
		// (630, 29) and textTime1 at (715, 37); refreshRaceInfo splits one time string across
		// these two labels.
		textTime = new SAnimLabel("00<", spGoldTime.getPosX() + 60,
				spGoldTime.getPosY() + 4, 201, tex, _font02, 78);
		textTime.setDeltaY(-2);
		textTime.setVisible(false);
		infoPanel.addChild(textTime);
		textTime1 = new SAnimLabel("00", textTime.getPosX() + 85,
				textTime.getPosY() + 8, 201, tex, _font02, 35);
		textTime1.setDeltaY(-2);
		textTime1.setVisible(false);
		infoPanel.addChild(textTime1);

		// 金币
		spGoldCoin = new SAnimSprite("game_rank02_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		spGoldCoin.setPos(97, 20);
		spGoldCoin.setVisible(false);
		infoPanel.addChild(spGoldCoin);
		SparseArray<BlitData> _font03 = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			String _name = "game_gold_" + i + ".png";
			BlitData _img = BlitDataCache.get(_name);
			_img.xadvance = 25;
			_font03.append('0' + i, _img);
		}
		textGold = new SAnimLabel("0", spGoldCoin.getPosX() + 35,
				spGoldCoin.getPosY() + 5, 201, tex, _font03, 100);
		textGold.setDeltaY(2);
		textGold.setVisible(false);
		infoPanel.addChild(textGold);

		// perfect shield
		spPerfectShield = new SAnimSprite("game__perfect_word02.png",
				ResDefine.GameTexRes.RACE_START);
		// With a screen width of 854 this puts the sprite at x 504; showPerfectShield slides it in
		// from x 854 and back out again.
		spPerfectShield.setPos(_width - 295 - 55, 125);
		spPerfectShield.setVisible(false);
		drawables.add(spPerfectShield);
		animators.add(spPerfectShield);

		// perfect drift light1
		spPerfectDrift = new SAnimSprite("game__perfect_word01.png",
				ResDefine.GameTexRes.RACE_START);
		// Both drift words start off to the left at (-100, 90); showPerfectDrift with flag false
		// puts them back here after each tip.
		spPerfectDrift.setPos(-100, 90);
		spPerfectDrift.setVisible(false);
		drawables.add(spPerfectDrift);
		animators.add(spPerfectDrift);
		// good drift light1
		spGoodDrift = new SAnimSprite("game__perfect_word03.png",
				ResDefine.GameTexRes.RACE_START);
		spGoodDrift.setPos(-100, 90);
		spGoodDrift.setVisible(false);
		drawables.add(spGoodDrift);
		animators.add(spGoodDrift);

		// 排名
		spInfoMission = new SAnimSprite("game_rank_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		spInfoMission.setPos(115, 18);
		infoPanel.addChild(spInfoMission);
		// Both rank labels start at missionCount; refreshRaceInfo later writes the car's own rank
		// into lblInfoMission and its rank argument into lblInfoMission1.
		lblInfoMission = new SAnimLabel("" + missionCount,
				spInfoMission.getPosX() + 24, spInfoMission.getPosY() - 4, 201,
				tex, _font02, 90);
		infoPanel.addChild(lblInfoMission);

		lblInfoMission1 = new SAnimLabel("" + missionCount,
				spInfoMission.getPosX() + 83, spInfoMission.getPosY() + 1, 201,
				tex, _font02, 80);
		lblInfoMission1.setColor(255, 214, 22, 255);
		infoPanel.addChild(lblInfoMission1);

		// 伤人数量
		destroyPanel = new SAnimPanel(0, 0);
		drawables.add(destroyPanel);
		animators.add(destroyPanel);
		destroyPanel.setVisible(false);
		destroyBg = new SAnimSprite("game_rank01_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		destroyBg.setPos(80, 18);
		destroyPanel.addChild(destroyBg);
		// Base position is (160, 28), given destroyBg at (80, 18); refreshRaceInfo moves it left
		// and up when the count reaches 10 or 100.
		destroyNumNow = new SAnimLabel("0", destroyBg.getPosX() + 54 + 26,
				destroyBg.getPosY() + 6 + 4, 201, tex, _font02, 60);
		destroyNumNow.setDeltaY(2);
		destroyPanel.addChild(destroyNumNow);
		// The total shown is the level's star_level_3 value, written once here and never changed
		// by refreshRaceInfo.
		destroyNumTotal = new SAnimLabel("" + level_info.star_level_3,
				destroyBg.getPosX() + 134, destroyBg.getPosY() + 14, 201, tex,
				_font02, 60);
		destroyNumTotal.setDeltaY(2);
		destroyPanel.addChild(destroyNumTotal);

		// 车速
		SAnimSprite _temp_anim = new SAnimSprite("game_speed_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		_temp_anim.setPos((_width >> 1) + 7, 23);
		speedPanel.addChild(_temp_anim);
		SparseArray<BlitData> _font04 = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			String _name = "game_speednum_" + i + ".png";
			BlitData _img = BlitDataCache.get(_name);
			_img.xadvance = 12;
			_font04.append('0' + i, _img);
		}
		// Speed digits are placed around width / 2; updateSpeedUI always writes at least three
		// digits through %03d.
		lblCurSpeed = new SAnimLabel("0", (_width >> 1) - 17, 21, 202, tex,
				_font04, 100);
		speedPanel.addChild(lblCurSpeed);

		// 漂移
		spDriftBg = new SAnimSprite("game_speed_0.png",
				ResDefine.GameTexRes.RACE_UI);
		spDriftBg.setPos((_width >> 1) - 150, 30);
		speedPanel.addChild(spDriftBg);
		spDriftFront = new SAnimSprite("game_speed_1.png",
				ResDefine.GameTexRes.RACE_UI);
		spDriftFront.setPos((_width >> 1) - 150, 30);
		spDriftFront.setVisible(false);
		speedPanel.addChild(spDriftFront);
		spDriftFull = new SAnimSprite("game_speed_3.png",
				ResDefine.GameTexRes.RACE_UI);
		spDriftFull.setPos((_width >> 1) - 150, 30);
		spDriftFull.setVisible(false);
		speedPanel.addChild(spDriftFull);
		spDriftGrow = new SAnimSprite("game_speed_2.png",
				ResDefine.GameTexRes.RACE_UI);
		spDriftGrow.setPos((_width >> 1) - 150, 30);
		spDriftGrow.setVisible(false);
		speedPanel.addChild(spDriftGrow);

		// 暂停项
		spBtnPause = new SAnimButton("game_pause_btn.png",
				ResDefine.GameTexRes.RACE_UI);
		spBtnPause.setPos(20, 10);
		spBtnPause.setTouchRange(15, 5, 50, 40);
		// Button ids returned by mapTouchToButton: 1 left, 2 right, 3 camera, 4 pause, 5 missile,
		// 6 gas, 7 shield. Only the pause button gets an explicit touch range here.
		spBtnPause.setID(4);
		buttonlist.add(spBtnPause);

		// 切换镜头
		spBtnCamera = new SAnimButton("game_camera_btn.png",
				ResDefine.GameTexRes.RACE_UI);
		spBtnCamera.setID(3);
		spBtnCamera.setPos(800, 10);
		buttonlist.add(spBtnCamera);
		// The lap widgets are children of speedPanel, so they are drawn and stepped with it;
		// refreshRaceInfo rewrites the current lap text each frame.
		spRoundAnimSprite = new SAnimSprite("game_circle_bg.png",
				ResDefine.GameTexRes.RACE_UI);
		spRoundAnimSprite.setPos(440 + 161, 17);
		speedPanel.addChild(spRoundAnimSprite);
		spRoundTextAnimLabel = new SAnimLabel("1",
				spRoundAnimSprite.getPosX() + 40, spRoundAnimSprite.getPosY()
						+ 2, 202, tex, _font02, 78);
		spRoundTextAnimLabel1 = new SAnimLabel("" + roundTotal,
				spRoundTextAnimLabel.getPosX() + 32,
				spRoundTextAnimLabel.getPosY(), 201, tex, _font02, 61);
		spRoundTextAnimLabel1.setColor(255, 214, 22, 255);
		speedPanel.addChild(spRoundTextAnimLabel);
		speedPanel.addChild(spRoundTextAnimLabel1);
		// Chained from spRoundAnimSprite at (601, 17), this label sits at (616, 47) and shows the
		// race clock written by refreshRaceInfo.
		lblInfoTime = new SAnimLabel("00;00<00", spRoundAnimSprite.getPosX()
				+ 15, spRoundAnimSprite.getPosY() + 30, 201, tex, _font02, 35);
		lblInfoTime.setDeltaY(-1);
		infoPanel.addChild(lblInfoTime);

		// Action Panel Down
		actionPanelDown = new SAnimPanel(0, 0);
		drawables.add(actionPanelDown);
		animators.add(actionPanelDown);

		// ---------------------------------------------------------------------------------------
		// ---------------------------------- Action Button --------------------------------------

		// 氮气按钮
		spBtnGas = new SAnimButton("game_item1_btn.png",
				"game_item001_btn.png", ResDefine.GameTexRes.RACE_UI);
		// Item buttons start with touch disabled; only levels with FLAG_ITEM_BUTTON turn it on at
		// the end of the constructor.
		spBtnGas.setPos(_width - 130 - 18, 205);
		spBtnGas.setID(6);
		spBtnGas.setTouchEnable(false);
		buttonlist.add(spBtnGas);
		// Grey overlay for the gas button while its cooldown runs; updateGasCD makes it visible
		// and clips it to the remaining share of gasCD.
		gasAnimSprite = new SAnimSprite("game_item1_btn.png",
				ResDefine.GameTexRes.RACE_UI);
		gasAnimSprite.setPos(spBtnGas.getPosX(), spBtnGas.getPosY());
		gasAnimSprite.setColor(128, 128, 128, 128);
		gasAnimSprite.setVisible(false);
		actionPanelDown.addChild(gasAnimSprite);
		SparseArray<BlitData> _font05 = new SparseArray<BlitData>();
		for (int i = 0; i < 10; i++) {
			String _name = "game_drift_" + i + ".png";
			BlitData _img = BlitDataCache.get(_name);
			_img.xadvance = 34;
			_font05.append('0' + i, _img);
		}
		lblItemGasCount = new SAnimLabel("0", spBtnGas.getPosX() + 40,
				spBtnGas.getPosY() + 70, 202, tex, _font05, 85);
		lblItemGasCount.setColor(54, 255, 0, 255);
		actionPanelDown.addChild(lblItemGasCount);

		// 火箭弹按钮
		spBtnMissile = new SAnimButton("game_item2_btn.png",
				"game_item002_btn.png", ResDefine.GameTexRes.RACE_UI);
		spBtnMissile.setPos(18, 205);
		spBtnMissile.setID(5);
		spBtnMissile.setTouchEnable(false);
		buttonlist.add(spBtnMissile);
		misslesAnimSprite = new SAnimSprite("game_item2_btn.png",
				ResDefine.GameTexRes.RACE_UI);
		misslesAnimSprite.setPos(spBtnMissile.getPosX(), spBtnMissile.getPosY());
		misslesAnimSprite.setColor(128, 128, 128, 128);
		misslesAnimSprite.setVisible(false);
		actionPanelDown.addChild(misslesAnimSprite);
		SparseArray<BlitData> _font06 = new SparseArray<BlitData>();
		// Same glyph set as _font05; this font also serves shieldLabel further down.
		for (int i = 0; i < 10; i++) {
			String _name = "game_drift_" + i + ".png";
			BlitData _img = BlitDataCache.get(_name);
			_img.xadvance = 34;
			_font06.append('0' + i, _img);
		}
		lblItemMissileCount = new SAnimLabel("0", spBtnMissile.getPosX() + 90,
				spBtnMissile.getPosY() + 76, 202, tex, _font06, 85);
		lblItemMissileCount.setColor(54, 255, 0, 255);
		actionPanelDown.addChild(lblItemMissileCount);

		// 左移动按钮
		spBtnLeft = new SAnimButton("game_left_btn0.png",
				"game_left_btn1.png", ResDefine.GameTexRes.RACE_UI);
		spBtnLeft.setID(1);
		spBtnLeft.setPos(4, 332);
		buttonlist.add(spBtnLeft);

		// 右移动按钮
		spBtnRight = new SAnimButton("game_right_btn0.png",
				"game_right_btn1.png", ResDefine.GameTexRes.RACE_UI);
		spBtnRight.setID(2);
		spBtnRight.setPos(_width - 4 - 197, 332);
		buttonlist.add(spBtnRight);

		// -----------------------------------------
		// ----------------- 护盾 ------------------

		// 护盾效果
		shieldPanel = new ShieldPanel();
		shieldPanel.setVisible(false);
		drawables.add(shieldPanel);

		spShieldBtn = new SAnimButton("game_item3_btn.png",
				ResDefine.GameTexRes.RACE_UI);
		// The shield button is added to buttonlist hidden and is revealed by showShield.
		spShieldBtn.setPos(455 - 288, 237);
		spShieldBtn.setID(7);
		buttonlist.add(spShieldBtn);
		spShieldBtn.setVisible(false);
		shieldLabel = new SAnimLabel("0", spShieldBtn.getPosX() + 90,
				spShieldBtn.getPosY() + 76, 202, tex, _font06, 85);
		shieldLabel.setColor(54, 255, 0, 255);
		shieldPanel.addChild(shieldLabel);
		shieldLabel.setVisible(false);

		pick_item_tips = new PickItemTips();
		drawables.add(pick_item_tips);
		animators.add(pick_item_tips);

		// 最后tips
		tick_center = new TickCountDown();
		tick_center.initWithDefaultCache();
		tick_center.setPos(359, 65);
		tick_center.setVisible(false);
		drawables.add(tick_center);
		animators.add(tick_center);

		// game start tips
		gamestart_center = new GameStartCountDown();
		gamestart_center.initWithDefaultCache();
		gamestart_center.setVisible(false);
		drawables.add(gamestart_center);
		animators.add(gamestart_center);

		// 完美突破tips
		knockout_tips = new KnockoutTips();
		knockout_tips.setVisible(false);
		drawables.add(knockout_tips);
		animators.add(knockout_tips);

		// Starts at (0, 0), but showHideDriftNotifyWithAnim moves it to (-85, 60) each time it
		// goes from hidden to shown.
		driftCountPanel = new SAnimPanel(0, 0);
		drawables.add(driftCountPanel);
		animators.add(driftCountPanel);
		spDriftName = new SAnimSprite("game_drift_txt.png",
				ResDefine.GameTexRes.RACE_START);
		driftCountPanel.addChild(spDriftName);
		SparseArray<BlitData> _font07 = new SparseArray<BlitData>();
		// Eleven glyphs '0' to ':'; setDriftNotifyText puts ':' after the count, which draws glyph
		// 10 at the narrower advance of 18.
		for (int i = 0; i < 11; i++) {
			String _name = "game_drift_" + i + ".png";
			BlitData _src = BlitDataCache.get(_name);
			// A copy, so the item count fonts keep their advance of 34 on these shared glyphs.
			BlitData _img = new BlitData(_src.srcX, _src.srcY, _src.sourceWidth,
					_src.sourceHeight, _src.xoffset, _src.yoffset, 18);
			_font07.append('0' + i, _img);
		}
		spDriftDigit = new SAnimLabel("0", spDriftName.getPosX() + 70,
				spDriftName.getPosY(), 201, tex, _font07, 100);
		driftCountPanel.addChild(spDriftDigit);

		// 破坏后的翻滚飞出
		rotate_tips = new FlyRotateTips();
		rotate_tips.setPos(0, 0);
		rotate_tips.setVisible(false);
		drawables.add(rotate_tips);
		animators.add(rotate_tips);

		// Appraise
		if (level_info.level_type == 1
				|| level_info.level_type == 4
				|| level_info.level_type == 2) {
			appraiseManager = new AppraiseManager();
			drawables.add(appraiseManager);
			animators.add(appraiseManager);
		}

		drift_module = new SAnimPanel(0, 94);
		drawables.add(drift_module);
		animators.add(drift_module);

		// update visibles
		// ===============================================
		spInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
		lblInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
		lblInfoMission1.setVisible(hasFlag(FLAG_RANK_COUNT));

		destroyPanel.setVisible(hasFlag(FLAG_DESTROY_UI));

		lblInfoTime.setVisible(hasFlag(FLAG_COUNT_DOWN_LEFT));
		spRoundAnimSprite.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spRoundTextAnimLabel.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spRoundTextAnimLabel1.setVisible(hasFlag(FLAG_CYCLE_COUNT));
		spBtnGas.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		lblItemGasCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		spBtnMissile.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		lblItemMissileCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
		spGoldTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
		textTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
		textTime1.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
		spGoldCoin.setVisible(hasFlag(FLAG_GOLD_COUNT));
		textGold.setVisible(hasFlag(FLAG_GOLD_COUNT));

		drift_module.setVisible(hasFlag(FLAG_DRIFT_UI));

		if (hasFlag(FLAG_ITEM_BUTTON)) {
			spBtnMissile.setTouchEnable(true);
			spBtnGas.setTouchEnable(true);
		}
	}

	/**
	 * Reinitialises the HUD for a new attempt in this order: race info, item counts from UserData,
	 * start countdown, target info, then hides the race notify sprites and the drift count panel
	 * and cancels its pending hide.
	 */
	public void reset(LevelInfo level_info, int refreshTime) {
		resetRaceInfo(level_info, refreshTime);
		refreshPowerItems();
		showStartCountDown(-1);
		resetTargetInfo(level_info);
		resetRaceNotify();

	}

	/**
	 * A distance from 1 to 98 shows the panel at x = 160 + _scale * 420, so _scale 0 gives 160,
	 * 0.5 gives 370 and 1 gives 580; 0, negative values and 99 or more hide it.
	 */
	public void updateDistance(int _distance, float _scale)
	{
		if (hasFlag(FLAG_BACKCAR_DISTANCE)) {
			if (_distance < 99 && _distance > 0) {
				distPanel.setVisible(true);
				distPanel.setPos((int) (160 + _scale * 420), 400);
				// The number is framed by glyphs 11 and 10 of _font01.
				distNum.setText(";" + _distance + ":");
			} else {
				distPanel.setVisible(false);
			}
		}
	}

	/**
	 * The gauge is full at a drift length of 210: _scale is driftLength / 210, so 105 clips the
	 * layers to 0.5. With fullFlag false, length 105 shows front and grow, 210 or more shows full
	 * instead of front, and 55 or less hides grow; fullFlag true forces full on and grow off at
	 * any length.
	 */
	public void updateDrift(boolean fullFlag, float driftLength) {
		float _scale = driftLength / 210f;
		boolean _fullFront = fullFlag ? true : (driftLength - 210f) >= 0;
		boolean _growFront = fullFlag ? false
				: (driftLength > 55f ? true : false);
		spDriftFull.setVisible(_fullFront);
		spDriftFront.setVisible(_fullFront ? false : true);
		spDriftGrow.setVisible(_growFront);
		spDriftFull.setClipPercentageH(_scale);
		spDriftGrow.setClipPercentageH(_scale);
		spDriftFront.setClipPercentageH(_scale);
	}

	public void startMissleCD(long startTime) {
		missleStartTime = startTime;
	}

	/**
	 * Called from refreshRaceInfo with gTime, so startMissleCD needs a time on that same clock.
	 * Example: started at 10000, now 10750 gives elapsed 750 and a clip of (3000 - 750) / 3000 =
	 * 0.75; from 13000 on the start time becomes -1 and later calls do nothing.
	 */
	public void updateMissleCD(long now) {
		if (missleStartTime > 0) {
			long _elapsed = now - missleStartTime;
			if (_elapsed >= missleCD) {
				missleStartTime = -1;
			} else {
				misslesAnimSprite.setVisible(true);
				float _scale = Utils.clamp(0.0f, 1.0f, (float) (missleCD - _elapsed)
						/ (float) missleCD);
				misslesAnimSprite.setClipPercentageH(_scale);
			}
		}
	}

	public void startGasCD(long startTime) {
		gasStartTime = startTime;
	}

	/**
	 * Same scheme with gasCD of 7000: elapsed 3500 clips the overlay to 0.5. A start time of 0
	 * counts as idle because of the greater-than-zero test.
	 */
	public void updateGasCD(long now) {
		if (gasStartTime > 0) {
			long _elapsed = now - gasStartTime;
			if (_elapsed >= gasCD) {
				gasStartTime = -1;
			} else {
				gasAnimSprite.setVisible(true);
				float _scale = Utils.clamp(0.0f, 1.0f, (float) (gasCD - _elapsed)
						/ (float) gasCD);
				gasAnimSprite.setClipPercentageH(_scale);
			}
		}
	}

	public void changeViewB(boolean show) {
	}

	public void prepareEntryEffect() {
	}

	public void startEntryEffect() {
	}

	public void validateEntryEffect() {
	}

	public void centerCountDown(float dt, JPCTGameView3D game_view) {
		tick_center.autoCountDown(dt, game_view);
	}

	public void startgameCountDown(float dt, JPCTGameView3D game_view) {
		gamestart_center.autoCountDown(dt, game_view);
	}

	public void stopGameCountDown() {
		gamestart_center.setVisible(false);
	}

	/**
	 * Per-frame refresh: ctime is in seconds and gTime in milliseconds, as the unit notes show.
	 */
	public void refreshRaceInfo(LevelInfo level_info, long gTime,
			CarModelGame g_car, int rank, int redCoin, int redPlus, int allround, float ctime,
			int collection_num, JPCTGameView3D game_view) {// [ms]

		// ctime is floored at 0 and capped at 600 s before formatting; the last two characters of
		// the string go to the smaller textTime1 and the rest to textTime, so the formatted string
		// must have at least two characters or substring throws.
		float ct = Utils.clamp(0, 600, Math.max(0, ctime));// [s]
		String _T = UICV.formatTimeOther(ct);
		int _len = _T.length();
		String _left = _T.substring(0, _len - 2);
		String _right = _T.substring(_len - 2, _len);
		textTime.setText(_left);
		textTime1.setText(_right);

		textGold.setText(redCoin + "");

		// In level type 2, when the game view reports the player as the last car, the bottom timer
		// turns red and the tick centre's last-place tip shows; otherwise the timer goes back to
		// white and the tip hides.
		if (level_info.level_type == 2) {
			if (game_view.getLastCarIsPlayer()) {
				textTime.setColor(255, 0, 0, 0);
				textTime1.setColor(255, 0, 0, 0);
				tick_center.setLastTipsVisible(true);
			} else {
				textTime.setColor(255, 255, 255, 0);
				textTime1.setColor(255, 255, 255, 0);
				tick_center.setLastTipsVisible(false);
			}
		}

		{
			/**
			 * TIME
			 */
			lblInfoTime.setText(UICV.formatTime(Utils.clamp(0, 600,
					(float) gTime * 0.001f)));

			// ===========================================
			updateMissleCD(gTime);
			// gTime drives both the race clock above (65000 ms shows as 65 s, capped at 600) and
			// both item cooldowns.
			updateGasCD(gTime);
			
			// A destroyed car is shown one place lower, so rank 3 becomes 4; the car's own getRank
			// goes to the first label and this adjusted rank to the second.
			int rank2 = g_car.isDeath() ? rank + 1 : rank;

			lblInfoMission.setText(g_car.getRank() + "");
			lblInfoMission1.setText(rank2 + "");

			// The shown lap is the zero-based round plus one, capped at allround: with allround 3,
			// round 2 shows 3 and round 3 still shows 3.
			int round = Math.min(g_car.getRound() + 1, allround);

			spRoundTextAnimLabel.setText(round + "");
			spRoundTextAnimLabel1.setText(allround + "");

			destroyNumNow.setText(collection_num + "");

			// Only the exact counts 10 and 100 move the label, 13 px left and 2 px up per extra
			// digit: 10 gives (147, 26) and 100 gives (134, 24) from the base (160, 28). Counts in
			// between keep the last position, since nothing moves it back.
			if (collection_num == 10 || collection_num == 100) {
				int _ext_offset = 0;
				if (collection_num == 10)
					_ext_offset = 1;
				else
					_ext_offset = 2;
				destroyNumNow.setPos(destroyBg.getPosX() + 54 + 26 - 13
						* _ext_offset, destroyBg.getPosY() + 6 + 4 - 2
						* _ext_offset);
			}

			// ===========================================
			setGoldCountText(redCoin);
			// Both speeds are scaled by 0.7 and the maximum also by 1.2 before display.
			updateSpeedUI(g_car.speed * 0.7f, g_car.info.maxSpeed * 1.2f
					* 0.7f);
		}
	}

	/**
	 * Item indexes in UserData: 1 for gas, 0 for missiles and 2 for shields.
	 */
	public void refreshPowerItems() {
		UserData data = UserData.instance();
		lblItemGasCount.setText(Integer.toString(data
				.getItemCount(1)));
		lblItemMissileCount.setText(Integer.toString(data
				.getItemCount(0)));
		shieldLabel.setText(Integer.toString(data
				.getItemCount(2)));
	}

	public void guideActionButtons(int level_type) {

	}

	public void showStartCountDown(int i) {
	}

	public void showHideTargetNotify(boolean bHidden) {
	}

	/**
	 * Only notify code 119 has an effect, and only for notify sprites that exist.
	 */
	public void showRaceNotify(int notify, float duration) {
		if (notify == 119) {
			if (spRaceNotify != null)
				showHideRaceNotifyWithAnim(true);
			if (spRaceNotify1 != null)
				showHideRaceNotifyWithAnim1(true);
		}
	}

	public void updateDriftUI(float drift_current_length,
			float drift_max_length, boolean isPerfect) {

	}

	/**
	 * With FLAG_DRIFT_TIPS set, visible true cancels any pending hide and slides the count panel
	 * in, while false leaves it up and arms a hide timer of 1 that update counts down. The digits
	 * show round(duration) + 1, e.g. 2.6 gives "4:", and are written before the show call, so only
	 * while the panel is already visible.
	 */
	public void showHideDriftNotify(boolean visible, float duration,
			int driftRank, boolean isPerfect) {
		if (hasFlag(FLAG_DRIFT_TIPS)) {
			setDriftNotifyText(Math.round(duration));
			if (visible) {
				driftNotifyDelayTick = -1.0f;
				showHideDriftNotifyWithAnim(true);
			} else {
				driftNotifyDelayTick = 1;
			}
		}
	}

	/**
	 * The visible test turns repeated calls into no-ops while the shield is already showing.
	 */
	public void showShield() {
		if (!shieldPanel.visible) {
			shieldPanel.setVisible(true);
			spShieldBtn.setVisible(true);
			shieldLabel.setVisible(true);
		}
	}

	public void closeShield() {
		shieldPanel.setVisible(false);
		spShieldBtn.setVisible(false);
		shieldLabel.setVisible(false);
	}

	/**
	 * Hiding just makes the panel invisible; showing animates only on a change from hidden to
	 * visible, jumping to (-85, 60) and moving to (20, 60), so repeated show calls do not restart
	 * the slide.
	 */
	private void showHideDriftNotifyWithAnim(boolean visible) {
		if (driftCountPanel != null) {
			boolean _notifyVisible = driftCountPanel.isVisible();
			driftCountPanel.setVisible(visible);
			if (visible && !_notifyVisible) {
				Animator3D notifyAnim;
				driftCountPanel.setPos(-85, 60);
				notifyAnim = driftCountPanel.startAnimation(false);
				notifyAnim.move(new SimpleVector(-85, 60, 0),
						new SimpleVector(20, 60, 0), 0.5f, 5,
						768);
			}
		}
	}

	private void showHideDriftAward(boolean visible, int level, boolean isPerfect) {
	}

	/**
	 * Writes count + 1 followed by the ':' glyph of _font07, and only while the count panel is
	 * visible.
	 */
	private void setDriftNotifyText(int count) {
		if (driftCountPanel.isVisible()) {
			spDriftDigit.setText((count + 1) + ":");
		}
	}

	/**
	 * Message 9 carries 0 for a win and 1 for a failure; parent must still be set, so neither end
	 * call can follow cleanUp.
	 */
	public void updateOnRaceEndWin() {
		parent.sendMessage(9, 0, 0, null);
	}

	public void updateOnRaceEndFail() {
		parent.sendMessage(9, 1, 0, null);
	}

	/**
	 * Showing arms a PERFECT_SHIELD_TIME countdown that update uses to call this with false; the
	 * show animation runs from x 854 to the sprite's current position and the hide animation runs
	 * back to x 854.
	 */
	public void showPerfectShield(boolean show) {
		spPerfectShield.setVisible(show);
		if (show) {
			perfectShieldDelayTick = PERFECT_SHIELD_TIME;
			Animator3D _anim;
			_anim = spPerfectShield.startAnimation(false);
			_anim.move(new SimpleVector(854, spPerfectShield.getPosY(), 0),
					new SimpleVector(spPerfectShield.getPosX(), spPerfectShield.getPosY(), 0),
					0.3f, 1, 768);
		} else {
			Animator3D _anim;
			_anim = spPerfectShield.startAnimation(false);
			_anim.move(
					new SimpleVector(spPerfectShield.getPosX(), spPerfectShield.getPosY(),
							0),
					new SimpleVector(854, spPerfectShield.getPosY(), 0), 0.2f, 0,
					768);
		}
	}

	/**
	 * flag为true时按漂移长度显示perfect或good并播放动画, false时复位
	 * 
	 * @param flag
	 * @param drift_length
	 */
	public void showPerfectDrift(boolean flag, float drift_length) {
		// Perfect needs flag and a length of at least 110 (110 / 55 = 2); good needs more than 55
		// without perfect. So 130 shows perfect, 80 shows good and 40 shows neither. Both sprites
		// animate toward x 30 whichever is visible, and after PERFECT_DRIFT_TIME update calls this
		// with false to put both back at (-100, 90).
		Animator3D _anim;
		boolean flag1 = flag && ((drift_length / 55f) >= PERFECT_DRIFT_TIME);
		boolean flag2 = flag1 ? false : (drift_length > 55f);
		spPerfectDrift.setVisible(flag1);// good增幅的隐藏
		spGoodDrift.setVisible(flag2);
		if (flag) {
			perfectDriftDelayTick = PERFECT_DRIFT_TIME;
			_anim = spPerfectDrift.startAnimation(false);
			if (_anim != null) {
				_anim.move(
						new SimpleVector(spPerfectDrift.getPosX(), spPerfectDrift.getPosY(), 0),
						new SimpleVector(30, spPerfectDrift.getPosY(), 0), 0.3f, 5,
						768);
			}
			_anim = spGoodDrift.startAnimation(false);
			if (_anim != null) {
				_anim.move(new SimpleVector(spGoodDrift.getPosX(), spGoodDrift.getPosY(), 0),
						new SimpleVector(30, spGoodDrift.getPosY(), 0), 0.3f, 5,
						768);
			}
		}else{
			//初始化
			_anim = spPerfectDrift.startAnimation(false);
			spPerfectDrift.setPos(-100, 90);
			_anim = spGoodDrift.startAnimation(false);
			spGoodDrift.setPos(-100, 90);
		}
	}

	/**
	 * true slides the notify and its head in from just off the left edge (x = minus each blit's
	 * width) to the destinations of UI blits 504 and 512, and false slides them back out; both
	 * sprites are made visible first in either case.
	 */
	private void showHideRaceNotifyWithAnim(boolean bHidden) {
		BlitData _img = UI.getBlit(504);
		int x1 = -_img.sourceWidth;
		int y = _img.destY;
		int destX = _img.destX;
		int destY = _img.destY;
		BlitData _head_img = UI.getBlit(512);
		int x1Head = -_head_img.sourceWidth;
		int destXHead = _head_img.destX;
		int destYHead = _head_img.destY;
		spRaceNotify.setVisible(true);
		spMainHead.setVisible(true);
		if (bHidden) {
			Animator3D _anim;
			spRaceNotify.setPos(x1, y);
			_anim = spRaceNotify.startAnimation(false);
			_anim.move(new SimpleVector(x1, y, 0), new SimpleVector(destX, destY, 0), 0.3f,
					1, 768);
			spMainHead.setPos(x1Head, destYHead);
			_anim = spMainHead.startAnimation(false);
			_anim.move(new SimpleVector(x1Head, destYHead, 0), new SimpleVector(destXHead,
					destYHead, 0), 0.3f, 1, 768);

		} else {
			spRaceNotify.setPos(destX, y);
			spRaceNotify.startAnimation(true)
					.move(new SimpleVector(destX, destY, 0),
							new SimpleVector(x1, y, 0), 0.2f, 0,
							768);

			spMainHead.setPos(destXHead, destYHead);
			spMainHead.startAnimation(false).move(
					new SimpleVector(destXHead, destYHead, 0),
					new SimpleVector(x1Head, destYHead, 0), 0.3f, 1,
					768);
		}
	}

	/**
	 * Mirrors showHideRaceNotifyWithAnim for the second notify and head, using blits 505 and 513
	 * and entering from x 854 on the right instead of the left.
	 */
	private void showHideRaceNotifyWithAnim1(boolean bHidden) {
		BlitData _img1 = UI.getBlit(505);
		int destX1 = _img1.destX;
		int destY1 = _img1.destY;

		BlitData _head_img1 = UI.getBlit(513);
		int destXHead1 = _head_img1.destX;
		int destYHead1 = _head_img1.destY;
		spRaceNotify1.setVisible(true);
		spViceHead.setVisible(true);

		if (bHidden) {
			Animator3D _anim;
			spRaceNotify1.setPos(854, destY1);
			_anim = spRaceNotify1.startAnimation(false);
			_anim.move(new SimpleVector(854, destY1, 0),
					new SimpleVector(destX1, destY1, 0), 0.3f, 1,
					768);
			spViceHead.setPos(854, destYHead1);
			_anim = spViceHead.startAnimation(false);
			_anim.move(new SimpleVector(854, destYHead1, 0), new SimpleVector(
					destXHead1, destYHead1, 0), 0.3f, 1,
					768);

		} else {
			spRaceNotify1.setPos(destX1, destY1);
			spRaceNotify1.startAnimation(true)
					.move(new SimpleVector(destX1, destY1, 0),
							new SimpleVector(854, destY1, 0), 0.2f, 0,
							768);

			spViceHead.setPos(destXHead1, destYHead1);
			spViceHead.startAnimation(false).move(
					new SimpleVector(destXHead1, destYHead1, 0),
					new SimpleVector(854, destYHead1, 0), 0.3f, 1,
					768);
		}
	}

	private void setGoldCountText(int _new_num) {
	}

	public void hideItemLightning() {

	}

	public void hideItemMissile() {

	}

	public void hideItemCount() {
		lblItemGasCount.setVisible(false);
		lblItemMissileCount.setVisible(false);
	}

	/**
	 * Shows or hides the item and steering buttons together and hides both cooldown overlays
	 * either way; the count labels are left as they are.
	 */
	public void itemShowHideNoCount(boolean visible) {
		spBtnGas.setVisible(visible);
		spBtnMissile.setVisible(visible);
		spBtnLeft.setVisible(visible);
		spBtnRight.setVisible(visible);
		gasAnimSprite.setVisible(false);
		misslesAnimSprite.setVisible(false);
	}

	/**
	 * Control mode 2 hides the on-screen steering buttons; every other mode shows them.
	 */
	public void onSettingControlModeChanged(int mode) {
		if (mode == 2) {
			spBtnLeft.setVisible(false);
			spBtnRight.setVisible(false);
		} else {
			spBtnLeft.setVisible(true);
			spBtnRight.setVisible(true);
		}
	}

	/**
	 * Flips each drawable on its own, so hidden widgets become visible and visible ones hidden;
	 * buttons in buttonlist are not affected.
	 */
	public void changeVisiable() {
		for (SAnimComponent c : drawables) {
			c.setVisible(!c.visible);
		}
	}

	/**
	 * Flags never go above 2048, so the result is positive exactly when the bit is set; a mask
	 * with several bits passes if any one of them is set.
	 */
	public boolean hasFlag(int flag) {
		return (state & flag) > 0;
	}

	private void resetRaceInfo(LevelInfo level_info, int refreshTime) {
	}

	private void resetTargetInfo(LevelInfo level_info) {
	}

	/**
	 * Notify and head sprites are hidden in pairs, gated on the notify sprite alone.
	 */
	private void resetRaceNotify() {
		if (spRaceNotify != null) {
			spRaceNotify.setVisible(false);
			spMainHead.setVisible(false);
		}
		if (spRaceNotify1 != null) {
			spRaceNotify1.setVisible(false);
			spViceHead.setVisible(false);
		}
		driftCountPanel.setVisible(false);
		driftNotifyDelayTick = -1;
	}

	/**
	 * Shown speed is 3600 times the input, rounded and floored at 0, e.g. 0.035 gives 126. At most
	 * once per SPEED_UPDATE_DELAY of wall-clock time a random change of up to ±1% is added, so 126
	 * can read 124 to 127; other calls show the plain value.
	 */
	private void updateSpeedUI(float g_speed_KmH, float max_speed_KmH) {
		int _speed = Math.max(0, Math.round(3600f * g_speed_KmH));

		// up/down noise 1% MAX.
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - speedUIUpdateDelay;
		if (diff >= SPEED_UPDATE_DELAY) {
			float _realDur = Utils.randomInRange(-0.01f, 0.01f);
			_speed = (int) (_speed * _realDur + _speed);
			if (_speed <= 0) {
				_speed = 0;
			}
			speedUIUpdateDelay = currentTime;
		}

		// %03d pads to at least three digits, so 7 shows as 007; values of 1000 or more show all
		// their digits.
		String speedStr = String.format("%03d", _speed);
		lblCurSpeed.setText(speedStr);
	}

	/**
	 * Returns the id of the button handling this pointer, or 0 if none. On a down event, or for an
	 * untracked pointer, buttons get the event in buttonlist order (pause, camera, gas, missile,
	 * left, right, shield) and the first to return an id above 0 is recorded; later buttons never
	 * see it. A tracked pointer's other events go straight to its button, and up (1) or cancel (3)
	 * ends the tracking.
	 */
	public int mapTouchToButton(XMotionEvent my) {

		int id = 0;
		SAnimButton btn = multi_touch_map.get(my.getID());
		// action 0:down 1:up 3:cancel
		if (btn == null || my.getAction() == 0) {
			for (int i = 0; i < buttonlist.size(); i++) {
				SAnimButton ab = buttonlist.get(i);
				id = ab.touchEvent(my);
				if (id > 0) {
					// SparseArray.append replaces an existing entry for the same pointer id, so a
					// fresh down rebinds the pointer to the newly hit button.
					multi_touch_map.append(my.getID(), buttonlist.get(i));
					break;
				}
			}
		} else {
			btn.touchEvent(my);
			id = btn.getID();
			if (my.getAction() == 1 || my.getAction() == 3) {
				multi_touch_map.remove(my.getID());
			}
		}
		return id;
	}

	public void showButtonPressedEffect(int id) {
	}

	public void clearButtonPressedEffect() {
	}

	/**
	 * The three tip timers run before the animators step. Each counts down only while non-negative
	 * and is set to -1 on crossing zero so it fires once: the perfect shield and drift words slide
	 * back out, and the drift count panel is hidden.
	 */
	public void update(float dt) {
		if (perfectShieldDelayTick >= 0) {
			perfectShieldDelayTick -= dt;
			if (perfectShieldDelayTick < 0) {
				perfectShieldDelayTick = -1;
				if (spPerfectShield != null) {
					showPerfectShield(false);
				}
			}
		}

		if (perfectDriftDelayTick >= 0) {
			perfectDriftDelayTick -= dt;
			if (perfectDriftDelayTick < 0) {
				perfectDriftDelayTick = -1;
				if (spPerfectDrift != null) {
					showPerfectDrift(false, 0);
				}
			}
		}

		if (driftNotifyDelayTick >= 0) {
			driftNotifyDelayTick -= dt;
			if (driftNotifyDelayTick < 0) {
				driftNotifyDelayTick = -1;
				Debug.logd("devlog", "driftNotifyDelayTick < 0");
				showHideDriftNotifyWithAnim(false);
				showHideDriftAward(false, -1, false);
			}
		}

		for (SAnimComponent c : animators) {
			c.update(dt);
		}

		if (appraiseManager != null) {
			appraiseManager.update(dt);
		}

	}

	/**
	 * Null for level types without an AppraiseManager; otherwise its index is set from whether
	 * rotate_tips is visible just before it is returned.
	 */
	public AppraiseManager getAppraise() {
		if (appraiseManager == null) {
			return null;
		} else {
			appraiseManager.setIndex(rotate_tips.isVisible());
			return appraiseManager;
		}
	}

	public void render(FrameBuffer frameBuffer) {
		for (SAnimButton c : buttonlist) {
			c.draw(frameBuffer);
		}

		for (SAnimComponent c : drawables) {
			c.draw(frameBuffer);
		}
	}

	/**
	 * Before the fly tip is handed out, a visible appraise display is moved to its end position.
	 */
	public FlyRotateTips getFlyRotateTips() {
		if (appraiseManager != null) {
			if (appraiseManager.isVisible()) {
				appraiseManager.setEndPos();
			}
		}
		return rotate_tips;
	}

	public void showKnockoutTips(int id, boolean show) {
		knockout_tips.showTips(id, show);
	}

	public void showPickItem(int type) {
		if (pick_item_tips != null) {
			pick_item_tips.play(type);
		}
	}

	/**
	 * Removes the four race textures fetched or added in the constructor and drops parent, after
	 * which updateOnRaceEndWin and updateOnRaceEndFail would throw NullPointerException.
	 */
	public void cleanUp() {
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_UI);
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_START);
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
		TextureCache3D.removeTexture(ResDefine.GameTexRes.RACE_APPRAISE);
		parent = null;
	}
}
