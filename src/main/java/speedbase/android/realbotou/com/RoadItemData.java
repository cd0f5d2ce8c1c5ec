package speedbase.android.realbotou.com;

/**
 * One road item: its group, lap distance and aside.
 */
public class RoadItemData {
	public int gid;
	public float distance;
	public float offset;

	public RoadItemData(int gid, float distance, float offset) {
		this.gid = gid;
		this.distance = distance;
		this.offset = offset;
	}
}
