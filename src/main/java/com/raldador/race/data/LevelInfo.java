package com.raldador.race.data;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One level or tournament stage. Record: int level_id, int level_type, int map_id, int map_ver,
 * UTF map_prefix, UTF bgName, int star_level_1..3, int round, int time, UTF item_info, UTF
 * ai_info, UTF drift file.
 */
public class LevelInfo {
	/** Equals the record index. */
	public int level_id;
	/** 1 lap race, 2 police knock-out, 3 drift task, 4 knock down traffic, 5 gold rush. */
	public int level_type;
	/** Picks the road item places in GameConfig; 0 also sets the jump pitch. */
	public int map_id;
	/** Only 2 loads the map meshes. */
	public int map_ver;
	/** Names the map files: ResDefine.GameModel.getMapObj and res/raw/&lt;map_prefix&gt;_scene.comp. */
	public String map_prefix;
	/** Cell image file name; the select screens add their folder. */
	public String bgName;
	/** Goals for one, two and three stars: rank for types 1 and 2, cars knocked down for 4, score else. */
	public int star_level_1;
	public int star_level_2;
	public int star_level_3;
	/** Laps of a lap race. */
	public int round;
	/** Time limit in seconds, 0 for none. */
	public int time;
	/** Traffic speed table under data/ (records: int, float km/h). */
	public String item_info;
	/**
	 * AI table under data/, one AIControlSpeed record per opponent, whose id is the opponent's car
	 * id; empty for a level without opponents.
	 */
	public String ai_info;
	/** Drift zones of the map, sorted by start. */
	public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();
	public ArrayList<RoadItemManager.RoadItemProfile> roadItems;

	public LevelInfo(XDReader reader) {
		level_id = reader.readInt();
		level_type = reader.readInt();
		map_id = reader.readInt();
		map_ver = reader.readInt();
		map_prefix = reader.readString();
		bgName = reader.readString();
		star_level_1 = reader.readInt();
		star_level_2 = reader.readInt();
		star_level_3 = reader.readInt();
		round = reader.readInt();
		time = reader.readInt();
		item_info = reader.readString();
		ai_info = reader.readString();

		XDReader drift = XDReader.create("data/" + reader.readString());
		if (drift != null) {
			for (int i = 0; i < drift.getRecordCount(); i++) {
				drift_info.add(new DriftData(drift));
			}
			drift.close();
			Collections.sort(drift_info);
		}
	}

	/** Star goals, one row per star. */
	public int[] getPassConditon() {
		return new int[] { star_level_1, star_level_2, star_level_3 };
	}

	@Override
	public String toString() {
		return "LevelInfo [level_id=" + level_id + ", level_type=" + level_type + ", map_prefix=" + map_prefix
				+ ", round=" + round + ", time=" + time + ", ai_info=" + ai_info + ", drifts=" + drift_info.size() + "]";
	}
}
