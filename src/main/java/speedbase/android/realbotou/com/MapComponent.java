package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A map's component file: int ambient red, green, blue; float road width; int n, n × float x, y,
 * z of the waypoints; int g, g × (int gid, float length, float width, UTF model, UTF texture) of
 * the item groups; int m, m × (int gid, float distance, float aside) of the items.
 */
public class MapComponent {
	public int ambientLightRed;
	public int ambientLightGreen;
	public int ambientLightBlue;
	public LevelData level = new LevelData();
	public RoadInfo roadInfo;

	public MapComponent(InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		ambientLightRed = in.readInt();
		ambientLightGreen = in.readInt();
		ambientLightBlue = in.readInt();
		float roadWidth = in.readFloat();
		SimpleVector[] points = new SimpleVector[in.readInt()];
		for (int i = 0; i < points.length; i++) {
			points[i] = new SimpleVector(in.readFloat(), in.readFloat(), in.readFloat());
		}
		roadInfo = new RoadInfo(points, roadWidth);
		for (int i = in.readInt(); i > 0; i--) {
			int gid = in.readInt();
			level.groups.put(gid, new RoadItemGroupData(gid, in.readFloat(), in.readFloat(), in.readUTF(), in.readUTF()));
		}
		for (int i = in.readInt(); i > 0; i--) {
			level.items.add(new RoadItemData(in.readInt(), in.readFloat(), in.readFloat()));
		}
		in.close();
	}
}
