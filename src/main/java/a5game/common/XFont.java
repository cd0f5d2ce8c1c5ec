package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.regex.Pattern;

/**
 * Text drawn with a Paint of the default typeface. Anchors follow J2ME Graphics: HCENTER 1,
 * VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64. StyledText draws with it from the top
 * of the line, with an optional background.
 */
public class XFont {
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int TOP = 16;
	private static final int BOTTOM = 32;

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XFont(int size) {
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	/**
	 * Height of one line, whatever the string.
	 */
	public int stringHeight(String s) {
		return getHeight();
	}

	public int getHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * maxWidth is not applied. alpha (0..255) replaces the colour's alpha.
	 */
	public void drawString(Canvas canvas, String s, int x, int y, int maxWidth, int argb, int alpha, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		draw(canvas, s, x, y, argb, alpha, anchor);
	}

	public void drawString(Canvas canvas, String s, int x, int y, int argb, int anchor) {
		drawString(canvas, s, x, y, Integer.MAX_VALUE, argb, argb >>> 24, anchor);
	}

	/**
	 * Outline of strokeWidth in strokeArgb, then the fill in argb.
	 */
	public void drawStrokeString(Canvas canvas, String s, int x, int y, int maxWidth, int strokeWidth, int alpha, int argb, int strokeArgb,
			int anchor) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		draw(canvas, s, x, y, strokeArgb, alpha, anchor);
		drawString(canvas, s, x, y, maxWidth, argb, alpha, anchor);
	}

	private void draw(Canvas canvas, String s, int x, int y, int argb, int alpha, int anchor) {
		paint.setColor(argb);
		paint.setAlpha(alpha);
		paint.setTextAlign((anchor & HCENTER) != 0 ? Paint.Align.CENTER : (anchor & RIGHT) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = y;
		if ((anchor & TOP) != 0)
			baseline -= fm.ascent;
		else if ((anchor & BOTTOM) != 0)
			baseline -= fm.descent;
		else if ((anchor & VCENTER) != 0)
			baseline -= (fm.ascent + fm.descent) / 2;
		canvas.drawText(s, x, baseline, paint);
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
