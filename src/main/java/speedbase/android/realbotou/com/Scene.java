package speedbase.android.realbotou.com;

import java.io.IOException;
import java.io.InputStream;

/**
 * A loaded map: its road, its items and their 3D objects. Subclasses say where map files come from.
 */
public abstract class Scene {
	protected LevelData level;
	protected RoadInfo roadInfo;
	protected RoadItemFactory roadItemFactory;

	/** Opens a map resource by its name without extension. */
	public abstract InputStream raw(String name);

	/** Reads a component file such as "map01_scene.comp" through raw(). */
	public MapComponent loadComponent(String file) throws IOException {
		return new MapComponent(raw(file.substring(0, file.indexOf('.'))));
	}

	public LevelData getLevelData() {
		return level;
	}

	public RoadInfo getRoadInfo() {
		return roadInfo;
	}

	/** Drops the map; its objects stay in the world. */
	public void clear() {
		level = null;
		roadInfo = null;
		roadItemFactory = null;
	}
}
