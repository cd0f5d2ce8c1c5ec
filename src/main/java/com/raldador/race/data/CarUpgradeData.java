/*
 * Loads one car's upgrade table and tracks the stat bonus its saved upgrade levels give. Each
 * record maps an upgrade type to an array of per-level entries, and each entry sets two of the
 * four attribute slots plus a cost. Saved levels live in the UserData singleton. total_attr caches
 * the sum of the entries at those levels and is rebuilt only at load time and after a successful
 * upgrade here.
 */
package com.raldador.race.data;

import android.util.SparseArray;

import com.raldador.tools.StringUtils;
import com.raldador.tools.XDReader;

public class CarUpgradeData {

	/**
	 * Shared zero array returned when a type or level has no entry; a caller writing into it would
	 * change every later empty result.
	 */
	public static final float[] EMPTY_FLOAT = { 0, 0, 0, 0 };

	/**
	 * 马力
	 */
	public static final int UPGRADE_ENGINE = 0;

	/**
	 * 轮胎
	 */
	public static final int UPGRADE_WHEEL = 1;

	/**
	 * 氮气
	 */
	public static final int UPGRADE_GAS = 2;

	/**
	 * 漂移
	 */
	public static final int UPGRADE_DRIVE = 3;

	int car_id = -1;

	/**
	 * Running sum of the entries at each type's saved level; getTotalAttr returns its array
	 * directly.
	 */
	CarAttrData total_attr = new CarAttrData();

	/**
	 * Keyed by upgrade type; index n of each array is the entry for level n.
	 */
	SparseArray<CarAttrData[]> attr_map;

	boolean need_update = false;

	public CarUpgradeData(int car_id, String fileName) {
		attr_map = new SparseArray<CarAttrData[]>(4);
		this.car_id = car_id;
		XDReader reader = XDReader.create("data/" + fileName);

		if (reader == null) {
			// 车辆升级表缺失时故意崩溃
			new Exception("傻叉策划填错车辆表了").printStackTrace();
			int i = 1/0;
			i++;
		}
		
		// Each record holds a type key, a list of attribute slot IDs, two comma-separated value
		// lists and a cost list.
		for (int i = 0; i < reader.getRecordCount(); i++) {
			int key = reader.readInt();

			// int 类型
			int[] cur_choseIds = StringUtils.Str2IntArray(reader.readString());

			// 英文逗号
			float[] cur_choseValues1 = StringUtils.Str2FloatArray(reader.readString());

			// 没有结尾的英文逗号
			float[] cur_choseValues2 = StringUtils.Str2FloatArray(reader.readString());

			// 价格列表
			int[] cost_list = StringUtils.Str2IntArray(reader.readString());

			// The shortest of the three lists sets the level count, and extra values are dropped;
			// lists of 4 values, 5 values and 3 costs give 3 levels.
			int min = Math.min(cur_choseValues1.length, cur_choseValues2.length);
			min = Math.min(min, cost_list.length);
			CarAttrData[] datas = new CarAttrData[min];

			for (int j = 0; j < datas.length; j++) {
				float[] input = { 0, 0, 0, 0 };
				// Only the two chosen slots are set, so the ID list needs at least two entries,
				// each within 0..3.
				input[cur_choseIds[0]] = cur_choseValues1[j];
				input[cur_choseIds[1]] = cur_choseValues2[j];

				// 除3600
				input[CarInfo.MAX_DRIFT_SPEED] = input[CarInfo.MAX_DRIFT_SPEED] / 3600;
				// 乘0.01
				input[CarInfo.MAX_ACC_SPEED] = input[CarInfo.MAX_ACC_SPEED] * 0.01f;
				// 最大速度除3600
				input[CarInfo.MAX_SPEED] = input[CarInfo.MAX_SPEED] / 3600;

				// Scaled the same way as CarInfo's reader, so entries add directly onto the base
				// stats.
				CarAttrData car_data = new CarAttrData(input);
				car_data.setAttrIDs(cur_choseIds);
				car_data.cost = cost_list[j];
				datas[j] = car_data;
			}

			attr_map.append(key, datas);

		}

		// Totals depend on saved levels, so they are computed only after the whole table is
		// loaded.
		freshTotalAttr();
	}

	public float[] getCurAttr(int type) {
		CarAttrData data = getCurAttrData(type);
		if (data != null) {
			return data.getAttrs();
		} else {
			return EMPTY_FLOAT;
		}
	}

	public float[] getNextAttr(int type) {
		CarAttrData data = getNextAttrData(type);
		if (data != null) {
			return data.getAttrs();
		} else {
			return EMPTY_FLOAT;
		}
	}

	public CarAttrData getCurAttrData(int type) {
		// The level index equals the saved upgrade count, so a car with no upgrades reads the
		// first table entry.
		return getCarAttrData(type, UserData.instance().getCarUpgradeLevel(car_id, type));
	}

	public CarAttrData getNextAttrData(int type) {
		return getCarAttrData(type, UserData.instance().getCarUpgradeLevel(car_id, type) + 1);
	}

	/**
	 * Sum of the saved levels over the four types.
	 */
	public int getUpgradeLevel() {
		UserData user = UserData.instance();
		int ret = 0;
		for (int i = 0; i < 4; i++) {
			ret += user.getCarUpgradeLevel(car_id, i);
		}
		return ret;
	}

	public float[] getTotalAttr() {
		return total_attr.getAttrs();

	}

	private void freshTotalAttr() {
		// Reset before re-adding so that repeated refreshes do not accumulate.
		total_attr.reset();
		UserData user = UserData.instance();
		for (int i = 0; i < UPGRADE_DRIVE + 1; i++) {
			CarAttrData tmp = getCarAttrData(i, user.getCarUpgradeLevel(car_id, i));
			if (tmp != null) {
				total_attr.add(tmp);
			}
		}
	}

	public int getNextLevelCost(int type) {
		// Reads the cost from the entry at the saved level; returns 0 when that entry is missing.
		CarAttrData data = getCarAttrData(type, UserData.instance().getCarUpgradeLevel(car_id, type));
		if (data != null) {
			return data.cost;
		} else {
			return 0;
		}
	}

	private CarAttrData getCarAttrData(int type, int level) {

		CarAttrData[] ret = attr_map.get(type);
		// A missing type or an out-of-range level yields null, which callers treat as no data.
		if (ret != null && level >= 0 && level < ret.length) {
			return ret[level];
		} else {
			return null;
		}
	}

	/**
	 * 升级
	 * 
	 * @param type
	 */
	public boolean upgrade(int type) {
		UserData user = UserData.instance();
		// Gold changes only when a next entry exists; the result of addGold decides whether the
		// level is raised and saved.
		if (hasNextLevel(type)) {
			if (user.addGold(-getNextLevelCost(type))) {
				user.upgradeCarLevel(car_id, type);
				user.save();
				// Rebuilds the totals after the level change; CarInfo fields already raised by
				// applyAttr are not touched.
				freshTotalAttr();
				return true;
			}

		}
		return false;
	}

	public boolean hasNextLevel(int type) {
		UserData user = UserData.instance();
		return getCarAttrData(type, user.getCarUpgradeLevel(car_id, type) + 1) != null;
	}

	/**
	 * Slot-by-slot next minus current for the type; all zeros if either entry is missing,
	 * including at the top level.
	 */
	public float[] getDeltaForNextLevel(int type) {
		UserData user = UserData.instance();

		int level = user.getCarUpgradeLevel(car_id, type);

		float[] cur = { 0, 0, 0, 0 };
		float[] next = { 0, 0, 0, 0 };
		float[] ret = { 0, 0, 0, 0 };

		CarAttrData current = getCarAttrData(type, level);
		CarAttrData nextData = getCarAttrData(type, level + 1);

		if (nextData != null && current != null) {
			cur = current.getAttrs();
			next = nextData.getAttrs();
		} else {
			return ret;
		}

		for (int i = 0; i < cur.length; i++) {
			ret[i] = next[i] - cur[i];
		}

		return ret;
	}

}
