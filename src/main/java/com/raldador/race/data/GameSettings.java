package com.raldador.race.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

/**
 * Saved race settings and the story tips of data/story_tips_data.xd (records: int id, then a
 * StoryInfo record).
 */
public class GameSettings {
	private static final String VIEW_MODE_KEY = "view_mode";
	private static final String CONTROL_MODE_KEY = "control_mode";

	private static GameSettings instance = null;

	private SharedPreferences pref;
	private int viewMode;
	private int controlMode;
	private SparseArray<StoryInfo> storyTips = new SparseArray<StoryInfo>();

	public static GameSettings instance() {
		if (instance == null) {
			instance = new GameSettings();
		}
		return instance;
	}

	private GameSettings() {
		pref = Utils.getAppContext().getSharedPreferences("race_settings", Context.MODE_PRIVATE);
		viewMode = pref.getInt(VIEW_MODE_KEY, 0);
		controlMode = pref.getInt(CONTROL_MODE_KEY, 1);

		XDReader reader = XDReader.create("data/story_tips_data.xd");
		if (reader != null) {
			for (int i = 0; i < reader.getRecordCount(); i++) {
				int id = reader.readInt();
				storyTips.put(id, new StoryInfo(reader));
			}
			reader.close();
		}
	}

	/** 0 is the chase view with speed lines; the race camera button picks the others. */
	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int mode) {
		viewMode = mode;
		pref.edit().putInt(VIEW_MODE_KEY, mode).commit();
	}

	/** 1 steers with the on-screen buttons, 2 by tilting (buttons hidden). */
	public int getControlMode() {
		return controlMode;
	}

	public void setControlMode(int mode) {
		controlMode = mode;
		pref.edit().putInt(CONTROL_MODE_KEY, mode).commit();
	}

	/** The tip page with this id, or null if there is none. */
	public StoryInfo getStoryTips(int id) {
		return storyTips.get(id);
	}
}
