// Headless stand-in for the jPCT renderer class FrameBuffer.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

/**
 * The screen as an ARGB_8888 Bitmap of the given size. Only blits (the 2D overlay) are drawn into
 * it; the 3D scene is not.
 */
public class FrameBuffer {
	private final Bitmap bitmap;
	private final Canvas canvas;

	public FrameBuffer(GL10 gl, int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/** The screen as drawn so far. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void clear(RGBColor color) {
		bitmap.eraseColor(Color.rgb(color.r, color.g, color.b));
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive) {
		blit(src, srcX, srcY, destX, destY, sourceWidth, sourceHeight, destWidth, destHeight, transValue, additive, null);
	}

	/**
	 * Draws the source rectangle of src scaled into the destination rectangle. transValue -1 is
	 * opaque, otherwise alpha = transValue·Config.glTransparencyMul + Config.glTransparencyOffset
	 * (255 is about opaque, 0 almost invisible). additive adds the colours to the screen's.
	 * addColor, if given, multiplies the texture's red, green and blue (white leaves them as they
	 * are); its alpha is not used.
	 */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive, RGBColor addColor) {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (transValue >= 0) {
			float alpha = transValue * Config.glTransparencyMul + Config.glTransparencyOffset;
			paint.setAlpha(Math.round(Math.max(0, Math.min(1, alpha)) * 255));
		}
		if (additive) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		}
		if (addColor != null) {
			paint.setColorFilter(new LightingColorFilter(Color.rgb(addColor.r, addColor.g, addColor.b), 0));
		}
		canvas.drawBitmap(src.getBitmap(), new Rect(srcX, srcY, srcX + sourceWidth, srcY + sourceHeight),
				new Rect(destX, destY, destX + destWidth, destY + destHeight), paint);
	}

	/** The Bitmap is the screen: nothing to show. */
	public void display() {
	}

	/** Nothing to release but the Bitmap, which the garbage collector takes. */
	public void dispose() {
	}
}
