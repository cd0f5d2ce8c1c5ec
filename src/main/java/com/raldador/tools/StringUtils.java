/*
 * Splits comma-separated text into numbers, putting a fallback value in each slot that does not
 * parse; the Str2 variants use 0 as the fallback.
 */
package com.raldador.tools;

public class StringUtils {

	public static float[] SeparateToFloatArray(String str, float errValue) {
		// split drops trailing empty fields, so "1,2," gives two entries, while "1,,3" gives three
		// with errValue in the middle; a null str throws.
		String[] parts = str.split(",");
		float[] result = new float[parts.length];

		for (int i = 0; i < parts.length; i++) {
			try {
				result[i] = Float.parseFloat(parts[i]);
			} catch (Exception e) {
				result[i] = errValue;
			}
		}

		return result;
	}

	public static float[] Str2FloatArray(String str) {
		return SeparateToFloatArray(str, 0.0f);
	}

	public static int[] SeparateToIntArray(String str, int errValue) {
		String[] parts = str.split(",");
		int[] result = new int[parts.length];

		for (int i = 0; i < parts.length; i++) {
			try {
				// Unlike Float.parseFloat, parseInt does not trim spaces, so " 4" yields errValue.
				result[i] = Integer.parseInt(parts[i]);
			} catch (Exception e) {
				result[i] = errValue;
			}
		}

		return result;
	}

	public static int[] Str2IntArray(String str) {
		return SeparateToIntArray(str, 0);
	}
}
