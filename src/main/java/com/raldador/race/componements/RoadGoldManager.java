/*
 * Places collectible gold along a looping road track and feeds it to the player car as it drives.
 * populateGoldOnRoad expands per-level placements through a shared group table into a list of mark
 * points sorted by distance, and adds 80 hidden gold models to the world and the pool. On each
 * update, prepareForShow returns golds the car has passed to the pool and moves pooled golds onto
 * the road ahead. Golds within magnet range are then pulled toward the car. checkGoldAndPick
 * returns the score gathered since its previous call. putIntoPool is the single route from the
 * shown list back to the pool.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.MarkPoint;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.raldador.tools.XDReader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadGoldManager
{
	/**
	 * Idle, hidden golds; prepareForShow always takes the first one.
	 */
	private ArrayList<RoadItemGold> goldsPool;
	/**
	 * Golds currently placed on the road; removal during iteration happens through putIntoPool, so
	 * loops over it must step back after a pick.
	 */
	private ArrayList<RoadItemGold> goldsShow;
	private Object3D goldModelObj = null;
	/**
	 * Length of one lap, used to wrap distances when the look-ahead point passes the lap end.
	 */
	private float roadFullDistance;
	/**
	 * Absolute mark points for the level, ordered by Collections.sort; prepareForShow stops at the
	 * first point beyond its look-ahead, so it relies on this being ascending by distance.
	 */
	private ArrayList<MarkPoint> goldsInfo;
	/**
	 * Next mark point to place; -1 means the whole list has been placed and nothing more appears
	 * until the lap wrap resets it.
	 */
	private int goldsInfoIndex;
	private JPCTGameView3D game;
	/**
	 * Golds are placed this far ahead of the car and recycled once they fall disappearDist behind
	 * it.
	 */
	private float showDist = 200f;
	private float disappearDist = 30f;

	/**
	 * Static, so the group file is read once and shared by every manager.
	 */
	private static SparseArray<ArrayList<MarkPoint>> goldGroup = null;
	/**
	 * Counts complete passes through goldsInfo; compared with the car's round to decide when to
	 * start the list again.
	 */
	private float showCount = 0;

	/**
	 * Score from picks since the last checkGoldAndPick, including golds picked while being
	 * recycled.
	 */
	private int score = 0;
	/**
	 * Road distance within which a gold starts flying to the car while gas or magnet is active.
	 */
	private float magnetDist = 20f;
	
	/**
	 * Requires the game's road info to be available; the pool stays empty until populateGoldOnRoad
	 * runs.
	 */
	public RoadGoldManager(JPCTGameView3D game)
	{
		this.game = game;
		roadFullDistance = game.getRoadInfo().fullDistance;
		
		goldsPool = new ArrayList<RoadItemGold>();
		goldsShow = new ArrayList<RoadItemGold>();
		goldsInfo = new ArrayList<MarkPoint>();
		
		prepareGoldModel();
	}
	/**
	 * Walks backward because putIntoPool removes each gold from goldsShow.
	 */
	public void reset(){
		this.showCount = 0f;
		this.goldsInfoIndex = 0;
		this.score = 0;
		for(int i = goldsShow.size()-1;i>=0;i--){
			RoadItemGold gold = goldsShow.get(i);
			putIntoPool(gold);
		}
	}
	public void gameStartShowTime(boolean gstartShow){
		for(RoadItemGold gold : goldsShow)
			gold.model.setVisibility(!gstartShow);
	}
	public void update(float sec,CarModelGame owner)
	{	
		prepareForShow(owner);
		
		int size = goldsShow.size();
		if (owner.isGasReleasing() || owner.isMagnetEnabled()){//加速或磁铁生效时金币飞向车
			for (int i=0; i<size; i++)
			{
				RoadItemGold gold = goldsShow.get(i);
				gold.update(sec, owner);
				if(!gold.isAttractedByMagnet){
					// Distance along the road with lap wrap considered: with lap 1000, car at 995
					// and gold at 5, the three terms are 990, 10 and 1990, so the gold counts as
					// 10 away.
					float dist = Math.min(Math.min(Math.abs(owner.distanceAbs - gold.dist),Math.abs(owner.distanceAbs - gold.dist - roadFullDistance)), Math.abs(owner.distanceAbs - gold.dist + roadFullDistance));
					if(magnetDist >= dist){
						gold.isAttractedByMagnet = true;					
					}
				}
			}
		}else{
			for (int i=0; i<size; i++)
			{
				RoadItemGold gold = goldsShow.get(i);
				gold.update(sec, owner);
			}
		}

	}
	/**
	 * Wall-clock milliseconds of the last gold sound.
	 */
	long last_play_time = 0;
	public void pickOneGold(RoadItemGold gold)
	{
		putIntoPool(gold);
		score += gold.score;
		
		// 金币音效短时间不要重复播放
		if (System.currentTimeMillis() - last_play_time > 100)
		{
			SoundManager.instance().playSound("sound/game_item_gold.ogg");	
			last_play_time = System.currentTimeMillis();
		}
	}
	/**
	 * Removes every gold whose model centre is within its hit distance of the given model, then
	 * returns and clears the accumulated score.
	 */
	public int checkGoldAndPick(Object3D model)
	{
		int nScore = 0;
		
		int size = goldsShow.size();
		for (int i=0; i<size; i++)
		{
			RoadItemGold gold = goldsShow.get(i);
			if (gold.isHit(model))
			{
				pickOneGold(gold);
				// pickOneGold removes the gold from goldsShow and shifts later entries left, so
				// the index and bound step back to avoid skipping one.
				i--;
				size--;
			}
		}
		
		nScore = score;
		score = 0;
		
		return nScore;
	}
	
	/*
	 * 预显示，将将出现的金币放入显示列表等待出现
	 */
	public void prepareForShow(CarModelGame owner)
	{	
		// Look-ahead point; it may exceed the lap length near the end of a lap.
		float dist = owner.distanceAbs+showDist;
		int size = goldsShow.size();
		for(int i = 0;i<size;i++)//回收到对象池
		{
			RoadItemGold gold = goldsShow.get(i);
			
			if(dist <= roadFullDistance)//未跑完一圈
			{
				if(gold.dist < owner.distanceAbs - disappearDist)//如果车走过消失线则放入对象池
				{
					if(gold.isAttractedByMagnet)//如果在吸附范围内，则立即拾取
					{
						pickOneGold(gold);
					}else
					{
						putIntoPool(gold);
					}
					i--;
					size--;
				}
			}else//跑完一圈，并正出现下一圈的刚开始的内容
			{
				// After a wrap, next-lap golds have small distances; the second test keeps them.
				// With lap 1000 and car at 900, dist is 1100: a gold at 50 stays, one at 850 is
				// recycled.
				if(gold.dist < owner.distanceAbs - disappearDist && gold.dist > dist - roadFullDistance)
				{
					if(gold.isAttractedByMagnet)//如果在吸附范围内，则立即拾取
					{
						pickOneGold(gold);
					}else
					{
						putIntoPool(gold);
					}
					i--;
					size--;
				}
			}
		}
		
		if(dist > roadFullDistance){
			// When the list has been fully laid out one more time than the car's round, placement
			// restarts at the list start. dist is shifted into next-lap coordinates: car at 900
			// gives 1100, which becomes 100.
			if(showCount - owner.getRound() == 1){//第二圈原始数据
				if(goldsInfoIndex<0)
					goldsInfoIndex =0;
				dist = dist-roadFullDistance;
			}
		}
		
		
		if(goldsInfoIndex < 0)				// If all obstacles have been placed, return.
			return;
		if(goldsInfo.size() <= 0)
			return;
		MarkPoint markPoint = goldsInfo.get(goldsInfoIndex);
		// Places every mark point up to the look-ahead in one call.
		while (markPoint.distance <= dist)		// If this obstacle should be placed defore dist.
		{
			// When the pool runs dry the index is kept, so the remaining points are placed on a
			// later call once golds return.
			if (goldsPool.isEmpty())
			{
				Debug.logd("TAR_GOLD", "金币缓冲池不够用，创建新的金币，会导致卡顿");
				return;
			}

			RoadItemGold gold = goldsPool.get(0);
			{
				goldsPool.remove(gold);				
			}
			// The mark id selects the entry in RoadItemGold's three-element type tables, so ids
			// must be 0 to 2.
			gold.reset(markPoint.distance,markPoint.offset,markPoint.id,game.getGameMode());
			gold.model.setVisibility(true);
			goldsShow.add(gold);
			gold.place();
			
			goldsInfoIndex ++;
			// At the end of the list, a look-ahead still past the lap end wraps to index 0 and
			// continues. Otherwise placement stops with -1.
			if(goldsInfoIndex >= goldsInfo.size()){
				showCount += 1;
				if(dist > roadFullDistance){
					goldsInfoIndex = 0;//回到开始
					dist = dist-roadFullDistance;
				}else{
					goldsInfoIndex = -1;
					return;
				}
			}
			markPoint = goldsInfo.get(goldsInfoIndex);
		}
	}
	
	public void populateGoldOnRoad(int levelId)
	{
		// Clears previous placements, but the 80 golds below are added on every call.
		goldsInfo.clear();
		goldsInfoIndex = 0;
		
		LevelInfo levelInfo = GameConfig.instance().getLevelInfo(levelId);
		
		int levelType = levelInfo.level_type;
		
		{
			if (goldGroup == null)
			{
				goldGroup = new SparseArray<ArrayList<MarkPoint>>();
				
				XDReader reader = XDReader.create("data/gold_group_data.xd");
				
				if (reader != null)
				{
					// Each record holds group id, item id, distance and offset relative to the
					// group origin.
					int count = reader.getRecordCount();
					for (int i = 0; i < count; i++)
					{
						// 组ID
						int groupId = reader.readInt();
						
						// 金币ID
						int itemId = reader.readInt();
						float distance = reader.readFloat();
						float offset = reader.readFloat();
						
						ArrayList<MarkPoint> markpoints = goldGroup.get(groupId);
						if(markpoints == null){
							markpoints = new ArrayList<MarkPoint>();
							goldGroup.put(groupId, markpoints);
						}
						
						markpoints.add(new MarkPoint(distance,offset,itemId));						
					}
					
					reader.close();
				}
			}
			// Each level record holds id, group id, distance and offset; the group's points are
			// shifted by that distance and offset.
			XDReader reader = XDReader.create("data/map_"+ levelId +"_gold_data.xd");
			
			if(reader != null){
				int count = reader.getRecordCount();
				for(int i = 0 ; i < count;i++){
					int id = reader.readInt();
					int groupId = reader.readInt();
					float distance = reader.readFloat();
					float offset = reader.readFloat();
					
					ArrayList<MarkPoint> group = getGroup(groupId,distance,offset);//获得组数据
					goldsInfo.addAll(group);			
				}	
				reader.close();
				Collections.sort(goldsInfo);		
			}
		
		}
		
		Debug.logd("TAR_GOLD",goldsInfo.toString());
		
		// These 80 objects cap how many golds can be on the road at once.
		for (int i=0; i<80; i++)
		{
			RoadItemGold gold = new RoadItemGold(this, goldModelObj, 0, 0, 0,game.getGameMode());

			game.getWorld().addObject(gold.model);
			
			putIntoPool(gold);
		}
	}

	
	/**
	 * Hides the gold before pooling it; remove has no effect if the gold was not shown.
	 */
	public void putIntoPool(RoadItemGold gold)
	{
		gold.model.setVisibility(false);
		goldsPool.add(gold);		
		goldsShow.remove(gold);
	}
	/**
	 * Returns new points shifted by dist and x, so the shared table is not altered. A point (5, 1)
	 * with dist 100 and x -2 becomes (105, -1), and an unknown id gives an empty list.
	 */
	public ArrayList<MarkPoint> getGroup(int id,float dist,float x){
		ArrayList<MarkPoint> group = goldGroup.get(id);
		ArrayList<MarkPoint> groupAdd = new ArrayList<MarkPoint>();
		if (group != null)
		{
			for(MarkPoint p : group){
				MarkPoint add = new MarkPoint(p.distance+dist,p.offset + x,p.id);
				groupAdd.add(add);
			}
			
		}
			
		return groupAdd;
	}

	/**
	 * Every loaded object is set up, but only the last one is kept as the template that golds
	 * copy.
	 */
	private void prepareGoldModel()
	{
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
		
		Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ);
		for (int i = 0; i<objs.length; i++)
		{
			Object3D oldObj = objs[i];
			oldObj.setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);
			oldObj.compile();
			
			oldObj.strip();
			oldObj.build();
			
			goldModelObj = oldObj;
		}
	}
	
	/**
	 * One gold with its own copy of the template model; its type indexes the constant tables
	 * below.
	 */
	static public class RoadItemGold
	{
		final static private float KItemGoldLength 							= 1.0f;		// Length of the gold, scale is not considered.
		final static private float KItemGoldWidth 							= 6;		// Width of the gold, scale is not considered.
		final static private float KItemGoldScale[] 						= {1f, 1f, 2.5f};
		final static private float KItemGoldYUp[] 							= {0.00f, -0, -0.75f};
		
		final static private int KItemGoldScore_QUESTMODE[] 				= {1, 10, 15};		// Score when picking up in quest mode.
		final static private float KItemGoldHitDistance[] 					= {2.3f, 2.3f, 2.8f};			// Hit distance, that is when the distance from gold
																		// to car is smaller than this value, it's hit.
		private Object3D model 												= null;
		private RoadGoldManager manager 									= null;

		private float dist;
		private float offset;
		private float yUp;
		private float scale;
		private float width;
		private float length;
		private float score;
		private float hitDistance;
		
		private boolean isAttractedByMagnet = false;
		/**
		 * Fraction of the remaining gap covered on each magnet update, growing by lerpInterval up
		 * to lerpMax.
		 */
		private final float lerpInit = 0.4f;
		private final float lerpMax = 0.6f;
		private final float lerpInterval = 0.1f;
		private float lerp = lerpInit;
		
		private RoadItemGold(RoadGoldManager manager, Object3D objModel, float dist, float offset, int type,int gameMode)
		{
			this.manager = manager;
			model = new Object3D(objModel);
			reset(dist, offset, type,gameMode);
		}

		/**
		 * Called again on reuse, so it must clear the magnet state and lerp left by the previous
		 * placement.
		 */
		private void reset(float distance, float offset, int type,int gameMode)
		{
			dist = distance;
			this.offset = offset;
			
			yUp = KItemGoldYUp[type];
			scale = KItemGoldScale[type];
			width = KItemGoldWidth * scale;
			length = KItemGoldLength * scale;
			
			score = KItemGoldScore_QUESTMODE[type];
					
			hitDistance = KItemGoldHitDistance[type];
			isAttractedByMagnet = false;
			lerp = lerpInit;
		}

		/**
		 * Once attracted, the model moves each frame toward the car's centre: lerp is 0.5 on the
		 * first update, then 0.6 from the second onward. Its height is forced to the car's y plus
		 * 0.35.
		 */
		public void update(float sec,CarModelGame owner)
		{
			if(isAttractedByMagnet){
				lerp = lerp + lerpInterval;
				lerp = Math.min(lerp, lerpMax);
				SimpleVector lerpPos = Utils.lerp(model.getTransformedCenter(), owner.getTransformedCenter(), lerp);
				lerpPos.y = owner.getTransformedCenter().y + 0.35f;
				model.clearTranslation();
				model.setScale(scale);
				model.translate(lerpPos);
			}			
		}
	
		/**
		 * Reused by place so no vector is allocated per placement.
		 */
		SimpleVector sv = new SimpleVector();
		/**
		 * Resets the transform, turns the model by the waypoint's heading plus a quarter turn, and
		 * moves it to posAside of that waypoint with the getForward distance and lateral offset,
		 * raised by yUp.
		 */
		private void place()
		{	
			float dist = manager.game.getRoadInfo().getForward(this.dist);
			WayPoint p = manager.game.getRoadInfo().getLastWayPoint(this.dist);
			model.clearTranslation();
			model.clearRotation();
			model.setScale(scale);
			model.rotateY(-p.angleH + (float)(Math.PI/2f));
			sv.set(p.posAside(dist,offset));
			sv.y += yUp;		
			model.translate(sv);
		}
		public boolean isHit(Object3D obj)
		{
			// Straight 3D distance between centres, so height differences count.
			return model.getTransformedCenter().distance(obj.getTransformedCenter()) <= hitDistance;			
		}
	}
}
