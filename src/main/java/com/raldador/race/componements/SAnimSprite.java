/*
 * Draws one rectangle of a texture, stretched to a destination size scaled from the 854x480
 * reference layout to the real screen. The source position is chosen in this order: the current
 * frame of a frame animation, then an alternate position while showAlt is set, then the base
 * position. update advances the frame animation and stores the current scale axis. setDisplayFrame
 * then applies clipping, screen scaling and animation scaling before the blit. Several setters
 * rebuild destWidth and destHeight from the source size, so the source size and fit ratios must
 * stay consistent.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.Rect;
import com.raldador.race.data.UI;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class SAnimSprite extends SAnimComponent {

	private Texture tex;
	private int srcX, srcY;
	private int sourceWidth, sourceHeight;
	private int destWidth, destHeight;
	
	// auto-fit-to-screen stuff
	private float screenFitRatioInWidth = -1.0f;
	private float screenFitRatioInHeight = -1.0f;
	
	/**
	 * Starts at -1 and is refreshed from the animation scale axis on every update that does not
	 * end a clamped frame animation.
	 */
	private int axis = -1;
	
	// coordinate in texture to do alternate display
	private int srcXAlt = -1;
	private int srcYAlt = -1;
	private boolean showAlt;
	
	// frame anim stuff
	private ArrayList<Rect> frameAnimSrcRects = null;
	/**
	 * A negative tick means the frame animation is not advancing. A negative current frame means
	 * draw does not use frames.
	 */
	private float frameAnimTick = -1.0f;
	private int frameAnimCurFrame = -1;
	private float frameAnimInterval;
	private int frameAnimWrapMode;
	
	// clip stuff
	private float clipPercentageH = -1.0f;
	
	public SAnimSprite(int srcx, int srcy, int srcw, int srch, int x, int y, Texture texture) {
		this(srcx, srcy, srcw, srch, x, y, srcw, srch, texture);
	}
	
	public SAnimSprite(String fontName, String materialName) {
		this( BlitDataCache.get(fontName), TextureManager.getInstance().getTexture(materialName) );
	}
	
	public SAnimSprite(int type, Texture texture) {
		this( UI.getBlit(type), texture );
	}
	
	public SAnimSprite(BlitData data, Texture texture) {
		this(data.srcX, data.srcY, data.sourceWidth, data.sourceHeight, data.destX, data.destY, texture);
		// The alternate position is set only when the blit data flags it; otherwise srcXAlt and
		// srcYAlt stay -1 and showAlt has no effect.
		if (data.hasAlt) {
			setAltSourceLayout(data.srcXAlt, data.srcYAlt);
		}
	}
	
	public SAnimSprite(int srcx, int srcy, int srcw, int srch, 
			int x, int y, int deskw, int deskh, 
			Texture texture) {
		super(x, y);
		
		this.srcX = srcx;
		this.srcY = srcy;
		
		this.sourceWidth = srcw;
		this.sourceHeight = srch;
		
		// These destination sizes are replaced straight away by enableAutoFitToScreen below, which
		// derives them from the source size.
		this.destWidth = deskw; 
		this.destHeight = deskh;
		
		this.tex = texture;
		
		// default is auto-fit to screen
		this.enableAutoFitToScreen(true, 
				Utils.getScreenWidth() / 854.0f, Utils.getScreenHeight() / 480.0f);
	}
	
	public void setTexture(Texture texture) {
		this.tex = texture;
	}
	
	public void setBlitData(BlitData data) {
		this.srcX = data.srcX;
		this.srcY = data.srcY;
		this.sourceWidth = data.sourceWidth;
		this.sourceHeight = data.sourceHeight;
		// These values are also replaced by the enableAutoFitToScreen call that follows.
		this.destWidth = data.sourceWidth;
		this.destHeight = data.sourceHeight;
		this.enableAutoFitToScreen(true, 
				Utils.getScreenWidth() / 854.0f, Utils.getScreenHeight() / 480.0f);
	}
	
	public void reset(BlitData data, Texture texture) {
		this.setTexture(texture);
		this.setBlitData(data);
	}
	
	public void setSourceLayout(int srcx, int srcy, int srcw, int srch) {
		this.srcX = srcx;
		this.srcY = srcy;
		this.sourceWidth = srcw;
		this.sourceHeight = srch;
		
		// Example: srcw 100 on a 1280-wide screen gives a ratio of about 1.499, so destWidth
		// becomes 150.
		destWidth = screenFitRatioInWidth > 0 ? Math.round(srcw * screenFitRatioInWidth) : srcw;
		destHeight = screenFitRatioInHeight > 0 ? Math.round(srch * screenFitRatioInHeight) : srch;
	}
	
	/**
	 * A negative value turns clipping off. Example: 0.25 on a 200-wide source draws the left 50
	 * source pixels into a quarter of the destination width.
	 */
	public void setClipPercentageH(float clip) {
		this.clipPercentageH = clip;
	}
	
	// alternate source coordinates, drawn while showAlt is set
	public void setAltSourceLayout(int srcx, int srcy) {
		srcXAlt = srcx;
		srcYAlt = srcy;
	}
	
	public void showHideAltImage(boolean show) {
		showAlt = show;
	}
	
	public void clearFrameAnimation() {
		frameAnimSrcRects = null;
		this.stopFrameAnimation();
	}
	
	public void addFrameAnimationSourceLayout(int srcx, int srcy) {
		if (frameAnimSrcRects == null) {
			frameAnimSrcRects = new ArrayList<Rect>();
		}
		// Each frame takes the current source width and height, so set the source size before
		// adding frames.
		Rect frame = new Rect(srcx, srcy, sourceWidth, sourceHeight);
		frameAnimSrcRects.add(frame);
	}
	
	/**
	 * At least one frame must have been added first, because update takes the modulo of the list
	 * size and indexes into the list.
	 */
	public void playFrameAnimation(float interval, int wrapMode) {
		frameAnimInterval = interval;
		frameAnimWrapMode = wrapMode;
		frameAnimTick = 0.0f;
		frameAnimCurFrame = 0;
	}
	
	public void stopFrameAnimation() {
		frameAnimTick = -1.0f;
		frameAnimCurFrame = -1;
	}
	
	public void enableAutoFitToScreen(boolean ena, float wratio, float hratio) {
		if (ena) {
			screenFitRatioInWidth = wratio;
			screenFitRatioInHeight = hratio;
			
			destWidth = Math.round(sourceWidth * wratio);
			destHeight = Math.round(sourceHeight * hratio);
		}
		else {
			screenFitRatioInWidth = -1.0f;
			screenFitRatioInHeight = -1.0f;
			
			destWidth = sourceWidth;
			destHeight = sourceHeight;
		}
	}
	
	public int getSrcWidth() {
		return this.sourceWidth;
	}
	
	public int getSrcHeight() {
		return this.sourceHeight;
	}
	
	@Override
	public boolean update(float dt) {
		if (!visible) return false;
		
		boolean ended = super.update(dt);
		
		// do the frame animation
		boolean frameAnimEnded = false;
		// While the frame animation is advancing, update returns true on every call.
		if (frameAnimTick >= 0.0f) {
			ended = true;
			
			frameAnimTick += dt;
			if (frameAnimTick >= frameAnimInterval) {
				// trigger a frame change
				frameAnimTick = 0.0f;
				++frameAnimCurFrame;
				// 512: cycle mode
				if (frameAnimWrapMode == 512) {
					// Example: with 4 frames, cycle mode steps 0, 1, 2, 3, 0. Any other mode
					// clamps: stepping past the last frame keeps the last index and marks the
					// animation ended.
					frameAnimCurFrame %= frameAnimSrcRects.size();
				}
				else { // clamp mode
					if (frameAnimCurFrame >= frameAnimSrcRects.size()) {
						frameAnimEnded = true;
					}
					frameAnimCurFrame = Utils.clamp(0, frameAnimSrcRects.size()-1, frameAnimCurFrame);
				}
			}
		}
		
		if (frameAnimEnded) {
			// stop ticking but hold the last frame
			frameAnimTick = -1.0f;
		}
		else {
			// The axis is not refreshed on the tick where a clamped animation finishes.
			axis = super.getAnimScaleAxis();
		}
		
		return ended;
	}
	
	@Override
	public void draw(FrameBuffer fb) {
		if (!visible) return;
		
		int curSrcX;
		int curSrcY;
		// determine what to draw
		if (frameAnimCurFrame >= 0) {
			Rect sr = frameAnimSrcRects.get(frameAnimCurFrame);
			curSrcX = sr.x;
			curSrcY = sr.y;
		}
		else if (showAlt && (srcXAlt >= 0 && srcYAlt >= 0)) {
			curSrcX = srcXAlt;
			curSrcY = srcYAlt;
		}
		else {
			curSrcX = srcX;
			curSrcY = srcY;
		}
		setDisplayFrame(fb, curSrcX, curSrcY);
	}
	
	protected void setDisplayFrame(FrameBuffer fb, int fsrcx, int fsrcy) 
	{
		// check whether do clip
		int curSrcWidth = sourceWidth;
		int curSrcHeight = sourceHeight;
		if (clipPercentageH >= 0.0f) {
			curSrcWidth = Math.round(sourceWidth * clipPercentageH);
		}
		
		int scaledXPos = this.getWorldPosX();
		int scaledYPos = this.getWorldPosY();
		
		if (screenFitRatioInWidth > 0)  {
			scaledXPos = Math.round(scaledXPos * screenFitRatioInWidth);
		}
		if (screenFitRatioInHeight > 0) {
			scaledYPos = Math.round(scaledYPos * screenFitRatioInHeight);
		}
		
		int curDestWidth = destWidth;
		int curDestHeight = destHeight;
		// The destination width is clipped by the same fraction as the source width, so the
		// visible part keeps its proportions.
		if (clipPercentageH >= 0.0f) {
			curDestWidth = Math.round(curDestWidth * clipPercentageH);
		}
		
		// adjust destination size and position
		Rect finBounds = Utils.resizeRect(scaledXPos, scaledYPos, 
				curDestWidth, curDestHeight, 
				scalex * super.getAnimScaleX(),
				axis);
		Rect finBoundsY = Utils.resizeRect(scaledXPos, scaledYPos, 
				curDestWidth, curDestHeight, 
				scaley * super.getAnimScaleY(),
				axis);
		
		// x and width come from the resize with the horizontal scale, and y and height come from
		// the one with the vertical scale, so each axis is scaled separately around the same axis
		// setting.
		int fx = finBounds.x;
		int fw = finBounds.width;
		
		int fy = finBoundsY.y;
		int fh = finBoundsY.height;
		
		fb.blit(tex, fsrcx, fsrcy, fx, fy, curSrcWidth, curSrcHeight, 
				fw, fh, this.alpha, 
				transparency_add_mode, this.color);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
}
