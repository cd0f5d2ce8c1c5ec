// Headless stand-in for the jPCT renderer class Loader.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads models and text files.
 */
public class Loader {
	/**
	 * Parses OBJ text into one Object3D per "o" or "g" block that has faces, named as the block
	 * (faces before any block go to one named "object"). Polygons are split into triangle fans;
	 * vertices are multiplied by scale. Materials are not read, so mtl may be null. Closes obj.
	 */
	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		ArrayList<float[]> vs = new ArrayList<float[]>();
		ArrayList<float[]> vts = new ArrayList<float[]>();
		ArrayList<Object3D> ret = new ArrayList<Object3D>();
		Object3D cur = null;
		String name = "object";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(obj, StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("v")) {
					vs.add(new float[] { Float.parseFloat(t[1]) * scale, Float.parseFloat(t[2]) * scale, Float.parseFloat(t[3]) * scale });
				} else if (t[0].equals("vt")) {
					vts.add(new float[] { Float.parseFloat(t[1]), t.length > 2 ? Float.parseFloat(t[2]) : 0 });
				} else if (t[0].equals("o") || t[0].equals("g")) {
					name = line.trim().substring(1).trim();
					cur = null;
				} else if (t[0].equals("f")) {
					if (cur == null) {
						cur = new Object3D(0);
						cur.setName(name);
						ret.add(cur);
					}
					float[][] c = new float[t.length - 1][];
					for (int i = 1; i < t.length; i++) {
						String[] idx = t[i].split("/");
						float[] v = vs.get(index(idx[0], vs.size()));
						float[] uv = idx.length > 1 && !idx[1].isEmpty() ? vts.get(index(idx[1], vts.size())) : new float[2];
						c[i - 1] = new float[] { v[0], v[1], v[2], uv[0], uv[1] };
					}
					for (int i = 1; i + 1 < c.length; i++) {
						cur.addTriangle(vec(c[0]), c[0][3], c[0][4], vec(c[i]), c[i][3], c[i][4], vec(c[i + 1]), c[i + 1][3], c[i + 1][4]);
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return ret.toArray(new Object3D[0]);
	}

	/** Serialized models are not supported: every model ships as OBJ text. */
	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		throw new UnsupportedOperationException("serialized models are not supported");
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String loadTextFile(InputStream is) {
		try (is) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A 1-based OBJ index, or a negative one counted back from the end, as a list index. */
	private static int index(String s, int count) {
		int i = Integer.parseInt(s);
		return i < 0 ? count + i : i - 1;
	}

	private static SimpleVector vec(float[] c) {
		return new SimpleVector(c[0], c[1], c[2]);
	}
}
