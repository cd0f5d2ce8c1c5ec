// Headless stand-in for the jPCT renderer class SimpleVector.
package com.threed.jpct;

import java.io.Serializable;

/**
 * Mutable 3D vector. normalize and calcSub return new vectors and leave the receiver unchanged.
 */
public class SimpleVector implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final SimpleVector ORIGIN = new SimpleVector();

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public void sub(SimpleVector v) {
		set(x - v.x, y - v.y, z - v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public void scalarMul(float f) {
		set(x * f, y * f, z * f);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	/**
	 * A new vector of length 1 in this direction; the zero vector gives a zero copy.
	 */
	public SimpleVector normalize() {
		SimpleVector ret = new SimpleVector(this);
		float len = length();
		if (len > 0) {
			ret.scalarMul(1 / len);
		}
		return ret;
	}
}
