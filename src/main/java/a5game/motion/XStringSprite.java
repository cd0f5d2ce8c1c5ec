/*
 * Sprite that renders a block of styled text. The constructor builds an XFont of the given size
 * and a StyledText wrapped to textWidth, setContents updates both the stored string and the
 * StyledText, and draw calls drawLine at (0, 0) after the inherited sprite drawing.
 */
package a5game.motion;

import a5game.common.XFont;
import a5game.common.styledtext.StyledText;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XStringSprite extends XSprite {
	public String getContents() {
		return Contents;
	}

	/**
	 * set string sprite's contents
	 */
	public void setContents(String contents) {
		this.Contents = contents;
		// The string field and the StyledText are kept in step, so getContents matches what is
		// drawn.
		s_text.setContent(contents);
	}

	String Contents;
	int fontSize;
	XFont xfont;
	StyledText s_text;

	public XStringSprite(String str, int width, int fontSize, int textWidth) {
		this.Contents = str;
		this.fontSize = fontSize;
		xfont = new XFont(fontSize);
		s_text = new StyledText(Contents, textWidth, xfont, null);
	}

	public void cycle() {
		super.cycle();
	}

	public void visit(Canvas canvas, Paint p) {
		super.visit(canvas, p);
	}

	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// This class never sets a texture, so the inherited draw paints nothing and only the text
		// appears.
		s_text.drawLine(canvas, 0, 0);
	}

}
