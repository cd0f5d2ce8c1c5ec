/*
 * Static helpers over UserData and GameConfig: a story-tip popup, refreshes of the daily gold-mode
 * ticket and the timed free luck draw, and searches of the configured car list by unlock state or
 * grade. The refresh methods, which change UserData, save it before returning.
 */
package com.raldador.tools;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.StoryLayer;

public class UIHelper {

	/**
	 * A negative index returns null; the listener is empty, so dismissing the tip triggers nothing
	 * further.
	 */
	public static StoryLayer payStoryTipsHelper(int btnIndex) {
		return btnIndex < 0 ? null : StoryLayer.create(GameSettings.instance().getStoryTips(btnIndex), new XActionListener() {
			@Override
			public void actionPerformed(XActionEvent e) {
			}
		});
	}

	public static void freshGoldModeTicket() {
		int TIME_GOLD_MODE_ID = ResDefine.STORE.TIME_GOLD_MODE_ID;
		int GOLD_MODE_TICKET = ResDefine.STORE.GOLD_MODE_TICKET;
		UserData user = UserData.instance();
		long targetTime = user.getTimeCount(TIME_GOLD_MODE_ID);
		long currentTime = System.currentTimeMillis();
		int tickets_now = user.getCountValue(GOLD_MODE_TICKET);
		long next_day_time = user.getNextDayTime();
		// A negative stored time means the ticket was never set up, so one ticket is granted and
		// the deadline is set to the next day. Once the deadline passes, the count is topped up to
		// 1 only if it is 0 or below (3 tickets stay 3), and the deadline moves to the next day in
		// both cases. Before the deadline nothing changes, but save still runs.
		if (targetTime < 0) {
			user.setCountValue(GOLD_MODE_TICKET, 1);
			user.setTimeCount(TIME_GOLD_MODE_ID, next_day_time);
		} else if (targetTime < currentTime && tickets_now <= 0) {
			user.setTimeCount(TIME_GOLD_MODE_ID, next_day_time);
			user.setCountValue(GOLD_MODE_TICKET, 1);
		} else if (targetTime < currentTime) {
			user.setTimeCount(TIME_GOLD_MODE_ID, next_day_time);
		}
		user.save();
	}

	public static boolean luckFreeEnable() {
		UserData user = UserData.instance();
		long luckTime = user.getTimeCount(ResDefine.STORE.TIME_FREE_LUCK_ID);
		// The free draw is available once the stored time is at or before now; freshLuckFreeMode
		// pushes that time LUCK_TIME_INTERVAL milliseconds past the current time.
		return luckTime <= System.currentTimeMillis();
	}

	public static void freshLuckFreeMode() {
		int TIME_LUCK_FREE_MODE_ID = ResDefine.STORE.TIME_FREE_LUCK_ID;
		UserData user = UserData.instance();
		user.setTimeCount(TIME_LUCK_FREE_MODE_ID, (System.currentTimeMillis() + ResDefine.BaseRes.LUCK_TIME_INTERVAL));
		user.save();
	}

	/**
	 * Returns the highest id among unlocked cars, or -1 when no car is unlocked.
	 */
	public static int currentBestCarId() {
		GameConfig config = GameConfig.instance();
		UserData user = UserData.instance();
		int maxId = -1;
		for (CarInfo carInfo : config.carTypes) {
			if (user.isCarUnlocked(carInfo.id)) {
				maxId = Math.max(maxId, carInfo.id);
			}
		}
		return maxId;
	}

	public static int getCarLevelMaxId(int level) {
		int maxId = -1;
		GameConfig config = GameConfig.instance();
		for (CarInfo carInfo : config.carTypes) {
			// Returns -1 when no configured car has the requested grade.
			if (config.getCarInfo(carInfo.id).getCarGrade() == level) {
				int thisId = carInfo.id;
				maxId = Math.max(thisId, maxId);
			}

		}
		return maxId;
	}

	public static int getCarLevelMinId(int level) {
		int minId = -1;
		GameConfig config = GameConfig.instance();
		for (CarInfo carInfo : config.carTypes) {
			if (config.getCarInfo(carInfo.id).getCarGrade() == level) {
				int thisId = carInfo.id;
				// -1 doubles as "nothing found yet", so the first match seeds the minimum;
				// matching ids 7, 3 and 5 give 3.
				if (minId < 0) {
					minId = thisId;
				} else {
					minId = Math.min(minId, thisId);
				}
			}

		}
		return minId;
	}

	public static boolean isEnableUpgradeCost(int carId) {
		CarInfo config = GameConfig.instance().getCarInfo(carId);
		if (config == null || config.isMaxLevel()) {
			return false;
		}
		// Checks the first four upgrade slots and returns true as soon as one has a positive cost
		// the player's gold covers. With costs 0, 500, 900 and 600 gold, slot 1 returns true; a
		// cost of 0 or less never counts.
		for (int i = 0; i < 4; i++) {

			int cost = config.getUpgradeCost(i);
			Debug.logd("RACE_HOME_UPGRADERED", "cost:" + cost + " user_gold:" + UserData.instance().getGold());
			if (cost <= UserData.instance().getGold() && cost > 0) {
				return true;
			}
		}
		return false;
	}
}
