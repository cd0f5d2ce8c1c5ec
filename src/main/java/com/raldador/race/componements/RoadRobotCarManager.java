/*
 * Keeps a pool of 20 hidden traffic cars built from random car types. populateRobotCarOnRoad reads
 * a speed table from the level's item data file and fills the pool. getRobotCar moves a pool car
 * to the shown list and gives it an AIControlSpeed with a random speed from that table, and
 * removeShowRobot hides the car and returns it to the pool.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;

public class RoadRobotCarManager {
	private World world;
	private JPCTGameView3D game;
	private ArrayList<CarModelGame> robotCarPool;
	private ArrayList<CarModelGame> robotCarShow;
	/**
	 * Speeds read from the level file; getRobotCar indexes it, so populateRobotCarOnRoad must run
	 * first.
	 */
	private float speed[];
	private RoadInfo roadinfo;
	private LevelInfo level;
	
	public RoadRobotCarManager(World w,JPCTGameView3D game,RoadInfo roadinfo,LevelInfo level){
		this.world = w;
		this.game = game;
		this.roadinfo = roadinfo;
		this.level = level;
		
		robotCarPool = new ArrayList<CarModelGame>();
		
		robotCarShow = new ArrayList<CarModelGame>();		
	}
	
	public void populateRobotCarOnRoad()
	{
		XDReader reader = XDReader.create("data/"+ level.item_info);

		if (reader != null)
		{
			speed = new float[reader.getRecordCount()];
			for (int i = 0; i < speed.length; i++)
			{
				// Each record starts with an int that is skipped, followed by the speed.
				reader.readInt();
				speed[i] = reader.readFloat();
			}		
			reader.close();
		}

		
		int size = GameConfig.instance().carTypes.size();

		for(int i = 0;i<20;i++){
			int type = 0;
			// Redraws until the type is neither 1 nor 6 and is below the number of car types.
			do{
				type = Utils.randomInRange(0, size);
			}while(type == 1|| type==6 || type >= size);
			
			CarInfo carInfo = GameConfig.instance().carTypes.get(type);
			// Each car gets its own clone of the car info.
			CarModelGame carMode = new CarModelGame(world,carInfo.clone(),CarType.Passer,game,roadinfo);
			carMode.setVisibility(false);
			robotCarPool.add(carMode);
		}		
	}
	/**
	 * Identity search through the shown list.
	 */
	public boolean isShowCar(CarModelGame car){
		boolean show = false;
		
		if(robotCarShow == null ||robotCarShow.size() == 0)
			return show;
		for(int i = 0;i<robotCarShow.size();i++)
		{
			if(car == robotCarShow.get(i)){
				show = true;
				break;
			}			
		}
		
		return show;		
	}
	public void removeShowRobot(CarModelGame car){
		if(car != null){
			robotCarShow.remove(car);
			car.setVisibility(false);
			robotCarPool.add(car);
		}
	}
	
	public CarModelGame getRobotCar(){
		if(robotCarPool == null || robotCarPool.size() == 0)
			return null;
		// Returns the first pooled car not already shown, or null if none is available.
		for(int i = 0;i<robotCarPool.size();i++){
			if(!isShowCar(robotCarPool.get(i))){
				CarModelGame car = robotCarPool.get(i);
				robotCarPool.remove(car);
				robotCarShow.add(car);
				float carSpeed = speed[XTool.getNextRnd(0, speed.length-1)];
				AIControlSpeed aiControl = new AIControlSpeed(carSpeed);
				aiControl.upAI(0);
				car.setAI(aiControl);
				return car;
			}
		}
		return null;
	}
	

}
