/*
 * Draws a multi-line text label with an XFont, optionally wrapped to a maximum width, in plain,
 * outlined or shadowed style. setString splits on newlines and measures the lines, setMaxWidth
 * re-splits lines wider than the limit, and setLayout turns the line count into a vertical offset
 * offY that draw adds to each line's y. The label can also count its numeric text up to a target,
 * either over a number of cycle calls or over a time span, rewriting the string at each step.
 */
package a5game.motion;

import a5game.common.XFont;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

public class XLabel extends XSprite {
	public final static byte LAYOUT_CENTER = 0;
	public final static byte LAYOUT_TOP = 1;
	public final static byte LAYOUT_BOTTOM = 2;

	public final static byte STROKE_MODE_NO_STROKE = 0;
	public final static byte STROKE_MODE_ALL_STROKE = 1;
	public final static byte STROKE_MODE_SHADE = 2;

	protected byte strokeMode = STROKE_MODE_NO_STROKE;
	protected int anchor;

	String string;
	int lineWidth;
	protected int lineHeight;
	int maxWidth;
	protected String[] lineStrings;
	protected int lineSpace;
	protected int offY;

	public byte layout = LAYOUT_CENTER;
	protected int color = 0xffffffff;
	protected int strokeColor = 0xff000000;

	protected XFont font;

	public XLabel(String string_, int size, int anchor_) {
		super();
		this.font = new XFont(size);
		this.anchor = anchor_;
		setString(string_);
		setLayout(layout);
	}

	public XLabel(String string, int size) {
		// 左上对齐 (LEFT | TOP)
		this(string, size, 20);
	}

	public void setString(String str) {
		this.string = str;
		lineStrings = str.split("\n");
		lineWidth = 0;
		for (int i = 0; i < lineStrings.length; i++) {
			if (font.stringWidth(lineStrings[i]) > lineWidth) {
				lineWidth = font.stringWidth(lineStrings[i]);
			}
		}
		// One height, measured on the whole string, is used for every line.
		lineHeight = font.stringHeight(str);

		// A maxWidth set earlier is applied again so new text is wrapped too; setMaxWidth ends by
		// calling setLayout itself.
		if (maxWidth <= 0) {
			setLayout(layout);
		} else {
			setMaxWidth(maxWidth);
		}
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
		setLayout(layout);
	}

	public void setMaxWidth(int maxWidth_) {
		this.maxWidth = maxWidth_;
		// Wrapping happens only when the widest line exceeds the limit; lines are rebuilt from the
		// current lineStrings and lineWidth is then reported as maxWidth.
		if (maxWidth < lineWidth) {
			lineWidth = maxWidth;
			Vector v = new Vector();
			String temp;
			int k;
			for (int i = 0; i < lineStrings.length; i++) {
				temp = lineStrings[i];
				if (font.stringWidth(temp) > maxWidth) {
					while (temp.length() > 0) {
						k = 0;
						// Greedy fit: k grows while the first k+1 characters measure strictly
						// narrower than maxWidth, so each piece stays under the limit.
						while (k + 1 <= temp.length()
								&& font.stringWidth(temp.substring(0, k + 1)) < maxWidth) {
							k++;
						}
						// 每行至少取一个字符，避免死循环
						if (k == 0) {
							k = 1;
						}
						v.addElement(temp.substring(0, k));

						if (k < temp.length()) {
							temp = temp.substring(k, temp.length());
						} else {
							temp = "";
							break;
						}
					}
				} else {
					v.addElement(temp);
				}
			}

			lineStrings = new String[v.size()];
			for (int i = 0; i < v.size(); i++)
				lineStrings[i] = (String) v.elementAt(i);
		}
		setLayout(layout);
	}

	/**
	 * offY is the y of the first line. Example with 3 lines, lineHeight 20 and lineSpace 4: TOP
	 * gives 0, CENTER gives -(2/2*24) = -24 so the middle line sits at 0, BOTTOM gives -68+20 =
	 * -48 so the last line sits at 0.
	 */
	public void setLayout(byte layout) {
		this.layout = layout;
		if (layout == LAYOUT_TOP) {
			offY = 0;
		} else if (layout == LAYOUT_CENTER) {
			offY = ((int) (-(getLineNum() - 1) * 1f / 2 * (lineHeight + lineSpace)));
		} else if (layout == LAYOUT_BOTTOM) {
			offY = -getHeight() + lineHeight;
		}
	}

	public void setColor(int c) {
		this.color = c;
	}

	public void setStrokeColor(int c) {
		this.strokeColor = c;
	}

	public void setStrokeMode(byte strokeMode) {
		this.strokeMode = strokeMode;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getLineNum() {
		return (lineStrings != null) ? lineStrings.length : 0;
	}

	public int getWidth() {
		return lineWidth;
	}

	/**
	 * n lines plus n-1 gaps between them; 0 when there are no lines.
	 */
	public int getHeight() {
		return lineHeight * getLineNum()
				+ ((getLineNum() > 0) ? ((getLineNum() - 1) * lineSpace) : 0);
	}

	/**
	 * Line i is drawn at offY + i*(lineHeight+lineSpace), with alpha scaled from 0..1 to 0..255.
	 */
	public void draw(Canvas canvas, Paint p) {
		for (int i = 0; i < lineStrings.length; i++) {
			// The shade copy is drawn before the text, shifted 1 px right and down, in strokeColor.
			if (strokeMode == STROKE_MODE_SHADE)
				font.drawString(canvas, lineStrings[i], 1, offY + 1 + (lineHeight + lineSpace)
						* i, Integer.MAX_VALUE, strokeColor,
						(int) (alpha * 255), anchor);

			if (strokeMode == STROKE_MODE_NO_STROKE
					|| strokeMode == STROKE_MODE_SHADE)
				font.drawString(canvas, lineStrings[i], 0, offY + (lineHeight + lineSpace)
						* i, Integer.MAX_VALUE, color, (int) (alpha * 255),
						anchor);

			if (strokeMode == STROKE_MODE_ALL_STROKE)
				font.drawStrokeString(canvas, lineStrings[i], 0, offY + (lineHeight + lineSpace)
						* i, Integer.MAX_VALUE, 2, (int) (alpha * 255), color,
						strokeColor, anchor);
		}

	}

	public String getString() {
		return string;
	}

	// Scroll
	private final int scrollModeTime = 1;
	private final int scrollModeCount = 2;
	private int scrollMode = scrollModeTime;
	private int scrollTo = 0, scrollMaxCount = 0, scrollCurCount = 0;
	private boolean scrollState = false;
	private int scrollFrom = 0;
	private long scrollDur = 0;
	private long scrollStartTime = 0;

	/**
	 * The start value is parsed from the current text, and the step count is clamped to the
	 * distance so each step advances by at least one.
	 */
	public void startScrollByCount(int _scrollTo, int _scrollMaxCount) {
		scrollTo = _scrollTo;
		scrollFrom = getNum();

		scrollState = true;
		scrollMode = scrollModeCount;
		scrollMaxCount = _scrollMaxCount;
		scrollCurCount = 0;

		if (scrollTo - scrollFrom < scrollMaxCount) {
			scrollMaxCount = scrollTo - scrollFrom;
		}
	}

	/**
	 * Progress is measured in wall-clock milliseconds from this call, not in cycle calls.
	 */
	public void startScrollByTime(int _scrollTo, long _scrollDur) {
		scrollTo = _scrollTo;
		scrollFrom = getNum();

		scrollState = true;
		scrollMode = scrollModeTime;
		scrollDur = _scrollDur;
		scrollStartTime = System.currentTimeMillis();
	}

	public void cycle() {
		if (scrollState) {
			if (scrollMode == scrollModeCount) {
				if (scrollTo > getNum()) {
					scrollCurCount++;

					Log.v("scrollCurCount", String.valueOf(scrollCurCount));
					if (scrollCurCount > scrollMaxCount) {
						scrollCurCount = scrollMaxCount;
					}
					int curNum = (int) ((scrollCurCount / (float) scrollMaxCount)
							* (scrollTo - scrollFrom) + scrollFrom);

					setString(String.valueOf(curNum));
				} else {
					scrollState = false;
				}
			} else if (scrollMode == scrollModeTime) {
				if (scrollTo > getNum()) {
					// Example: from 0 to 100 over 2000 ms, a cycle 500 ms in shows 25; elapsed
					// time is capped at scrollDur so the last value is exactly scrollTo, and the
					// following cycle ends the scroll.
					long curDur = System.currentTimeMillis() - scrollStartTime;
					if (curDur > scrollDur) {
						curDur = scrollDur;
					}
					int curNum = (int) ((curDur / (float) scrollDur)
							* (scrollTo - scrollFrom) + scrollFrom);

					setString(String.valueOf(curNum));
				} else {
					scrollState = false;
				}
			}
		}
	}

	/**
	 * Reads the shown text as an integer, giving 0 when it does not parse.
	 */
	protected int getNum() {
		int i = 0;
		try {
			i = Integer.parseInt(string);
		} catch (Exception e) {
		}
		return i;
	}

}
