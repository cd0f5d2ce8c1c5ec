// Headless stand-in for the jPCT renderer class Texture.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * An image decoded into a Bitmap, which FrameBuffer.blit draws from.
 */
public class Texture {
	private final Bitmap bitmap;

	/**
	 * The image keeps the alpha it has (none for a JPEG), whatever useAlpha says. Throws when the
	 * stream holds no image.
	 */
	public Texture(InputStream is, boolean useAlpha) {
		bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			throw new IllegalArgumentException("not an image");
		}
	}

	/** Headless textures stay as decoded. */
	public static void defaultToMipmapping(boolean mipmap) {
	}

	/** Headless textures stay as decoded. */
	public static void defaultTo4bpp(boolean use4bpp) {
	}

	/** Nothing to pack: the Bitmap is what blit draws from. */
	public void compress() {
	}

	Bitmap getBitmap() {
		return bitmap;
	}
}
