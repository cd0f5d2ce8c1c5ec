package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.HomeView;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

import java.util.Arrays;
import java.util.Collections;

/**
 * Race result: stars, rank, time, gold and score, three treasure boxes after a win (one free, one
 * more through a gift pack), and retry / next level / home. The race has already saved its result.
 */
public class SummaryLayer extends ComponentBase implements XActionListener {
	GameResult result;
	SummaryStars stars = null;
	TreasureBox boxes = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_retry = null;
	XButton btn_next = null;
	XButton btn_home = null;
	/** The box opened for free, -1 before. */
	int picked = -1;
	boolean gift_first = ConfigUtils.POP_GIFT_FIRST;

	public SummaryLayer(GameResult result) {
		this.result = result;
		UserData data = UserData.instance();
		// The first level passed gives the player a name and an avatar, which unlock the world ranking.
		if (result.win && data.getUserInfo().getUserName().length() == 0) {
			data.setUserName(NameConfig.instance().getRandomName());
			data.setUserAvatar(Utils.randomInRange(0, ResDefine.RankView.RANK_TX.length));
			data.save();
		}
		// A championship stage keeps its best time; checkCombatVsResult stores what getSumScore kept.
		if (result.level >= 1000 && result.win) {
			long best = data.getCombatVsResult(result.level - 1000);
			data.getSumScore(result.level - 1000, result.time);
			if (best < 0 || result.time < best) {
				data.checkCombatVsResult();
			}
		}
		init();
	}

	@Override
	public void init() {
		super.init();
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		addMask(this);
		XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_BG);
		bg.setPos(cx, cy);
		addChild(bg);
		stars = new SummaryStars();
		stars.setPos(cx - 76, cy - 175);
		addChild(stars);
		stars.setStars(result.stars);

		String[] names = { "名次", "用时", "金币", "得分" };
		String[] values = { "" + result.rank, UICV.formatTime(result.time / 1000f), "" + result.gold, "" + result.score };
		for (int i = 0; i < names.length; i++) {
			XLabel name = new XLabel(names[i], 20, 3);
			name.setPos(cx + (i - 1.5f) * 180, cy - 115);
			addChild(name);
			XLabelAtlas value = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, values[i], 13);
			value.setPos(cx + (i - 1.5f) * 180, cy - 85);
			addChild(value);
		}

		if (result.win) {
			AwardInfo[] awards = { new AwardInfo(-1, 500), new AwardInfo(-1, 2000),
					new AwardInfo(Utils.randomInRange(0, 3), 1) };
			Collections.shuffle(Arrays.asList(awards));
			boxes = new TreasureBox(awards, this);
			boxes.setPos(cx, cy + 60);
			addChild(boxes);
		}
		btn_retry = addButton(this, buttons, ResDefine.SummaryView.SUMMARY_CHONGWAN_BTN, cx - 180, cy + 190);
		btn_next = addButton(this, buttons, ResDefine.SummaryView.SUMMARY_XIAYIGUAN_BTN, cx, cy + 190);
		btn_home = addButton(this, buttons, ResDefine.SummaryView.SUMMARY_FANHUI_BTN, cx + 180, cy + 190);
	}

	/** A black mask over the whole screen, for the result layers. */
	static void addMask(ComponentBase layer) {
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		mask.setAlpha(0.75f);
		layer.addChild(mask);
	}

	/** An image button centred on (cx, cy), reporting to the layer. */
	static XButton addButton(ComponentBase layer, XButtonGroup group, String img, float cx, float cy) {
		XButton b = XButton.createImgsButton(img);
		layer.addChild(b);
		b.setPos(cx - b.getWidth() * 0.5f, cy - b.getHeight() * 0.5f);
		b.setActionListener((XActionListener) layer);
		group.addButton(b);
		return b;
	}

	/** The next career level exists, is unlocked (three stars here, as XGSSelect asks) and takes no ticket. */
	private boolean hasNext() {
		LevelInfo next = GameConfig.instance().getLevelInfo(result.level + 1);
		return next != null && next.level_type != 5 && UserData.instance().getLevelStar(result.level) == 3;
	}

	/** The first box opened is free; a second one turns into a gift pack that opens the last box when paid. */
	private void pickBox(int i) {
		if (picked < 0) {
			picked = i;
			boxes.setOpen(i);
			if (ConfigUtils.POP_GIFT_DELAY) {
				pickBox((i + 1) % 3);
			}
		} else {
			if (offerGift(3 - picked - i)) {
				boxes.setGiftPackage(i);
				boxes.setOpen(i);
			}
			boxes.setTouchUnable();
		}
	}

	/** Shows a gift pack if one is left to sell; when paid it opens box (none if negative). */
	private boolean offerGift(final int box) {
		GiftPackageLayer gift = GiftType1.create(2, null);
		if (gift == null) {
			gift = GiftType29.create();
		}
		if (gift != null) {
			gift.setXActionListener(new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent e) {
					if (e != null && box >= 0) {
						boxes.setOpen(box);
					}
				}
			});
			getXGS().addComponent(gift);
		}
		return gift != null;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_retry) {
			getXGS().getGSV().sendMessage(2, 0, 0, null);
		} else if (e.getSource() == btn_next && hasNext()) {
			UserData.instance().setCurrentLevel(result.level + 1);
			getXGS().getGSV().sendMessage(2, 0, 0, null);
		} else if (e.getSource() == btn_next || e.getSource() == btn_home) {
			if (UserData.instance().getComeFromFlag() == 1) {
				// A race started from the level select (GameView(1)) goes back to it.
				HomeView home = new HomeView();
				home.addNextMessage(16777219, 0, 0, null);
				RaceActivity.getInstance().changeGameState(home);
			} else {
				getXGS().getGSV().sendMessage(8, 0, 0, null);
			}
		} else {
			pickBox(e.getId());
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (boxes == null || !boxes.handleEvent(e)) {
			buttons.handleEvent(e);
		}
		return true;
	}

	@Override
	public void cycle(float t) {
		if (gift_first) {
			gift_first = false;
			offerGift(-1);
		}
		stars.cycle(t);
		if (boxes != null) {
			boxes.cycle(t);
		}
		buttons.cycle();
	}
}
