/*
 * Draws a text string glyph by glyph from a font texture, looking up each character in a sparse
 * map of blit rectangles and moving the pen right by each glyph's advance. The position and glyph
 * metrics are scaled by the ratio of the real screen to an 854x480 reference layout, and glyph
 * metrics are also scaled by fontSize. A horizontal offset, computed from the measured text width,
 * shifts the start point for middle or right alignment. setText and setAlignment recompute that
 * offset, and draw only reads it.
 */
package com.raldador.race.componements;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class SAnimLabel extends SAnimComponent {
	
	// align mode constants
	public static final int ALIGN_LEFT = 201;
	public static final int ALIGN_MIDDLE = 202;
	public static final int ALIGN_RIGHT = 203;
	
	private int alignment;
	private int offsetXToAlignment;
	private boolean enableAutoAlign = true;
	
	private String text;
	private SparseArray<BlitData> fontData;
	private float fontSize;
	private Texture texFont;
	private int deltaY = 0;
	
	private float screenFitRatioInWidth = -1.0f;
	private float screenFitRatioInHeight = -1.0f;
	
	public SAnimLabel(String str, int x, int y, int align, Texture fontTex, SparseArray<BlitData> fontData, int scale) {
		super( x, y );
		
		this.text = str;
		texFont = fontTex;
		this.fontData = fontData;
		// The scale is a percentage: 100 gives fontSize 1.0 and 50 gives 0.5.
		fontSize = scale * 0.01f;
		// default is auto-fit to screen
		this.enableAutoFitToScreen(true, 
				Utils.getScreenWidth() / 854.0f, Utils.getScreenHeight() / 480.0f);
		
		// This call must come after the fit ratios are set, because measureTextWidth uses
		// screenFitRatioInWidth when it computes the first offset.
		this.setAlignment( align );
	}

	public void setText( String str ) {
		this.text = str;
		// Left alignment always has offset 0, so it needs no new measurement. With auto-align off,
		// the offset measured for the earlier text is kept.
		if (enableAutoAlign && alignment != ALIGN_LEFT) {
			this.updateAlignmentOffset();
		}
	}
	
	public void setAlignment(int align) {
		alignment = align;
		this.updateAlignmentOffset();
	}
	
	public void enableAutoAlignment(boolean enable) {
		this.enableAutoAlign = enable;
	}
	
	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}
	
	/**
	 * When disabled, both ratios become -1. draw and measureTextWidth scale only when a ratio is
	 * above 0, so -1 means no screen scaling.
	 */
	public void enableAutoFitToScreen(boolean ena, float wratio, float hratio) {
		if (ena) {
			this.screenFitRatioInWidth = wratio;
			this.screenFitRatioInHeight = hratio;
		}
		else {
			this.screenFitRatioInWidth = -1.0f;
			this.screenFitRatioInHeight = -1.0f;
		}
	}
	
	@Override
	public void draw(FrameBuffer fb) {
		if (visible == false) return;
		
		int scaledXPos = this.getWorldPosX();
		int scaledYPos = this.getWorldPosY();
		
		if (screenFitRatioInWidth > 0)  {
			scaledXPos = Math.round(scaledXPos * screenFitRatioInWidth);
		}
		if (screenFitRatioInHeight > 0) {
			scaledYPos = Math.round(scaledYPos * screenFitRatioInHeight);
		}
		
		int curDispX = scaledXPos + offsetXToAlignment;
		int curDispY = scaledYPos;
		
		for (int ci = 0; ci < text.length(); ++ci) {
			Character cc = text.charAt(ci);
			BlitData bd = fontData.get(cc);
			if (bd != null) {
				int sWidth = bd.sourceWidth;
				int sHeight = bd.sourceHeight;
				int xoff = bd.xoffset;
				int yoff = bd.yoffset;
				int adv = bd.xadvance;
				
				// check if we need auto-fit scaling
				if (screenFitRatioInWidth > 0) {
					// Example: an xadvance of 20, with a width ratio of 1.5 (a 1281-pixel-wide
					// screen) and fontSize 0.5, becomes round(20 * 1.5 * 0.5) = 15 pixels.
					sWidth  = Math.round(sWidth * screenFitRatioInWidth * fontSize);
					xoff    = Math.round(xoff   * screenFitRatioInWidth * fontSize);
					adv     = Math.round(adv    * screenFitRatioInWidth * fontSize);
				}
				
				if (screenFitRatioInHeight > 0) {
					sHeight = Math.round(sHeight * screenFitRatioInHeight * fontSize);
					yoff    = Math.round(yoff    * screenFitRatioInHeight * fontSize);
				}
				
				// The source rectangle keeps the glyph's unscaled size and the destination uses
				// the scaled size, so the blit stretches the glyph.
				fb.blit(texFont, bd.srcX, bd.srcY, 
						curDispX + xoff, curDispY + yoff, 
						bd.sourceWidth, bd.sourceHeight, 
						sWidth, sHeight, 
						alpha, transparency_add_mode, color);
				
				curDispX += adv;
				// deltaY moves each following glyph down by a fixed step, which slants the line
				// when it is not 0.
				curDispY += deltaY;
			}
			else {
				// A missing glyph is logged on every draw and skipped without moving the pen.
				Log.e("SAnimLabel", "Character missing: " + cc, new IllegalArgumentException());
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha( alpha );
		this.alpha = alpha;
	}
	
	@Override
	public void setScale(float f) {
		this.fontSize = f;
	}
	
	private void updateAlignmentOffset() {
		if (alignment == ALIGN_MIDDLE) {
			int textWidth = measureTextWidth();
			// Example: a width of 101 gives -Math.round(50.5) = -51, so the text starts 51 pixels
			// left of its anchor.
			offsetXToAlignment = - Math.round(textWidth * 0.5f);
		}
		else if (alignment == ALIGN_RIGHT) {
			int textWidth = measureTextWidth();
			offsetXToAlignment = - textWidth;
		}
		else {
			offsetXToAlignment = 0;
		}
	}
	
	/**
	 * Adds up the advances, but the last character counts with its sourceWidth so trailing spacing
	 * is not measured. Characters with no glyph are skipped, and if the last character has no
	 * glyph, the advance of the glyph before it stays in the sum. Only the screen width ratio is
	 * applied to the total.
	 */
	private int measureTextWidth() {
		int w = 0;
		for (int ci = 0; ci < text.length(); ++ci) {
			Character cc = text.charAt(ci);
			BlitData bd = fontData.get(cc);
			if (bd == null) continue;
			w += bd.xadvance;
			if (ci == text.length()-1) {
				w -= bd.xadvance;
				w += bd.sourceWidth;
			}
		}
		if (screenFitRatioInWidth > 0) {
			return Math.round(w * screenFitRatioInWidth);
		}
		return w;
	}
}
