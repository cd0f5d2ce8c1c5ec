/*
 * Puts every road item of a level into a jPCT world as a copy of its group's template. Each copy
 * is turned to its segment's heading and moved to the item's lap distance and aside. Templates are
 * loaded once per group id and share the uv matrix, so each update scrolls the texture of every
 * placed object at once. clean removes only the objects that place added.
 */
package speedbase.android.realbotou.com;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * Puts the 3D objects of a map's road items on the road. All of them share one scrolling texture
 * matrix.
 */
public class RoadItemFactory {
	private LevelData level;
	private SparseArray<Object3D> templates = new SparseArray<Object3D>();
	private ArrayList<Object3D> objects = new ArrayList<Object3D>();
	private Matrix uv = new Matrix();

	public RoadItemFactory(LevelData level) {
		this.level = level;
	}

	public void place(World world, Scene scene) {
		RoadInfo road = scene.getRoadInfo();
		for (RoadItemData item : level.items) {
			Object3D obj = new Object3D(getTemplate(level.getGroup(item.gid)));
			WayPoint wp = road.getLastWayPoint(item.distance);
			// The rotation is π/2 − angleH, so a segment heading along +x (angleH 0) turns the
			// model by π/2.
			obj.rotateY((float) Math.PI / 2 - wp.angleH);
			// Both calls wrap the distance by the lap, so an item at fullDistance + 5 lands 5 into
			// the first segment.
			obj.translate(wp.posAside(road.getForward(item.distance), item.offset));
			world.addObject(obj);
			objects.add(obj);
		}
	}

	public void clean(World world) {
		for (Object3D obj : objects) {
			world.removeObject(obj);
		}
		// Clearing the list keeps a second clean from removing the same objects again; the
		// templates are kept.
		objects.clear();
	}

	public void update(float sec) {
		// The offset builds up over calls, shifting v by −sec each time.
		uv.translate(0, -sec, 0);
	}

	private Object3D getTemplate(RoadItemGroupData group) {
		Object3D t = templates.get(group.gid);
		if (t == null) {
			TextureCache3D.addTexture(group.texture);
			t = XTool.LoadObjs(group.model)[0];
			t.setTexture(group.texture);
			t.setTextureMatrix(uv);
			t.build();
			templates.put(group.gid, t);
		}
		return t;
	}
}
