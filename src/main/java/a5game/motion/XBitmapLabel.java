/*
 * Sprite that shows a BitmapNumber, forwarding number, layout, gap and size calls to it, and can
 * count the shown number up to a target over a number of cycle calls.
 */
package a5game.motion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class XBitmapLabel extends XSprite {
	private BitmapNumber bitmapNumber_;

	public XBitmapLabel(int num, Bitmap img) {
		this(new BitmapNumber(num, img));
	}

	public XBitmapLabel(BitmapNumber number) {
		super();
		bitmapNumber_ = number;
	}
	
	public void draw(Canvas canvas, Paint p) {
		if (getVisible()) {
			super.draw(canvas, p);
			if (bitmapNumber_ != null)
				bitmapNumber_.draw(canvas, p);
		}
	}

	public void setLayout(Byte align) {
		this.bitmapNumber_.setLayout(align);
	}

	public int getNum() {
		return bitmapNumber_.getNum();
	}

	public void setNum(int num) {
		this.bitmapNumber_.setNum(num);
	}

	public void setMinDigitNum(int min) {
		this.bitmapNumber_.setMinDigitNum(min);
	}

	public void setGap(int unitGap) {
		this.bitmapNumber_.setGap(unitGap);
	}

	public void setStartIndex(int startIndex) {
		this.bitmapNumber_.setStartIndex(startIndex);
	}

	public int getWidth() {
		return (bitmapNumber_ != null) ? bitmapNumber_.getWidth() : 0;
	}

	public int getHeight() {
		return (bitmapNumber_ != null) ? bitmapNumber_.getHeight() : 0;
	}

	// Scroll
	private int scrollTo = 0, scrollMaxCount = 0, scrollCurCount = 0;
	private boolean scrollState = false;
	private int scrollFrom = 0;

	/**
	 * The step count is clamped to the distance so each cycle moves by at least one; example: from
	 * 10 to 15 with 30 steps becomes 5 steps, showing 11, 12, 13, 14, 15.
	 */
	public void startScroll(int _scrollTo, int _scrollMaxCount) {
		scrollTo = _scrollTo;
		scrollMaxCount = _scrollMaxCount;
		scrollCurCount = 0;
		scrollState = true;
		scrollFrom = getNum();

		if (scrollTo - scrollFrom < scrollMaxCount) {
			scrollMaxCount = scrollTo - scrollFrom;
		}
	}

	public void cycle() {
		if (scrollState) {
			// Counting only goes upward; once the shown number reaches or passes scrollTo, the
			// next call ends the scroll.
			if (scrollTo > getNum()) {
				scrollCurCount++;

				Log.v("scrollCurCount", String.valueOf(scrollCurCount));
				if (scrollCurCount > scrollMaxCount) {
					scrollCurCount = scrollMaxCount;
				}

				// scrollCurCount is capped at scrollMaxCount, so the final step lands exactly on
				// scrollTo.
				setNum(scrollMaxCount == 0 ? scrollTo : (int) ((scrollCurCount / (float) scrollMaxCount)
						* (scrollTo - scrollFrom) + scrollFrom));
			} else {
				scrollState = false;
			}
		}
	}

}
