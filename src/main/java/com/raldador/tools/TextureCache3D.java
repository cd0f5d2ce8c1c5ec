/*
 * Uses jPCT's TextureManager as a cache keyed by file name. getTexture returns the registered
 * texture, or on first use loads, compresses and registers it, returning null if loading fails.
 * removeTexture unregisters one name and purgeTextures unregisters all of them.
 */
package com.raldador.tools;

import a5game.common.XTool;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TextureCache3D {

	public static Texture getTexture(String filename) {
		Texture texture = null;

		if (TextureManager.getInstance().containsTexture(filename)) {
			texture = TextureManager.getInstance().getTexture(filename);
		} else {
			try {
				long time = System.currentTimeMillis();
				// The alpha flag is true only for names ending in ".png", matched
				// case-sensitively.
				texture = new Texture(XTool.open(filename), filename.endsWith(".png"));
				texture.compress();
				TextureManager.getInstance().addTexture(filename, texture);
				Debug.logd("RACE_TEX3D", "图片" + filename + "加载完成,用时" + (System.currentTimeMillis() - time));
			} catch (Exception exception) {
				// A failed load is not cached, so every later call for that name tries the file
				// again.
				Debug.loge("RACE_TEX3D", "加载纹理 " + filename + "失败");
			}
		}

		return texture;
	}

	/**
	 * Only this entry point is synchronized on the class; getTexture itself is not.
	 */
	public synchronized static void addTexture(String filename) {
		getTexture(filename);
	}

	public static void removeTexture(String name) {
		if (TextureManager.getInstance().containsTexture(name)) {
			Debug.logd("RACE_TEX3D", "卸载贴图" + name);
			TextureManager.getInstance().removeTexture(name);
		}
	}

	public static void purgeTextures() {
		String[] names = TextureManager.getInstance().getNames();
		for (String n : names) {
			TextureManager.getInstance().removeTexture(n);
		}
	}
}
