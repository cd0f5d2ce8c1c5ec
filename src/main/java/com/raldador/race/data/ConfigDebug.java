/*
 * Global tuning values for car physics, jumps and the camera, held in mutable public static
 * fields. Only the three acc_camera values are loaded at run time, by init parsing a JSON string.
 */
package com.raldador.race.data;

import android.util.Log;

import org.json.JSONObject;

public class ConfigDebug {
	
	
	///////////// 小车瞬间获得的速度
	public static float car_acc = 1.0f;
	
	public static float car_turn_scale = 1.3f;
	/////值越大转弯转的越快 ///////
	
	public static float car_normal_back = 6.6f;
	////值越大 knock值越大 想要进行转向变向也变得越难  /////
	
	public static float car_normal_top = 2.0f;
	////值越大回弹归位的越快 /////
	
	public static float npc_ai_turn_control = 4;
	/////值越大转弯越大/////
	public static float car_control_offset = 0.45f;
	
	
	
	//发射速度
	public static float car_jump_speed = 120;
		
	//重力加速度
	public static float  car_gravity = 15; 
		
	//在最后给一个反方向的速度
	public static float zbs_addition = -5;
		
	
	
	
	
	public static float CAMERA_NOS_MOVE_OUT = 10;
	public static float CAMERA_NOS_MOVE_UP = 1;
	public static float CAMERA_NOS_LOOK_ANGLE = 0;
	
	
	/**************************** json解析出来的配置 start ****************************/
	/**
	 * 镜头向后移动
	 */
	public static float acc_camera_out = 0;
	/**
	 * 镜头向上移动
	 */
	public static float acc_camera_up = 0;
	/**
	 * 镜头 向左偏
	 */
	public static float acc_camera_left = 0;
	
	
	/**
	 * A null string does nothing, and a parse failure is logged while all values stay unchanged; a
	 * missing or unreadable key keeps that field's current value.
	 */
	public static void init(String string) {
		if(string != null){
			try {
				JSONObject json = new JSONObject(string);
				acc_camera_out = getFloat(json, "acc_camera_out", acc_camera_out);
				acc_camera_up = getFloat(json, "acc_camera_up", acc_camera_up);
				acc_camera_left = getFloat(json, "acc_camera_left", acc_camera_left);
				Log.e("CongifDebug", " Config Debug ====" + json.toString());
			} catch (Throwable e) {
				Log.e("CongifDebug", "Init Error; input str is :" + string);
			}
		}
	}
	
	
	/**
	 * Any exception from a missing key or a value that cannot be read as a number yields
	 * defaultValue.
	 */
	private static float getFloat(JSONObject json , String key , float defaultValue) {
		float value;
		try {
			value = (float)json.getDouble(key);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}
	/**************************** json解析出来的配置 end ****************************/
}
