package a5game.motion;

import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Rectangle filled with one colour. The node alpha replaces the colour's alpha.
 */
public class XColorRect extends XNode {
	private int argb;

	public XColorRect(int x, int y, int w, int h, int argb) {
		init();
		setPos(x, y);
		setContentSize(w, h);
		this.argb = argb;
	}

	public void cycle() {
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		XTool.fillRect(canvas, 0, 0, width, height, argb, alpha);
	}
}
