/*
 * Manages spinning powerup cubes on the road. One cube model is prepared at construction.
 * setPowerupItemProfiles turns each profile into a copy placed at its road distance and added to
 * the world. update rotates all of them, and checkPickPowerupItem reports the type of the first
 * cube the car touches.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadItemManager
{
	private RoadInfo roadInfo;
	private World world;
		
	private Object3D powerupItemModel = null;
	/**
	 * Powerups are only appended; a pick does not remove or hide them.
	 */
	private ArrayList<RoadItemPowerup> powerups;
	
	public RoadItemManager(RoadInfo roadInfo, World world)
	{
		this.roadInfo = roadInfo;
		this.world = world;
		
		powerups = new ArrayList<RoadItemPowerup>();
		prepareModels();
	}
	
	/**
	 * Leaves existing powerups in place.
	 */
	public void reset() {
	}
	
	public void update(float sec)
	{		
		for (int i=0; i<powerups.size(); i++)
		{
			RoadItemPowerup powerUp = powerups.get(i);
			powerUp.update(sec);
		}
	}
	
	public void setPowerupItemProfiles(ArrayList<RoadItemProfile> posBuffer)
	{
		if (posBuffer != null)
		{
			for (int i=0; i<posBuffer.size(); i++)
			{
				RoadItemProfile profile = posBuffer.get(i);
				
				// Profile offsets are fractions of the road width: 0.5 on a road 10 wide gives 5.
				float offset = profile.offset * roadInfo.roadWidth;
				RoadItemPowerup powerup = new RoadItemPowerup(this, powerupItemModel, profile.type, profile.distance, offset, 1);
				powerups.add(powerup);
				powerup.addToWorld(world);
			}
		}
	}
	
	/**
	 * Returns Integer.MAX_VALUE when nothing is hit, and otherwise the type of the first hit
	 * powerup in list order.
	 */
	public int checkPickPowerupItem(Object3D car)
	{
		int type = Integer.MAX_VALUE;
		
		SimpleVector carPos = car.getTransformedCenter();
		
		for (int i=0; i<powerups.size(); i++)
		{	
			RoadItemPowerup powerup = powerups.get(i);
			
			// With each powerup's radius of 1, the hit range here is 2.4 in the ground plane.
			if (powerup.isHit(carPos, 1.4f))
			{
				type = powerup.type;
				break;
			}
		}
		
		return type;
	}
	
		
	/**
	 * As with the gold model, only the last loaded object becomes the template.
	 */
	private void prepareModels()
	{
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
		
		Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_CUBE_OBJ);
		
		for (int i = 0; i<objs.length; i++)
		{
			Object3D oldObj = objs[i];
			oldObj.setTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
			oldObj.compile();
			
			oldObj.strip();
			oldObj.build();
			
			powerupItemModel = oldObj;
		}
	}
	
	static public class RoadItemPowerup
	{
		private Object3D model;
		private RoadItemManager manager;
		private int type;
		
		private float distance;
		private float offset;
		private float radius;
		
		private SimpleVector oriPos = new SimpleVector();
		
		public RoadItemPowerup(RoadItemManager manager, Object3D objModel, int type, float distance, float offset, float radius)
		{
			this.manager = manager;
			model = new Object3D(objModel);
			
			this.type = type;
			this.distance = distance;
			this.offset = offset;
			
			this.radius = radius;		
		}
		
		public void update(float sec)
		{
			// rotate
			model.rotateY(4.1887903f * sec);
		}
		
		public void addToWorld(World world)
		{
			RoadInfo roadinfo = manager.roadInfo;
			float dist = roadinfo.getForward(distance);
			WayPoint p = roadinfo.getLastWayPoint(distance);
			// Computes the position once from the waypoint before the distance, the forward
			// distance from it and the lateral offset.
			oriPos.set(p.posAside(dist,offset));
			
			model.clearTranslation();
			model.clearRotation();
			model.translate(oriPos);
			
			manager.world.addObject(model);
		}
		
		
		/**
		 * Drops y from both points, so only ground-plane distance counts against the sum of both
		 * radii.
		 */
		public boolean isHit(SimpleVector pos, float radius)
		{
			SimpleVector a = model.getTransformedCenter();
			a = new SimpleVector(a.x, 0, a.z);
			pos = new SimpleVector(pos.x, 0, pos.z);
			
			return a.distance(pos) < (this.radius + radius);
		}
	}
	
	static public class RoadItemProfile
	{
		public int type;
		public float distance;
		public float offset;
		
		public RoadItemProfile(int type, float dist, float offset)
		{
			this.type = type;
			this.distance = dist;
			this.offset = offset;
		}
	}	
}
