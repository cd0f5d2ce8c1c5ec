/*
 * Describes one reward as an item type and a count. Type -1 is gold, types 0 to 2 index
 * GAME_ITEMS, and any other type is treated as a car whose index is -type - 2. Each factory reads
 * a different XDReader record layout and then calls init. init uses the type to pick display
 * scales, offsets and image, and the action that giveItToPlayer runs. giveItToPlayer records
 * whether any grant has succeeded.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

public class AwardInfo {
	interface GiveToPlayer { 
		boolean action();
	}
	private int item_type;//奖励物品类型
	private int count;//数量
	private int id;
	private boolean is_give_to_user = false;
	public String name;//物品名字
	public String img_path;//物品图片
	private float daily_scale = 1.0f;
	private float congratulation_scale = 1.0f;
	private float treasurebox_scale = 1.0f;
	private GiveToPlayer give_to_player_action = null;
	private float daily_posX = 0;
	private float daily_posY = 0;
	private int luck_free_chance = 0;
	private int luck_buy_chance = 0;
	private int pick_count = -1;
	
	/**
	 * Runs no init, so the give action and image stay unset until a factory fills item_type and
	 * calls init.
	 */
	public AwardInfo(){
		
	}
	
	public AwardInfo(int type, int count){
		this.item_type = type;
		this.count = count;
		init();
	}
	
	//根据成就的文件格式创建
	public static AwardInfo achiCreate(XDReader reader){
		// Achievement layout: item type and count only.
		AwardInfo res = new AwardInfo();
		res.item_type = reader.readInt();
		res.count = reader.readInt();
		res.init();
		return res;
	}
	
	//根据基本文件格式创建
	public static AwardInfo create(XDReader reader){
		// Layout: id, type, count, name.
		AwardInfo res = new AwardInfo();
		res.id = reader.readInt();
		res.item_type = reader.readInt();
		res.count = reader.readInt();
		res.name = reader.readString();
		res.init();
		return res;
	}
	
	/**
	 * Same as create but with no name.
	 */
	public static AwardInfo giftCreate(XDReader reader){
		AwardInfo res = new AwardInfo();
		res.id = reader.readInt();
		res.item_type = reader.readInt();
		res.count = reader.readInt();
		res.init();
		return res;
	}
	
	/**
	 * Layout: id, type, count, name, free chance, bought chance.
	 */
	public static AwardInfo luckyCreate(XDReader reader){
		AwardInfo res = new AwardInfo();
		res.id = reader.readInt();
		res.item_type = reader.readInt();
		res.count = reader.readInt();
		res.name = reader.readString();
		res.luck_free_chance = reader.readInt();
		res.luck_buy_chance = reader.readInt();
		res.init();
		return res;
	}
	
	public static AwardInfo luckyCarCreate(XDReader reader){
		AwardInfo res = new AwardInfo();
		// The first int is read and discarded to keep the reader aligned; id comes last in this
		// layout.
		reader.readInt();
		res.item_type = reader.readInt();
		res.count = reader.readInt();
		res.name = reader.readString();
		res.pick_count = reader.readInt();
		res.id = reader.readInt();
		res.init();
		return res;
	}
	
	/**
	 * Must run after item_type is set, since every branch depends on it.
	 */
	private void init(){
		switch (item_type) {
		case -1://金币
			//金币图片
			daily_scale = 1.0f;
			daily_posX = 16;
			daily_posY = -3;
			congratulation_scale = 1.0f;
			// Only gold changes the treasure-box scale; other types keep 1.0.
			treasurebox_scale = 1.23f;
			img_path = ResDefine.Common.LITTLE_GOLDS;
			give_to_player_action = new GiveToPlayer() {
				@Override
				public boolean action() {
					return giveGold();
				}
			};
			break;

		case 0://导弹
		case 1://狂野冲刺
		case 2://护盾
			//道具图片	
			daily_scale = 0.68f;
			congratulation_scale = 0.75f;
			// item_type is used directly as the array index, so only 0 to 2 reach this branch.
			img_path = ResDefine.Common.GAME_ITEMS[item_type];
			daily_posX = 16;
			give_to_player_action = new GiveToPlayer() {
				
				@Override
				public boolean action() {
					return giveItem();
				}
			};
			break;
		default://车
			// For example, type -2 maps to car 0 and type -5 to car 3; unlockCar in giveCar uses
			// the same decoding.
			img_path = GameConfig.instance().getCarInfo(-item_type - 2).car_pic_index;
			give_to_player_action = new GiveToPlayer() {
				
				@Override
				public boolean action() {
					return giveCar();
				}
			};
			break;
		}
	}
	
	public boolean giveItToPlayer(){
		boolean res = give_to_player_action.action();
		// Once a grant succeeds the flag stays true, even if a later call fails.
		this.is_give_to_user = this.is_give_to_user || res;
		return res;
	}
	
	public boolean alreadyGiveToUser(){
		return is_give_to_user;
	}
	
	private boolean giveItem(){
		return UserData.instance().forceAddItem(item_type, count);
	}
	
	private boolean giveCar(){
		return UserData.instance().unlockCar(-item_type - 2);
	}
	
	private boolean giveGold(){
		return UserData.instance().addGold(count);
	}
	
	public int getCount(){
		return count;
	}
	
	public int getId(){
		return id;
	}
	
	public int getItemType(){
		return this.item_type;
	}
	
	public float getDailyScale(){
		return daily_scale;
	}
	
	public float getCongrScale(){
		return congratulation_scale;
	}
	
	public float getDailyIconX(){
		return daily_posX;
	}
	
	public float getDailyIconY(){
		return daily_posY;
	}
	
	public float getTreasureBoxScale(){
		return treasurebox_scale;
	}
	
	public int getFreeChance(){
		return luck_free_chance;
	}
	
	public int getBuyChance(){
		return luck_buy_chance;
	}
	
	public int getPickCount(){
		return pick_count;
	}
	
	/**
	 * Unmatched types from -1 upward, such as 4, return null; types below -1 are looked up as car
	 * names.
	 */
	public String getDefaultName(int type){
		String res = null;
		if (type >= -1) {
			switch (type) {
			case 0:
				res = "导弹";
				break;
			case 1:
				res = "狂野冲刺";
				break;
			case 2:
				res = "护盾";
				break;
			case -1:
				res = "金币";
				break;
			case 3:
				res = "磁铁";
				break;
			}
		}else {
			res = getCarName(type);
		}
		return res;
	}
	
	public String getCarName(int index){
		// Uses the same decoding as init, for example -3 gives car 1; a null name becomes an empty
		// string.
		String res = GameConfig.instance().getCarInfo(- (index + 2)).name;
		return res == null ? "" : res;
	}
}
