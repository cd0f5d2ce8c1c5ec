/*
 * Keeps a static, process-wide map from frame file name to BlitData. load fills it from a JSON
 * atlas whose "frames" array holds a filename and a frame rectangle with x, y, w and h. get
 * returns the stored object itself, so a change made by one caller is visible to all.
 */
package com.raldador.race.data;

import a5game.common.XTool;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlitDataCache {
	private static HashMap<String, BlitData> map = new HashMap<String, BlitData>();
	public static BlitData get(String key){
		return map.get(key);
	}
	
	public static void remove(String key){
		map.remove(key);
	}
	
	public static void load(String path){
		JSONObject json = null;
		String msg = XTool.getFileText(path);
		try {
			json = new JSONObject(msg);
			JSONArray jarr = json.getJSONArray("frames");
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject obj = jarr.getJSONObject(i);
				JSONObject rect = obj.getJSONObject("frame");
				// Destination starts at (0, 0); callers position it later.
				BlitData data = new BlitData(rect.getInt("x"), rect.getInt("y"),rect.getInt("w"),rect.getInt("h"), 0,0);
				// A repeated filename replaces the earlier entry.
				map.put(obj.getString("filename"), data);
			}
		} catch (JSONException e) {
			Log.e("BlitDataCache", "json配置信息解析错误");
		}
		
	}
	
	public static void removeAll(){
		// Replaces the map with a new empty one instead of clearing it.
		map = new HashMap<String, BlitData>();
	}

}
