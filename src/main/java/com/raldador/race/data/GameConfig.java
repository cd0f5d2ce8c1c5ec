/*
 * Lazy singleton that loads the stage list, the tournament list and the car table from data files
 * on first use. setupLevelRoadItemProfile then gives each level its road item profiles, based on
 * the level's map and type fields. Car lookups treat the car id as a list position.
 */
package com.raldador.race.data;

import android.util.Log;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class GameConfig {
	
	public ArrayList<LevelInfo> maps;
	
	public ArrayList<LevelInfo> vsmaps;
	
	public ArrayList<CarInfo> carTypes;
	
	public final static float SURVIVAL_MODE_COUNTDOWN = 20f;
	public final static float SPEEDING_MODE_COUNTDOWN = 10f;
	
	static private GameConfig instance = null;
	/**
	 * Not synchronized; the first caller pays for reading every data file.
	 */
	static public GameConfig instance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}

	public GameConfig(){
		maps = new ArrayList<LevelInfo>();
		XDReader reader = XDReader.create("data/stageList_data.xd");
		// A missing file leaves that level list empty; a missing car file leaves carTypes null.
		if(reader != null)
		{
			int count = reader.getRecordCount();
			for(int i=0 ;i<count; i++)
			{
				LevelInfo level = new LevelInfo(reader);
				Debug.logd("LevelInfo", level.toString());
				maps.add(level);
			}
			reader.close();
		}
		
		vsmaps = new ArrayList<LevelInfo>();
		XDReader reader1 = XDReader.create("data/tournament_data.xd");
		if(reader1 != null)
		{
			int count = reader1.getRecordCount();
			for(int i=0 ;i<count; i++)
			{
				LevelInfo level = new LevelInfo(reader1);
				vsmaps.add(level);
				// The helper fetches the level from the list by index, so it runs after each
				// record has been added.
				setupLevelRoadItemProfile(0, i, vsmaps);
			}
			reader1.close();
		}
		
		for(int i = 0; i < maps.size(); i ++){
			setupLevelRoadItemProfile(0, i, maps);
		}
		
		XDReader car_reader =XDReader.create("data/cars_data.xd");
		
		
		if(car_reader != null){
			carTypes = new ArrayList<CarInfo>(car_reader.getRecordCount());
			for(int i=0 ;i< car_reader.getRecordCount(); i++)
			{
				CarInfo car = new CarInfo(car_reader);
				Log.e("TAR", car.toString());
				carTypes.add(car);
			}
			car_reader.close();
		}else{
			Log.e("TAR", "xd car info read faild");
		}
		
		
	}
	
	
	public LevelInfo getByName(String name) {
		return null;
	}
	
	public String getMapName(int id) {
		return "";
	}
	
	public String getMapPreview(int id) {
		return "";
	}

	public String getMapFile(int id) {
		// Returns null for an out-of-range id; otherwise the level's map prefix plus
		// "_scene.comp".
		if(id >= 0 && id < maps.size())
			return maps.get(id).map_prefix+ "_scene.comp";
		else
			return null;
	}
	
	/**
	 * 获取竞技地图
	 * @param index
	 * @return
	 */
	public String getCombatMapFile(int index) {
		// No range check here, so a bad index throws IndexOutOfBoundsException.
		return vsmaps.get(index).map_prefix+ "_scene.comp";
	}
	
	public LevelInfo getLevelInfo(int wordIndex) {
		if(wordIndex >= 0 && wordIndex < maps.size())
			return maps.get(wordIndex);
		else
			return null;
	}
	
	
	public LevelInfo getCombatLevelInfo(int index) {
		return vsmaps.get(index);
	}
	
	/**
	 * Rebuilds the level's item list from scratch: map_id picks two x positions, level type and id
	 * pick the item kind, and three items are placed at lateral -0.3, 0 and 0.3 for each x, six in
	 * all.
	 */
	private void setupLevelRoadItemProfile(int i, int j, ArrayList<LevelInfo> src) {
		
		float[] xpos = null;
		LevelInfo level = src.get(j);
		level.roadItems = new ArrayList<RoadItemManager.RoadItemProfile>();
		
		switch (level.map_id)
		{
		case 0:
			{
				xpos = new float[]{1180, 2280};
			}
			break;
		case 1:
		{
			xpos = new float[]{1220, 2680};
		}
		break;
		case 2:
		{
			xpos =  new float[]{1170,  2270};
		}
		break;
		case 3:
		{
			xpos =  new float[]{1160,  2110};
		}
		break;
		case 4:
		{
			xpos = new float[]{1530,  2550};
		}
		break;
		}
		
		// Later checks override earlier ones: type 5 sets positions 570 and 2170 with kind 3, any
		// other type gets kind 9999, level id 0 forces kind 3, and type 4 forces kind 1. For
		// example, map 1 with type 4 gives six kind-1 items at 1220 and 2680.
		int i1 = 0;
		
		if(level.level_type == 5) {
			xpos = new float[]{570,  2170};
			i1 = 3;
		}else{
			i1 = 9999;
		}
		
		if(level.level_id == 0){
			i1 = 3;
		}
		
		//除掉跳坡任务
		if(level.level_type == 3){
			xpos = null;
		}else if(level.level_type == 4) {
			i1 = 1;
		}
		
		
		// Type 3, or a map id outside 0..4 without type 5, leaves xpos null and the level gets no
		// items.
		if(xpos != null){
			for(float x : xpos) {
				level.roadItems.add(new RoadItemManager.RoadItemProfile(i1, x, -0.3f));
				level.roadItems.add(new RoadItemManager.RoadItemProfile(i1, x, 0.0f));
				level.roadItems.add(new RoadItemManager.RoadItemProfile(i1, x, 0.3f));
			}
		}

	}

	/**
	 * Out-of-range ids log an error and return null.
	 */
	public CarInfo getCarInfo(int carid) {
		if(carid >= 0 && carid < carTypes.size())
			return carTypes.get(carid);
		else{
			Debug.loge("RACE_GAMECONFIG", "车辆信息数组越界,Car_ID:" +carid);
			return null ;
		}
	}
	
	/**
	 * First car in list order that needs payment, or 0 when there is none.
	 */
	public int getRMBCarID(){
		for(CarInfo info : carTypes){
			if(info.needRMB()){
				return info.id;
			}
		}
		return 0;
	}
	
	public int getMaxCarID(){
		// Scans from the last car toward the first and returns the first unlocked car it finds, or
		// 0 when none is unlocked.
		for(int i =  carTypes.size() -1 ; i >= 0 ; i -- ){
			CarInfo info = carTypes.get(i);
			if(info.isUnlocked()){
				return info.id;
			}
		}
		return 0;
	}
	
	public ArrayList<LevelInfo> getMaps() {
		return maps;
	}
}
