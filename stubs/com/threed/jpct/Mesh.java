// Headless stand-in for the jPCT renderer class Mesh.
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Triangles of an Object3D, shared by its copies: each one is x, y, z, u, v for three corners.
 */
public class Mesh implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<float[]> triangles;
	private SimpleVector center;

	Mesh(int maxTriangles) {
		triangles = new ArrayList<float[]>(maxTriangles);
	}

	/** Nothing to pack: the triangles are kept as they are. */
	public void compress() {
	}

	int addTriangle(float[] corners) {
		triangles.add(corners);
		center = null;
		return triangles.size() - 1;
	}

	/** Centre of the bounding box of all corners; the origin for an empty mesh. */
	SimpleVector getCenter() {
		if (center == null) {
			float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
			float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
			for (float[] t : triangles) {
				for (int c = 0; c < 15; c += 5) {
					for (int k = 0; k < 3; k++) {
						min[k] = Math.min(min[k], t[c + k]);
						max[k] = Math.max(max[k], t[c + k]);
					}
				}
			}
			center = triangles.isEmpty() ? new SimpleVector()
					: new SimpleVector((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
		}
		return center;
	}
}
