/*
 * Minimal XMotionNode that keeps position, scale and rotation in fields and draws one cached
 * bitmap with them. Alpha and visibility are not stored: their setters do nothing, getAlpha
 * returns 0 and getVisible returns false.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XTestMotionNode implements XMotionNode {

	private float posX_;
	private float posY_;
	/**
	 * Scale starts at 1, so the image draws at its natural size until it is set.
	 */
	private float scaleX_ = 1f;
	private float scaleY_ = 1f;
	private float rotation_;
	
	public void setPosX(float posX) {
		this.posX_ = posX;
	}

	public float getPosX() {
		return posX_;
	}

	public void setPosY(float posY) {
		this.posY_ = posY;
	}

	public float getPosY() {
		return posY_;
	}

	public void setAlpha(float alpha) {
	}

	public float getAlpha() {
		return 0;
	}

	public void setScaleX(float scaleX) {
		this.scaleX_ = scaleX;
	}

	public float getScaleX() {
		return this.scaleX_;
	}

	public void setScaleY(float scaleY) {
		this.scaleY_ = scaleY;
	}

	public float getScaleY() {
		return this.scaleY_;
	}

	public void setRotation(float rotation) {
		this.rotation_ = rotation;
	}

	public float getRotation() {
		return this.rotation_;
	}

	public void draw(Canvas canvas, Paint p) {
		if(img != null){
			// Position, scale and rotation pass straight to XTool.drawImage. The bitmap is looked
			// up once in the constructor, so a null lookup means draw never paints.
			XTool.drawImage(canvas, img, this.posX_, this.posY_, this.scaleX_, this.scaleY_, this.rotation_, false);
		}
	}
	
	public Bitmap img;//test

	public XTestMotionNode() {
		img = XTextureCache.getInstance().getBitmap("icon0008.png");//test
	}
	
	public boolean getVisible() {
		return false;
	}

	public void setVisible(boolean yes) {
	}
	
}
