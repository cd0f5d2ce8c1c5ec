package speedbase.android.realbotou.com;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The road items of a map and their groups.
 */
public class LevelData {
	public ArrayList<RoadItemData> items = new ArrayList<RoadItemData>();

	SparseArray<RoadItemGroupData> groups = new SparseArray<RoadItemGroupData>();

	public RoadItemGroupData getGroup(int gid) {
		return groups.get(gid);
	}
}
