package speedbase.android.realbotou.com;

/**
 * A kind of road item: id (1 is a speed pad), hit box along and across the road, and its model and
 * texture assets.
 */
public class RoadItemGroupData {
	public int gid;
	public float length;
	public float width;
	public String model;
	public String texture;

	public RoadItemGroupData(int gid, float length, float width, String model, String texture) {
		this.gid = gid;
		this.length = length;
		this.width = width;
		this.model = model;
		this.texture = texture;
	}
}
