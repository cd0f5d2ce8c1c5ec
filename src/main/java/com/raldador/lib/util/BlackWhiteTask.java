/*
 * Fetches the "info" data from the shared GLibServer in the background and uses the reply and its
 * server timestamp to set the static GLib.isBlack. The callback takes the first info entry whose
 * indexs list holds 0. If that entry has no special dates, or today falls in none of them, its
 * weekend or workDay windows decide the flag. On a special day, a matching off window clears the
 * flag and the open entry's times are checked afterwards. The helpers write GLib.isBlack directly,
 * so the last write wins.
 */
package com.raldador.lib.util;

import android.os.AsyncTask;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.GLibServer;
import com.raldador.lib.net.GLibHttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackWhiteTask
		extends
		AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {

		GLibHttpCallback bwcallback = new BlackWhiteCallback();

		GLibServer server = GLibServer.getInstance();
		server.setKey("info");
		server.requestCmNoDialog(bwcallback);

		return null;

	}

	public void blackOrWhite() {

	}

	/**
	 * Parses the server reply and ignores an empty one. A JSONException raised while parsing is
	 * logged before any helper runs, so GLib.isBlack keeps its previous value.
	 */
	private class BlackWhiteCallback
			implements
			GLibHttpCallback {

		@Override
		public void onError(String log) {
			Log.e("----CBLACK-----", log);

		}

		@Override
		public void onFinished(String poolLevel) {

			if (poolLevel.equals("") == false) {

				try {
					
					Log.e("GLibUp Black", "data = " + poolLevel);
					
					JSONObject json = new JSONObject(poolLevel);
					
					JSONArray infoArray = json.getJSONArray("info");//info数组
					
					// An empty info list means no rule applies, so the flag keeps its previous
					// value.
					if (infoArray.length() == 0) {
						return;
					}
					
					Log.e("GLibUp Black", "infoArray = " + infoArray);
					
					long timeStamp = json.getLong("timestamp");
					
					String serverDate = DateUtil.timestampToDate(timeStamp);//服务器日期
					
					String serverHour = DateUtil.timestampToHour(timeStamp);//服务器时间
					
					Log.e("GLibUp Black", "serverDate = " + serverDate + ", serverHour = " + serverHour);
					
					// 遍历info数组中是否有indexs==0的元素
					JSONObject infoJson = null;
					
					boolean isFoundIndexs = false;
					
					// Stops at the first info entry whose indexs contains 0, and infoJson then
					// holds that entry. If no entry matches, infoJson ends as the last entry, but
					// it is not used because isFoundIndexs stays false.
					for (int i = 0; i < infoArray.length(); i++) {
						
						infoJson = infoArray.getJSONObject(i);
						
						JSONArray indexsJson = (JSONArray) infoJson.getJSONArray("indexs");
						
						Log.e("GLibUp Black", "indexsJson" + i + " = " + indexsJson);
						
						for (int m = 0; m < indexsJson.length(); m++) {
							
							int index = (int) indexsJson.getInt(m);
							
							Log.e("GLibUp Black", "index = " + index);
							
							if (index == 0) {
								
								isFoundIndexs = true;
								
								break;
								
							}
							
						}
						
						// The inner break only leaves the indexs loop, so this second check is
						// needed to stop the outer scan.
						if (isFoundIndexs == true) {
							
							break;
							
						}
						
					}
					
					
					// If no entry matched, no helper runs and GLib.isBlack keeps its previous
					// value.
					if (isFoundIndexs == true) {
						
						if (infoJson.isNull("open") && infoJson.isNull("off")) {// 特殊日期未开和永远关闭时间都没有开启
							
							week(infoJson, serverDate, serverHour);
							
						}
						else {// 特殊日期的开启或关闭至少有一个
							
							JSONObject openSpecial = null;// 特殊开启的日期
							
							JSONObject offSpecial = null;// 关闭的日期
							
							// This call is made even when "open" is absent, because isSpecialDay
							// catches the missing-key exception and returns null.
							openSpecial = isSpecialDay(infoJson, serverDate, "open");
							
							if (infoJson.isNull("off") == false) {
								
								offSpecial = isSpecialDay(infoJson, serverDate, "off");
								
							}
							
							if (openSpecial == null && offSpecial == null) {// 今日不是开启和关闭的特殊日子
								
								week(infoJson, serverDate, serverHour);
								
								Log.e("GLibUp Black", "week ");
								
							}
							else {// 今日是开启和关闭的特殊日子
								
								// The close check runs first and can only clear the flag.
								// isSpecialDayBlack then runs unconditionally, so a matching open
								// day decides the final value. When openSpecial is null, its
								// getJSONArray call throws inside that helper's try and is
								// swallowed, so the close result stays.
								if (offSpecial != null) {// 判断今日是特殊关闭日子
									
									isSpecialDayClose(offSpecial, serverHour);
									
								}
								
								isSpecialDayBlack(openSpecial, serverHour);
								
								
								Log.e("GLibUp Black", "special ");
								
							}
						}
					}
					
					Log.e("GLib  Black", " black =  " +GLib.isBlack );
					
					

				} catch (JSONException e) {
					Log.e("JSON Exception", "msg : " + e.getMessage());
					e.printStackTrace();
				}

				return;

			}

		}

	}

	// 按周末或工作日的时间段判断
	private static void week(JSONObject infoJson, String serverDate, String serverHour) {

		// Chooses the weekend or workDay window array from the server date and lets isBlack set
		// the flag. If the array is missing, the exception is printed and nothing changes.
		try {
			// 判断当前时间是否为周末
			if (DateUtil.isWeekend(serverDate) == true) {

				JSONArray weekendArray = (JSONArray) infoJson.getJSONArray("weekend");
				isBlack(weekendArray, serverHour);

			} else {// 当前时间是工作日

				JSONArray workDayJson = infoJson.getJSONArray("workDay");

				Log.e("GLibUp Black", "workDay " + workDayJson);

				isBlack(workDayJson, serverHour);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 *@des 当前日期是否属于tag对应的特殊日期
	 */
	private static JSONObject isSpecialDay(JSONObject infoJson, String serverDate, String tag) {

		// Returns the first entry in the tag array whose start to end date range holds serverDate.
		// It returns null when no entry matches or when the array is missing or malformed.
		try {

			JSONArray specialArray = infoJson.getJSONArray(tag);

			for (int i = 0; i < specialArray.length(); i++) {

				JSONObject specialJson = specialArray.getJSONObject(i);

				Log.e("BlackWhite", tag + " = " + specialJson.toString());

				String startDate = specialJson.getString("start");// 开始时间

				String endDate = specialJson.getString("end");// 结束时间

				Log.e("BlackWhite", "SpecialDay ----startDate = " + startDate + ",endDate = " + endDate);

				if (DateUtil.isBetweenDate(serverDate, startDate, endDate) == true) {// 当前时间属于特殊日期

					return specialJson;

				}

			}

		} catch (Exception e) {

		}

		return null;

	}

	private static void isSpecialDayBlack(JSONObject openSpecial, String serverHour) {

		try {

			JSONArray times = (JSONArray) openSpecial.getJSONArray("times");

			isBlack(times, serverHour);

		} catch (Exception e) {

		}

	}

	private static void isSpecialDayClose(JSONObject specialArray, String curTime) {

		try {

			JSONArray times = (JSONArray) specialArray.getJSONArray("times");

			// Only clears the flag, at the first off window that contains the hour. Otherwise the
			// flag stays as it was.
			for (int m = 0; m < times.length(); m++) {

				JSONObject json = times.getJSONObject(m);

				Log.e("BlackWhite", "json isClose" + m + " = " + json.toString());

				String startTime = json.getString("start");// 开始时间

				String endTime = json.getString("end");// 结束时间

				if (DateUtil.isBetweenTimes(curTime, startTime, endTime) == true) {// 落在关闭时间段

					GLib.isBlack = false;

					return;

				}

			}

		} catch (Exception e) {
		}

	}

	private static void isBlack(JSONArray tiems, String curTime) {

		// Each window that doesn't match writes false, and the first match writes true and
		// returns. For example, with windows A and B and the hour in B, A sets false and then B
		// sets true. An empty array leaves the flag unchanged.
		for (int m = 0; m < tiems.length(); m++) {

			try {

				JSONObject json = tiems.getJSONObject(m);

				Log.e("BlackWhite", "json isBlack" + m + " = " + json.toString());

				String startTime = json.getString("start");// 开始时间

				String endTime = json.getString("end");// 结束时间

				if (DateUtil.isBetweenTimes(curTime, startTime, endTime) == true) {

					GLib.isBlack = true;
					
					return;

				}

				GLib.isBlack = false;

			} catch (JSONException e) {

				e.printStackTrace();

			}

		}

	}

}
