package a5game.common;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Asset bitmaps by path, shared by the 2D loop, loader and UI threads.
 */
public class XTextureCache {
	private static XTextureCache instance;

	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static synchronized XTextureCache getInstance() {
		if (instance == null)
			instance = new XTextureCache();
		return instance;
	}

	/**
	 * Loads the asset on a miss through XTool.createImage. A failed load gives null and is not
	 * cached.
	 */
	public synchronized Bitmap getBitmap(String path) {
		Bitmap b = bitmaps.get(path);
		if (b == null) {
			b = XTool.createImage(path);
			if (b != null)
				bitmaps.put(path, b);
		}
		return b;
	}

	/**
	 * Drops every entry without recycling: the loop thread may still draw the old bitmaps.
	 */
	public synchronized void purgeTextureCache() {
		bitmaps.clear();
	}
}
