/*
 * Holds one car's base stats, read from a data record, and combines them with the upgrade tables
 * held in a CarUpgradeData. The reader constructor divides raw speeds by 3600 and acceleration by
 * 100. The display getters add the base stats to upgrade values through preAdd and then turn them
 * back into integers through getIntValue. Upgrade levels come from the UserData singleton, so
 * every level-dependent getter reflects saved progress at the moment it is called. Clones share
 * one upgrade data object, so an upgrade made through any copy is seen by all of them.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * 小车信息类<br>
 * 说明：<br>
 * 1. CarInfo应当由游戏简单数据初始化生成CarInfo<br>
 * 2. CarInfo应当由GameConfig生成，其他地方由CarInfo clone生成
 */
public class CarInfo {
	/**
	 * Grade codes stored in the units digit of level; they also index MAX_UPGRADE_MAP.
	 */
	public static final int LEVEL_C = 0;
	public static final int LEVEL_B = 1;
	public static final int LEVEL_A = 2;
	public static final int LEVEL_S = 3;

	// 车的ID
	public int id;
	// 车的中文名字
	public String name;
	// 车的等级，个位是级别（C、B、A、S），十位大于1表示需要付费
	public int level;
	// 车的3D模型名字
	public String carName;
	/**
	 * 车的模型对象名. {@link #texture}
	 */
	public String object;
	// 车的3D模型贴图
	public String texture;
	// 车的最大速度
	public float maxSpeed;
	// 车的加速度
	public float accSpeed;
	// 汽车的操控系数
	public float control;
	// 氮气提供的加速度
	public float speedAddition;
	// 车的缩放系数
	public float scale;
	// 车的宽度
	public float carWidth;
	// 车的长度
	public float carLength;
	// 解锁费用
	public int cost = 0;
	// "car_1.png"
	public String car_pic_index = null;
	/**
	 * The initializer reads ConfigDebug.car_control_offset when each instance is built, so later
	 * changes to that static affect only cars created afterwards.
	 */
	public float offset = ConfigDebug.car_control_offset;// 车的碰撞器偏移，偏移量太大车子抖，偏移量小车子容易翻车。
	/**
	 * x,y,z偏移
	 */
	public float offset_x = 0;
	public float offset_y = 0;
	public float offset_z = 0;

	/**
	 * 40 degrees in radians, about 0.698.
	 */
	public float driftTargetAngle = (float) (40 * Math.PI / 180); // 由于所有的车数值都一样，在这设置
	/**
	 * applyAttr raises gasFactorPlayer by the nitro upgrade total, while preAdd uses
	 * accFactorPlayer as the nitro base for displayed values.
	 */
	public float gasFactorPlayer = 1.2f;
	public float accFactorPlayer = 1.1f;
	public float gasReleasePlayer = 5f;
	public float driftSpeedFactor = 1;

	/**
	 * Scale between stored and displayed speeds: the reader divides by it and getIntValue
	 * multiplies back, so 180 read from the file is stored as 0.05 and shows as 180.
	 */
	private static final float speed_multi = 3600;

	/**
	 * Per-attribute upgrade cap, indexed by grade: C and B allow 1, A allows 2, S allows 3.
	 */
	private static final int[] MAX_UPGRADE_MAP = { 1, 1, 2, 3 };

	/**
	 * Slot indices into the four-element attribute arrays used here and in CarUpgradeData.
	 */
	public static final int MAX_ACC_SPEED = 0;
	public static final int MAX_NOS_SPEED = 1;
	public static final int MAX_SPEED = 2;
	public static final int MAX_DRIFT_SPEED = 3;

	/**
	 * Set by the reader constructor and shared by clones; the getters that dereference it throw
	 * NullPointerException on a car built with the no-arg constructor until it is assigned.
	 */
	public CarUpgradeData data = null;

	public CarInfo() {

	}

	/**
	 * Reads the fields in a fixed order, so the data file's columns must match these reads
	 * exactly; the last string names the upgrade table file, which CarUpgradeData loads at once.
	 */
	public CarInfo(XDReader reader) {
		id = reader.readInt();
		name = reader.readString();
		level = reader.readInt();
		carName = reader.readString();
		object = reader.readString();
		texture = reader.readString();
		maxSpeed = reader.readFloat();
		maxSpeed = maxSpeed / speed_multi;
		accSpeed = reader.readFloat();
		// Acceleration is kept at 1/100 of the file value, so 250 becomes 2.5.
		accSpeed = accSpeed / 100;
		control = reader.readFloat();
		speedAddition = reader.readFloat();
		speedAddition = speedAddition / speed_multi;
		scale = reader.readFloat();
		carWidth = reader.readFloat();
		carLength = reader.readFloat();
		cost = reader.readInt();
		car_pic_index = reader.readString();
		offset_x = reader.readFloat();
		offset_y = reader.readFloat();
		offset_z = reader.readFloat();

		String car_upgrade_file = reader.readString();
		data = new CarUpgradeData(id, car_upgrade_file);
	}

	@Override
	public String toString() {
		return "CarInfo [id=" + id + ", name=" + name + ", level=" + level + ", carName=" + carName + ", texture=" + texture + ", maxSpeed=" + maxSpeed + ", accSpeed="
				+ accSpeed + ", control=" + control + ", speedAddition=" + speedAddition + "]";
	}

	public void setUpgradeInfo(ArrayList<AttributeExt> upgrade_infos) {
	}

	/**
	 * 克隆<br>
	 * {@link #data}是共享的<br>
	 */
	@Override
	public CarInfo clone() {
		// offset, driftTargetAngle, driftSpeedFactor and the player factors are not copied, so the
		// copy starts from their initializers; speeds are copied as they stand, including any
		// bonus applyAttr already added.
		CarInfo copy = new CarInfo();

		copy.id = this.id;
		copy.name = this.name;
		copy.level = this.level;
		copy.carName = this.carName;
		copy.object = this.object;
		copy.texture = this.texture;
		copy.maxSpeed = this.maxSpeed;
		copy.accSpeed = this.accSpeed;
		copy.control = this.control;
		copy.speedAddition = this.speedAddition;
		copy.scale = this.scale;
		copy.carWidth = this.carWidth;
		copy.carLength = this.carLength;
		copy.cost = this.cost;
		copy.car_pic_index = this.car_pic_index;
		copy.offset_x = this.offset_x;
		copy.offset_y = this.offset_y;
		copy.offset_z = this.offset_z;
		copy.data = this.data;

		return copy;
	}

	public CarInfo cloneWithLevel(int attrLevel) {
		CarInfo copy = new CarInfo();

		copy.id = this.id;
		copy.name = this.name;
		copy.level = this.level;
		copy.carName = this.carName;
		copy.object = this.object;
		copy.texture = this.texture;
		copy.maxSpeed = this.maxSpeed;
		copy.accSpeed = this.accSpeed;
		copy.speedAddition = this.speedAddition;
		copy.control = this.control;
		copy.scale = this.scale;
		copy.carWidth = this.carWidth;
		copy.carLength = this.carLength;
		copy.cost = this.cost;
		copy.car_pic_index = this.car_pic_index;
		copy.offset_x = this.offset_x;
		copy.offset_y = this.offset_y;
		copy.offset_z = this.offset_z;
		copy.data = this.data;

		return copy;
	}

	/**
	 * Adds the upgrade totals onto the base stats in place, so each call adds the bonus again; the
	 * totals are CarUpgradeData's running sum over the four upgrade types.
	 */
	public void applyAttr() {
		if (data != null) {
			float[] current_attr = data.getTotalAttr();

			maxSpeed += current_attr[MAX_SPEED];
			accSpeed += current_attr[MAX_ACC_SPEED];
			gasFactorPlayer += current_attr[MAX_NOS_SPEED];
			speedAddition += current_attr[MAX_DRIFT_SPEED];
		}
	}

	/**
	 * The shared totals array is cloned so that preAdd does not write into it; the base stats are
	 * then added and each slot is converted to a display integer.
	 */
	public int[] getTotalAttrs() {
		return getIntValue(preAdd(data.getTotalAttr().clone()));
	}

	public int getUpgradeLevel() {
		return data.getUpgradeLevel();
	}

	public int getMaxUpgradeLevel() {
		// Each of the four upgrade types can reach getAttrMaxLevel, so the combined cap is four
		// times that, which is 12 for an S car.
		return getAttrMaxLevel() * 4;
	}

	/**
	 * Fills only the slots listed in the entry's attribute IDs, and an ID below zero is skipped;
	 * other slots stay zero, and so does every slot when there is no entry. Values include the
	 * base stats through preAdd, applied to a clone so the table entry is left unchanged.
	 */
	public int[] getCurrentValue(int attr) {
		int[] ret = new int[4];

		CarAttrData attr_data = data.getCurAttrData(attr);
		if (attr_data != null) {
			float[] float_attrs = preAdd(attr_data.getAttrs().clone());
			int[] attr_IDS = attr_data.getAttrIDs();

			for (int i = 0; i < attr_IDS.length; i++) {
				if (attr_IDS[i] >= 0) {
					ret[attr_IDS[i]] = getIntValue(float_attrs, attr_IDS[i]);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Same as getCurrentValue, but for the entry one level above the saved level; past the last
	 * entry the result is all zeros.
	 */
	public int[] getNextValue(int attr) {
		int[] ret = new int[4];

		CarAttrData attr_data = data.getNextAttrData(attr);
		if (attr_data != null) {
			float[] float_attrs = preAdd(attr_data.getAttrs().clone());
			int[] attr_IDS = attr_data.getAttrIDs();

			for (int i = 0; i < attr_IDS.length; i++) {
				if (attr_IDS[i] >= 0) {
					ret[attr_IDS[i]] = getIntValue(float_attrs, attr_IDS[i]);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Gain per slot from the current level to the next, floored at zero; with no next entry, next
	 * is all zeros and every slot clamps to zero. For example, current speed 180 and next 190 give
	 * 10.
	 */
	public int[] getDeltaValue(int attr) {
		int[] current = getCurrentValue(attr);
		int[] next = getNextValue(attr);

		for (int i = 0; i < current.length; i++) {
			next[i] -= current[i];
			if (next[i] < 0) {
				next[i] = 0;
			}
		}

		Debug.logd("RACE_CARINFO", "car_id:" + id + " attr_type:" + attr + "[" + next[0] + next[1] + next[2] + next[3] + "]");

		return next;
	}

	public int getCurrentLevel(int type) {
		return UserData.instance().getCarUpgradeLevel(id, type);
	}

	/**
	 * Checks the saved level against the grade cap, not against the table length;
	 * CarUpgradeData.upgrade separately requires a next table entry.
	 */
	public boolean isAttrMax(int type) {
		return getCurrentLevel(type) >= getAttrMaxLevel();
	}

	public int getUpgradeCost(int type) {
		return data.getNextLevelCost(type);
	}

	/**
	 * 升级type属性
	 * 
	 * @param type
	 */
	public boolean upgrade(int type) {
		// Two gates apply: the grade cap here, and inside data.upgrade a next table entry plus
		// enough gold; on success the new total level is logged to the server.
		if (getCurrentLevel(type) < getAttrMaxLevel()) {
			boolean res = data.upgrade(type);
			if(res){
				Debug.logToServer(String.format("uCar(%d,%d)", id, getUpgradeLevel()));
			}
			return res;
		} else {
			return false;
		}
	}

	/**
	 * Adds the base stats into the given array in place and returns that same array, so callers
	 * pass a clone; the nitro slot receives accFactorPlayer.
	 */
	private float[] preAdd(float[] ret) {

		ret[MAX_SPEED] += maxSpeed;
		ret[MAX_ACC_SPEED] += accSpeed;
		ret[MAX_NOS_SPEED] += accFactorPlayer;
		ret[MAX_DRIFT_SPEED] += speedAddition;

		return ret;
	}

	private int[] getIntValue(float[] ret) {
		int[] attr = new int[4];
		for (int i = 0; i < ret.length; i++) {
			attr[i] = getIntValue(ret, i);
		}
		return attr;
	}

	/**
	 * Acceleration is multiplied by 10000, speed and drift by 3600, and nitro by the already
	 * converted speed slot; any other index gives 0. For example, 0.025 acceleration gives 250,
	 * and nitro 1.1 with a speed slot of 0.05 gives 1.1 * 180 = 198.
	 */
	private int getIntValue(float[] ret, int i) {
		int attr = 0;
		switch (i) {
		case MAX_ACC_SPEED:
			attr = (int) (ret[i] * 10000f);
			break;
		case MAX_NOS_SPEED:
			attr = (int) (ret[i] * getIntValue(ret, MAX_SPEED));
			break;
		case MAX_SPEED:
			attr = (int) (ret[i] * speed_multi);
			break;
		case MAX_DRIFT_SPEED:
			attr = (int) (ret[i] * speed_multi);
			break;
		default:
			break;
		}
		return attr;
	}

	/**
	 * 获取车辆等级
	 */
	public int getCarGrade() {
		// Units digit, so level 23 gives grade 3, which is S.
		return level % 10;
	}

	/**
	 * 是否需要钱
	 */
	public boolean needRMB() {
		// True for level 20 and above, where the tens digit is at least 2; level 13 gives false.
		return level / 10 > 1;
	}

	/**
	 * 获得属性的最大等级 目前就是int[]里面的内容
	 */
	public int getAttrMaxLevel() {
		// A grade digit above 3 throws ArrayIndexOutOfBoundsException.
		return MAX_UPGRADE_MAP[getCarGrade()];
	}

	public boolean isMaxLevel() {
		return getUpgradeLevel() >= getMaxUpgradeLevel();
	}

	/**
	 * 判定是否被解锁
	 */
	public boolean isUnlocked() {
		return UserData.instance().isCarUnlocked(id);
	}
}
