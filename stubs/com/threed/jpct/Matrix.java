// Headless stand-in for the jPCT renderer class Matrix.
package com.threed.jpct;

import java.io.Serializable;

/**
 * 4x4 matrix for row vectors (v' = v·M): the translation sits in the last row, and a·b applies a
 * first, then b.
 */
public class Matrix implements Serializable {
	private static final long serialVersionUID = 1L;

	final float[] m = new float[16];

	public Matrix() {
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	Matrix(Matrix src) {
		System.arraycopy(src.m, 0, m, 0, 16);
	}

	public void translate(float x, float y, float z) {
		m[12] += x;
		m[13] += y;
		m[14] += z;
	}

	public void set(int row, int col, float value) {
		m[row * 4 + col] = value;
	}

	/** this = this·other. */
	void matMul(Matrix other) {
		float[] r = new float[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				float s = 0;
				for (int k = 0; k < 4; k++) {
					s += m[i * 4 + k] * other.m[k * 4 + j];
				}
				r[i * 4 + j] = s;
			}
		}
		System.arraycopy(r, 0, m, 0, 16);
	}

	/**
	 * Follows the current rotation with a right-handed one of angle a (radians) about axis 0 (x),
	 * 1 (y) or 2 (z).
	 */
	void rotate(int axis, float a) {
		Matrix r = new Matrix();
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		int i = (axis + 1) % 3, j = (axis + 2) % 3;
		r.m[i * 4 + i] = c;
		r.m[i * 4 + j] = s;
		r.m[j * 4 + i] = -s;
		r.m[j * 4 + j] = c;
		matMul(r);
	}

	/** v·M; w = 1 for a point (translation applies), w = 0 for a direction. */
	SimpleVector transform(SimpleVector v, float w) {
		return new SimpleVector(v.x * m[0] + v.y * m[4] + v.z * m[8] + w * m[12],
				v.x * m[1] + v.y * m[5] + v.z * m[9] + w * m[13],
				v.x * m[2] + v.y * m[6] + v.z * m[10] + w * m[14]);
	}
}
