/*
 * Draws a bitmap, either whole or as one tile of a grid, as a scene-graph node. setTexture sizes
 * the node from the bitmap and the world scale, then calls setTile, which chooses textureRect as
 * the source region. setTile and the anchor setters rebuild anchorPointRect, the destination
 * rectangle shifted so the anchor fraction of the region sits at the node origin. draw wraps the
 * inherited draw in a canvas save/restore and blits textureRect into anchorPointRect. The
 * world-scale setters multiply down from the parent and recurse into the children.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 
 * @Description 游戏精灵
 * 
 */
public class XSprite extends XNode {
	// 图片资源
	private Bitmap texture;
	public RectF anchorPointRect;// 锚点矩形
	public Rect textureRect;
	/**
	 * Any negative id means the whole bitmap is the source region, as setTile shows.
	 */
	private int tileID_ = -1;
	private int tileWidth_;// 瓦片宽
	public int cycleCount = 0;

	public XSprite() {
		super();
		init();
	}

	public void init() {
		super.init();
		alpha = 1f;
	}

	/**
	 * If the cache lookup yields null, the sprite has no texture and draw paints nothing.
	 */
	public XSprite(String bitmapName) {
		this(XTextureCache.getInstance().getBitmap(bitmapName));
	}

	public XSprite(Bitmap bitmap) {
		super();
		init();
		this.setTexture(bitmap);
	}

	public void cycle() {
	}

	private int tileHeight_;// 瓦片高

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The inherited draw sits inside this check, so without a texture even the base node draws
		// nothing.
		if (texture != null) {
			// Pairing save with restore keeps any canvas changes made by super.draw from leaking
			// into later drawing.
			canvas.save();
			super.draw(canvas, paint);
			XTool.drawImage(canvas, texture, textureRect, anchorPointRect, alpha);
			canvas.restore();
		}
	}

	public void setMirror(boolean mirror) {
		// Only the sign changes and the magnitude is kept: scaleX 2 becomes -2 with true and 2
		// with false, and calling it twice with true stays mirrored.
		setScaleX(mirror ? -Math.abs(scaleX) : Math.abs(scaleX));
	}

	/******************************************************** get ************************************************************/
	/**
	 * Gets the texture.
	 * 
	 * @return the texture
	 */
	public Bitmap getTexture() {
		return texture;
	}

	/**
	 * Sets the texture.
	 * 
	 * @param bitmap
	 *            the new texture
	 */
	public void setTexture(Bitmap bitmap) {
		this.texture = bitmap;
		if (texture != null) {
			// The size is the full bitmap times the world scale, not the tile size; for example,
			// 256 px wide at toWorldScaleX 0.5 gives width 128.
			width = (int) (texture.getWidth() * toWorldScaleX);
			height = (int) (texture.getHeight() * toWorldScaleY);
		} else {
			height = 0;
			width = 0;
		}
		// Re-applies the stored tile settings so textureRect and anchorPointRect match the new
		// bitmap.
		setTile(tileID_, tileWidth_, tileHeight_);
	}

	public void setTile(int tileID, int tileWidh, int tileHeight) {
		this.tileID_ = tileID;
		this.tileWidth_ = tileWidh;
		this.tileHeight_ = tileHeight;
		if (texture != null) {
			if (tileID_ < 0)
				textureRect = new Rect(0, 0, texture.getWidth(), texture.getHeight());
			else {
				if (tileWidth_ > 0 && tileHeight_ > 0) {
					// Tiles per row uses integer division: with a 100 px wide bitmap and 32x32
					// tiles, countX is 3, and tile 4 gives x = (4 % 3) * 32 = 32 and y = (4 / 3) *
					// 32 = 32, so the rect is (32, 32, 64, 64).
					int countX = (texture.getWidth() / tileWidh);
					// When the bitmap is narrower than one tile, the method returns here and
					// leaves textureRect and anchorPointRect as they were.
					if (countX <= 0)
						return;
					int x = (tileID_ % countX) * tileWidth_;
					int y = (tileID_ / countX) * tileHeight_;
					textureRect = new Rect(x, y, x + tileWidth_, y + tileHeight_);
				} else {
					// A non-negative id with a non-positive tile size gives an empty source region
					// and a zero-size anchorPointRect.
					textureRect = new Rect(0, 0, 0, 0);
				}
			}
		}
		setUpAnchorPointRect();
	}

	public int getTileID() {
		return tileID_;
	}

	public int getTileWidth() {
		return tileWidth_;
	}

	public int getTileHeight() {
		return tileHeight_;
	}

	/**
	 * 纹理资源获取宽高
	 * 
	 * @return
	 */
	public int getTextureWidth() {
		return (texture != null ? texture.getWidth() : 0);
	}

	public int getTextureHeight() {
		return (texture != null ? texture.getHeight() : 0);
	}

	/**
	 * World scale is the parent's world scale times this node's own scaleX, or just scaleX at the
	 * root. Width is then recomputed from the bitmap, every child recurses so the subtree follows,
	 * and both dirty flags are raised.
	 */
	public void setToWorldScaleX() {
		if (parent != null)
			toWorldScaleX = parent.toWorldScaleX * scaleX;
		else
			toWorldScaleX = scaleX;
		if (texture != null) {
			width = (int) (texture.getWidth() * toWorldScaleX);
		} else {
			width = 0;
		}
		for (XNode child : children) {
			child.setToWorldScaleX();
		}
		isInverseDirty = true;
		isTransformDirty = true;
	}

	/**
	 * Mirrors setToWorldScaleX for the vertical axis and height.
	 */
	public void setToWorldScaleY() {
		if (parent != null)
			toWorldScaleY = parent.toWorldScaleY * scaleY;
		else
			toWorldScaleY = scaleY;
		if (texture != null) {
			height = (int) (texture.getHeight() * toWorldScaleY);
		} else {
			height = 0;
		}
		for (XNode child : children) {
			child.setToWorldScaleY();
		}
		isInverseDirty = true;
		isTransformDirty = true;
	}

	@Override
	public void setAnchorPoint(float x, float y) {
		// Sets both axes through super so the rectangle is rebuilt once, not twice through the
		// overridden single-axis setters.
		super.setAnchorPointX(x);
		super.setAnchorPointY(y);
		setUpAnchorPointRect();
	}

	@Override
	public void setAnchorPointX(float x) {
		super.setAnchorPointX(x);
		setUpAnchorPointRect();
	}

	@Override
	public void setAnchorPointY(float y) {
		super.setAnchorPointY(y);
		setUpAnchorPointRect();
	}

	/**
	 * 计算锚点
	 */
	private void setUpAnchorPointRect() {
		if (texture != null) {
			// The anchor fractions scale the source region's size. For a 64x32 region with anchor
			// (0.5, 1) the rect is (-32, -32, 32, 0), which puts the bottom centre at the origin.
			float AnchorPointX = anchorPointX * Math.abs(textureRect.right - textureRect.left);
			float AnchorPointY = anchorPointY * Math.abs(textureRect.bottom - textureRect.top);
			float right = -AnchorPointX + Math.abs(textureRect.right - textureRect.left);
			float bottom = -AnchorPointY + Math.abs(textureRect.bottom - textureRect.top);
			anchorPointRect = new RectF(-AnchorPointX, -AnchorPointY, right, bottom);
		}
	}
}
