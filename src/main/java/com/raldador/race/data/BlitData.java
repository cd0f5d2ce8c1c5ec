/*
 * Describes one blit: a source rectangle, an optional alternate source position, glyph metrics
 * (offsets and advance) used by text labels, a destination, a size, a transparency value and an
 * additive flag. Every public constructor delegates to the private full one. They default
 * transparency to 255 and additive to false, and size to -1 except for the destination-and-size
 * form.
 */
package com.raldador.race.data;

public class BlitData {
	public int transValue;
	
	public int srcX;
	
	public int srcY;
	
	public boolean hasAlt;
	
	public boolean additive;
	
	public int srcXAlt;
	
	public int srcYAlt;
	
	public int sourceWidth;
	
	public int sourceHeight;
	
	public int xoffset;
	
	public int yoffset;
	
	public int xadvance;
	
	public int destX;
	
	public int destY;
	
	public int size;

	private BlitData(int srcX, int srcY, boolean hasAlt, int srcXAlt, int srcYAlt,
			int sourceWidth, int sourceHeight,
			int xoffset, int yoffset, int xadvance, int destX, int destY, int size, int trans, boolean add) {
		this.srcX = srcX;
		this.srcY = srcY;
		
		this.hasAlt = hasAlt;
		this.srcXAlt = srcXAlt;
		this.srcYAlt = srcYAlt;
		
		
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.xoffset = xoffset;
		this.yoffset = yoffset;
		this.xadvance = xadvance;
		
		this.destX = destX;
		this.destY = destY;
		this.size = size;
		this.transValue = trans;
		this.additive = add;
	}
	
	/**
	 * Destination and size only; the source rectangle is all zeros.
	 */
	public BlitData(int destX, int destY, int sizeData) {
		this(0, 0, false, 0, 0, 0, 0, 0, 0, 0, destX, destY, sizeData, 255, false);
	}
	
	public BlitData(int srcX, int srcY, int sourceWidth, int sourceHeight, int destX, int destY) {
		this(srcX, srcY, false, 0, 0, sourceWidth, sourceHeight, 0, 0, 0, destX, destY, -1, 255, false);
	}
	
	/**
	 * Glyph form; the destination stays at (0, 0) until setPos.
	 */
	public BlitData(int srcX, int srcY, int sourceWidth, int sourceHeight,
			int xoffset, int yoffset, int xadvance) {
		this(srcX, srcY, false, 0, 0, sourceWidth, sourceHeight, xoffset, yoffset, xadvance, 0, 0, -1, 255, false);
	}
	
	public BlitData(int destX, int destY) {
		this(0, 0, false, 0, 0, 0, 0, 0, 0, 0, destX, destY, -1, 255, false);
	}
	
	public BlitData(int srcX, int srcY, boolean hasAlt, int srcXAlt, int srcYAlt,
			int sourceWidth, int sourceHeight, int destX, int destY) {
		this(srcX, srcY, hasAlt, srcXAlt, srcYAlt, sourceWidth, sourceHeight, 0, 0, 0, destX, destY, -1, 255, false);
	}
	
	/**
	 * alt contributes only its source position; width and height come from nor.
	 */
	public BlitData(BlitData nor, BlitData alt, int destX, int destY) {
		this(nor.srcX, nor.srcY, true, alt.srcX, alt.srcY, nor.sourceWidth, nor.sourceHeight, 0, 0, 0, destX, destY, -1, 255, false);
	}

	/**
	 * Returns this, so it can be chained on a new or cached instance.
	 */
	public BlitData setPos(int destX, int destY){
		this.destX = destX;
		this.destY = destY;
		return this;
	}
}
