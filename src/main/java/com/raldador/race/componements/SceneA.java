/*
 * Loads a race map into a jPCT world. It sets the ambient light, loads the textures listed in a
 * JSON map config, places road items and, for version-2 maps, loads the map mesh, binds each
 * object to a texture by name prefix and adds it to the world. Objects named light_ become
 * swinging lights that updateAnimObjects animates. tex_map is filled by prepareTextures and read
 * by loadMap and clear, so prepareTextures must run before objects are matched, and clear removes
 * each of those textures from the cache.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;

public class SceneA extends Scene{
	private ArrayList<Light> lights = null;
	/**
	 * Maps each texture key from the config's "tex" field to the full image path that was loaded
	 * for it.
	 */
	private HashMap<String, String> tex_map = new HashMap<String, String>();
	
	@Override
	public InputStream raw(String s){
		return Utils.rawIS(s);
	}
	
	public void loadMap(LevelInfo selected_level, MapComponent mapComp, World world, FrameBuffer fb) throws Exception{
		 // load new map 
		world.setAmbientLight( mapComp.ambientLightRed, mapComp.ambientLightGreen, mapComp.ambientLightBlue );
		Debug.logTime(21);

		// The textures must be registered before any object calls setTexture with their path.
		this.prepareTextures(selected_level, mapComp, fb);
		Debug.logTime(22);

		level = mapComp.level;
		roadInfo = mapComp.roadInfo;
		
		if ( level != null ){
			// The old factory's items are removed from the world before new ones are placed, so
			// items do not build up across map loads.
			if ( roadItemFactory != null )
				roadItemFactory.clean( world );
			
			roadItemFactory = new RoadItemFactory( level );
			roadItemFactory.place( world, this );
		}
		Debug.logTime(23);

		// Clearing the lights means a map that is not version 2 keeps no animated lights from the
		// previous map.
		lights = null;
		if ( selected_level.map_ver == 2 ){
			String obj_filename = ResDefine.GameModel.getMapObj(selected_level.map_prefix);
			
			Set<String> set = tex_map.keySet();
			Object3D[] objs = null;
			
			// A file ending in "obj" is parsed as a text mesh at scale 1.0; any other file is read
			// as a serialized object array.
			if ( obj_filename.endsWith("obj") )
				objs = Loader.loadOBJ( 
						XTool.open(obj_filename), null, 1.0f );
			else
				objs = Loader.loadSerializedObjectArray(XTool.open(obj_filename));
			for ( int kk = 0; kk < objs.length; ++kk ){
				Object3D obj = objs[kk];
				String obj_name = obj.getName().toLowerCase();
				// match the object against the texture keys by name prefix
				String mkey = null;
				boolean isPng = false;
				// Keys are compared with the lowercased object name, so only lowercase keys can
				// match. The first matching key in HashMap iteration order wins, and that order is
				// not fixed, so overlapping prefixes such as "road" and "road_a" may match either
				// one.
				for ( Iterator<String> it_key = set.iterator();it_key.hasNext();){
					String tkey = it_key.next();
					if ( obj_name.startsWith(tkey) ){
						// The object is renamed to its key, so the "low_" check below tests the
						// key. obj_name keeps the original lowercased name for the weilan and
						// light_ checks.
						obj.setName(tkey);
						mkey = tex_map.get(tkey);
						isPng = mkey.endsWith(".png");
						break;
					}
				}
				if ( mkey != null ){
					obj.setTexture(mkey);
	 				// Objects with PNG textures get transparency 255, which turns on jPCT
	 				// transparency for them.
	 				if ( isPng )
						obj.setTransparency(255);
					obj.compile();
					obj.strip();
					obj.build();
					// On low-end devices, objects whose key starts with "low_" are built but not
					// added to the world.
					if ( (!obj.getName().startsWith("low_")) || (!Debug.LOW_DEVICES) )
						world.addObject(obj);
					
					if ( obj_name.startsWith("weilan") ){
						Debug.logd("TAR_SCENE", "找到一个围栏");
						// Culling is turned off so both faces of these objects are drawn.
						obj.setCulling(false);
					}
					
					if ( obj_name.startsWith("light_") ){
						if ( lights == null )
							lights = new ArrayList<Light>();
						Light aLight = null;
						// light_1 objects swing with a negative speed; all other lights swing with
						// a positive speed and different limits.
						if ( obj_name.startsWith("light_1") )
							aLight = new Light(obj, -1.0471976f, -0.7853982f, 0.2617994f);
						else 
							aLight = new Light(obj, 1.0471976f, -0.2617994f, 0.7853982f);
						lights.add(aLight);
					}
				}else
					Debug.loge("RACE_SCENE", "not found tex for obj " + obj.getName());
			}
			if ( lights != null ){
				for ( int jj = 0; jj < lights.size(); ++jj ){
					Light lightt = lights.get(jj);
					// prepare raises each light's rotation pivot by 20.5 on the Y axis, so the
					// model swings around a point above its origin.
					lightt.prepare();
				}
			}
		}
		Debug.logTime(24);
	}
	
	public void setBlurEffect( boolean blur ) {
	}
	
	public void updateAnimObjects(float seconds) {
		if ( lights != null )
			for ( int ii = 0; ii < lights.size(); ++ii ){
				lights.get(ii).update(seconds);
			}
	}
	
	private void prepareTextures( LevelInfo selected_level, MapComponent mapComp, FrameBuffer fb ){
		int map_ver = selected_level.map_ver;
		
		tex_map.clear();
		if ( map_ver == 2 ){
			
			String json_file = ResDefine.GameModel.getMapConfig(selected_level.map_prefix);
			String json = Loader.loadTextFile( XTool.open(json_file) );
			JSONArray arr;
			try {
				arr = new JSONArray( json );
				for ( int ii = 0; ii < arr.length(); ++ii ){
					JSONObject obj = arr.getJSONObject(ii);
					String tex = obj.getString("tex");
					String img = ResDefine.GameModel.getMapPath(selected_level.map_prefix)+obj.getString("img");
	 				Debug.logd("RACE_SCENE", "prepare tex " + tex + ":" + img);
					try{
						TextureCache3D.addTexture(img);
						tex_map.put(tex, img);
					}catch( Exception a ){
						// A texture that fails to load stays out of tex_map, so objects keyed to
						// it are logged as not found in loadMap.
						Debug.loge("RACE_SCENE", "加载纹理" + img + "时出错");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Debug.loge("RACE_SCENE", "填错配置文件了，json格式不对");
			}
			
		}
	}
	
	public void update(float seconds) {
		if (roadItemFactory != null) {
			roadItemFactory.update( seconds );
		}
	}
	
	@Override
	public void clear(){
		super.clear();

		// Removal happens while holding the TextureManager instance's lock.
		synchronized(TextureManager.getInstance()){
			for ( Iterator<String> it_key = tex_map.keySet().iterator();it_key.hasNext();){
				String tt = it_key.next();
				TextureCache3D.removeTexture(tex_map.get(tt));
				Debug.logd("RACE_SCENEA", "remove texture " + tex_map.get(tt));
			}
		}
	}
	
	private class Light{
		private Object3D model;
		private float rangeMin;
		private float rangeMax;
		private float angle;
		private float speed;
		private float dir;
		
		private Light( Object3D obj, float speed, float rmin, float rmax ){
			model = obj;
			this.speed = speed;
			rangeMin = rmin;
			rangeMax = rmax;
			dir = 1.0f;
			angle = 0.0f;
		}
		
		private void prepare(){
			SimpleVector hh = model.getRotationPivot();
			hh.add(new SimpleVector(0.0f, 20.5f, 0.0f));
			model.setRotationPivot(hh);
		}

		private void update( float seconds ){
			// The angle grows by speed times time, and the direction flips once the angle leaves
			// the range. Because the check comes after the step, the angle can overshoot a little
			// before turning back.
			angle += dir * speed * seconds;
			// Clearing the rotation first makes rotateX set the absolute angle instead of adding
			// to the previous one.
			model.clearRotation();
			model.rotateX( angle );
			if ( angle < rangeMin || angle > rangeMax )
				dir *= -1.0f;
		}
	}
}
