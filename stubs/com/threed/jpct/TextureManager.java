// Headless stand-in for the jPCT renderer class TextureManager.
package com.threed.jpct;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The textures by name, shared by the loading and the GL thread.
 */
public class TextureManager {
	private static final TextureManager instance = new TextureManager();

	private final ConcurrentHashMap<String, Texture> textures = new ConcurrentHashMap<String, Texture>();

	public static TextureManager getInstance() {
		return instance;
	}

	public boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public Texture getTexture(String name) {
		return textures.get(name);
	}

	public void addTexture(String name, Texture texture) {
		textures.put(name, texture);
	}

	public void removeTexture(String name) {
		textures.remove(name);
	}

	public String[] getNames() {
		return textures.keySet().toArray(new String[0]);
	}
}
