package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XDelayTime;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * 夺宝卡牌: a ring of prize cards, turned by the arrows or a drag. A draw spends its gold, gives the
 * prizes at once, rolls the ring to the first prize and then shows every prize won.
 */
public class LuckItemsBox extends XNode {
	/** distance between two cards */
	private static final int PITCH = 130;
	/** half the width of the visible strip */
	private static final int HALF = 300;

	private LuckyLayer lucky_parent = null;
	private ArrayList<AwardInfo> prizes = new ArrayList<AwardInfo>();
	private ArrayList<AwardInfo> cars = new ArrayList<AwardInfo>();
	private XNode ring = null;
	private XNode result = null;
	/** prizes of the shown draw; null while the ring can be turned */
	private ArrayList<AwardInfo> won = null;
	private float offset = 0;
	/** the slot the ring rests at or slides to */
	private float dock = 0;
	private float slide_from = 0;
	private float slide_dist = 0;
	private float slide_time = 0;
	private float slide_dur = 0;
	private boolean b_drag = false;
	private float last_x = 0;

	public LuckItemsBox() {
		init();
	}

	@Override
	public void init() {
		super.init();
		XDReader reader = XDReader.create(ResDefine.BaseRes.LUCK_AWARD_FILE);
		for (int i = 0; i < reader.getRecordCount(); i++) {
			prizes.add(AwardInfo.luckyCreate(reader));
		}
		reader.close();
		reader = XDReader.create(ResDefine.BaseRes.LUCK_CAR_FILE);
		for (int i = 0; i < reader.getRecordCount(); i++) {
			cars.add(AwardInfo.luckyCarCreate(reader));
		}
		reader.close();
		ring = new XNode();
		ring.init();
		addChild(ring);
		for (AwardInfo a : prizes) {
			ring.addChild(createCard(a));
		}
		result = new XNode();
		result.init();
		addChild(result);
		int h = ring.getChildren().get(0).getHeight();
		setContentSize(HALF * 2, h);
		setClipRect(new Rect(-HALF, -h / 2, HALF, h / 2));
		layout();
	}

	public void setLuckyParent(LuckyLayer parent) {
		lucky_parent = parent;
	}

	private XSprite createCard(AwardInfo a) {
		XSprite card = new XSprite(ResDefine.BaseRes.LUCK_CARD_BG);
		XSprite icon = new XSprite(a.img_path);
		icon.setScale(a.getCongrScale());
		icon.setPos(0, -12);
		card.addChild(icon);
		XLabelAtlas count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":" + a.getCount(), 11);
		count.setPos(0, card.getHeight() * 0.5f - 22);
		card.addChild(count);
		return card;
	}

	/** Card i sits at i * PITCH + offset, wrapped round the ring into -len/2 .. len/2. */
	private void layout() {
		float len = prizes.size() * PITCH;
		for (int i = 0; i < prizes.size(); i++) {
			float x = ((i * PITCH + offset) % len + len) % len;
			ring.getChildren().get(i).setPosX(x >= len * 0.5f ? x - len : x);
		}
	}

	private void slide(float to, float time) {
		slide_from = offset;
		slide_dist = to - offset;
		slide_time = 0;
		slide_dur = time;
		dock = to;
	}

	public void cycle(float dt) {
		if (slide_time < slide_dur) {
			slide_time = Math.min(slide_time + dt, slide_dur);
			float p = 1 - slide_time / slide_dur;
			offset = slide_from + slide_dist * (1 - p * p * p);
			layout();
			if (slide_time >= slide_dur && won != null) {
				showResult();
			}
		}
	}

	/** Drags the ring while no draw is shown; a release snaps it to the nearest slot. */
	public boolean handleEvent(XMotionEvent e) {
		if (e.getID() != 0 || won != null) {
			return false;
		}
		if (e.getAction() == 0) {
			XPoint p = getWorldPosition();
			b_drag = Math.abs(e.getX() - p.x) < HALF && Math.abs(e.getY() - p.y) < getHeight() * 0.5f;
			last_x = e.getX();
			if (b_drag) {
				slide_time = slide_dur;
			}
			return b_drag;
		}
		if (!b_drag) {
			return false;
		}
		if (e.getAction() == 2) {
			offset += e.getX() - last_x;
			last_x = e.getX();
			layout();
		} else if (e.getAction() == 1) {
			b_drag = false;
			slide(Math.round(offset / PITCH) * PITCH, 0.2f);
		}
		return true;
	}

	public void moveItems(float d) {
		if (won == null) {
			slide(dock + d, 0.2f);
		}
	}

	public void picItems(int n) {
		picItems(n, false);
	}

	/**
	 * n = 0 is the free draw, whose timer the caller has already reset; 1 costs 7000 gold and 4
	 * costs 26800. The tutorial draw (first) gives the first prize of the table. Otherwise a car of
	 * the car table comes first once the pick count has reached its own and the car is still locked.
	 */
	public void picItems(int n, boolean first) {
		if (!UserData.instance().addGold(n == 1 ? -7000 : n == 4 ? -26800 : 0)) {
			return;
		}
		AwardInfo car = first ? null : carPrize();
		won = new ArrayList<AwardInfo>();
		for (int i = 0; i < Math.max(n, 1); i++) {
			AwardInfo a = first ? prizes.get(0) : (i == 0 && car != null) ? car : pick(n == 0);
			a.giveItToPlayer();
			won.add(a);
		}
		lucky_parent.setPickCount();
		UserData.instance().save();
		// At least two turns to the left, stopping with the first prize in the middle.
		int t = prizes.indexOf(won.get(0));
		float len = prizes.size() * PITCH;
		slide(-t * PITCH + (float) Math.floor((dock - 2 * len + t * PITCH) / len) * len, 2);
	}

	private AwardInfo carPrize() {
		for (AwardInfo c : cars) {
			if (lucky_parent.getPickCount() >= c.getPickCount() && !UserData.instance().isCarUnlocked(-c.getItemType() - 2)) {
				return c;
			}
		}
		return null;
	}

	/** A prize drawn by the free or the buy weights. */
	private AwardInfo pick(boolean free) {
		int total = 0;
		for (AwardInfo a : prizes) {
			total += chance(a, free);
		}
		int r = Utils.randomInRange(0, total);
		int i = 0;
		while ((r -= chance(prizes.get(i), free)) >= 0) {
			i++;
		}
		return prizes.get(i);
	}

	private static int chance(AwardInfo a, boolean free) {
		return free ? a.getFreeChance() : a.getBuyChance();
	}

	/** The prizes won pop up one after another in place of the ring; then the light comes on. */
	private void showResult() {
		ring.setVisible(false);
		for (int i = 0; i < won.size(); i++) {
			XSprite card = createCard(won.get(i));
			card.setPos((i - (won.size() - 1) * 0.5f) * PITCH, 0);
			card.setScale(0);
			result.addChild(card);
			XSequence s = new XSequence(new XDelayTime(0.15f * i), new XScaleTo(0.2f, 1));
			if (i == won.size() - 1) {
				s.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						lucky_parent.showLight();
					}
				});
			}
			card.runMotion(s);
		}
	}

	/** Back to the ring at rest, prize 0 in the middle. */
	public void defaultDock() {
		won = null;
		result.removeAllChild();
		ring.setVisible(true);
		slide_time = slide_dur;
		offset = dock = 0;
		layout();
	}
}
