package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.regex.Pattern;

/**
 * Font of StyledText: draws from the top of the line, with an optional background.
 */
public class XFont1 extends XFont {

	public XFont1(int size) {
		super(size);
	}

	/**
	 * Splits s at sep and keeps empty fields: ",ff000000" gives ["", "ff000000"].
	 */
	public static String[] getStringArray(String s, char sep) {
		return s == null ? null : s.split(Pattern.quote(String.valueOf(sep)), -1);
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}

	/**
	 * backColor 0 draws no background; fontType 1 is bold, any other value plain.
	 */
	public void drawString(Canvas canvas, String s, float x, float yTop, int fontColor, int backColor, byte fontType) {
		if (backColor != 0)
			XTool.fillRect(canvas, x, yTop, stringWidth(s), getHeight(), backColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(fontColor);
		paint.setFakeBoldText(fontType == 1);
		canvas.drawText(s, x, yTop - paint.getFontMetrics().ascent, paint);
	}
}
