/*
 * Draws an integer as a row of tiles cut from one horizontal strip bitmap, one tile per digit.
 * setImg derives the tile size from the strip and setNum splits the number into digits stored
 * ones-first. Every setter that changes the digit count or the gap recomputes width and calls
 * setLayout, which turns the layout into a horizontal offset from posX. draw then walks the digits
 * from the highest, adding leading tile-0 images up to minDigitNum.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class BitmapNumber {
	Bitmap img;
	int posX, posY, width, height;
	int unitGap;
	float unitWidth, unitHeight;
	private float offX;
	final private static int MAX_DIGIT_NUM = 15;
	int num, digitNum;
	/**
	 * Digits of num with the ones digit at index 0, filled by getDigitNumOfNum; only the first
	 * digitNum entries belong to the current number.
	 */
	byte[] digits = new byte[MAX_DIGIT_NUM];
	byte layout = LAYOUT_HCENTER;
	int minDigitNum = 1;
	int startIndex = 0;
	int unitDigitCount = 10;

	public final static byte LAYOUT_LEFT = 0x01;
	public final static byte LAYOUT_HCENTER = 0x02;
	public final static byte LAYOUT_RIGHT = 0x04;

	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_HOLLOW_BLUE = 1;
	public static final int TYPE_BLUE = 3;
	public static final int TYPE_RED = 4;
	public static final int TYPE_HOLLOW_GRAY = 5;

	public BitmapNumber(int num, Bitmap img) {
		super();
		setImg(img);
		setNum(num);
	}

	
	/**
	 * Shifts every drawn digit to tile digit+startIndex and counts startIndex more tiles in the
	 * strip, so setImg recomputes unitWidth from the new tile count.
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
		unitDigitCount += startIndex;
		setImg(img);
	}

	public int getNum() {
		return num;
	}

	public BitmapNumber(int num, String imgSrcPath) {
		super();
		setImg(XTextureCache.getInstance().getBitmap(imgSrcPath));
		setNum(num);
	}

	public void setGap(int unitGap) {
		this.unitGap = unitGap;
		this.width = (int) unitWidth * getDigitNum() + (getDigitNum() - 1)
				* unitGap;
		setLayout(layout);
	}

	public void setMinDigitNum(int minDigitNum) {
		this.minDigitNum = minDigitNum;
		this.width = (int) unitWidth * getDigitNum() + (getDigitNum() - 1)
				* unitGap;
		setLayout(layout);
	}

	/**
	 * Example: a 100 px strip of 10 tiles gives unitWidth 10; num 42 with minDigitNum 4 stores
	 * digits {2,4}, so i=0 and i=1 draw tile 0, i=2 reads digits[1]=4 and i=3 reads digits[0]=2,
	 * showing 0042.
	 */
	public void draw(Canvas canvas, Paint paint) {
		for (int i = 0; i < getDigitNum(); i++) {
			int k;
			if (minDigitNum > digitNum) {
				if (i < minDigitNum - digitNum) {
					k = 0;
				} else {
					k = digits[digitNum - i - 1 + (minDigitNum - digitNum)]
							+ startIndex;
				}
			} else {
				k = digits[digitNum - i - 1] + startIndex;
			}
			XTool.drawTile(canvas, img, k, (int) unitWidth, (int) unitHeight,
					(int) (posX + offX + (unitWidth + unitGap) * i), posY);
		}
	}

	public void setPos(int x, int y) {
		posX = x;
		posY = y;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setImg(Bitmap img) {
		this.img = img;
		unitWidth = (img.getWidth() * 1f) / unitDigitCount;
		unitHeight = (img.getHeight() * 1f);
		setLayout(layout);
	}

	public void setNum(int num) {
		this.num = num;
		if (img == null) {
			Log.i("Number", "设置数字前必须先设置数字图片");
		} else {
			digitNum = getDigitNumOfNum(num);
			this.width = (int) unitWidth * getDigitNum() + (getDigitNum() - 1)
					* unitGap;
			this.height = (int) unitHeight;
		}
		setLayout(layout);
	}

	private int getDigitNum() {
		return Math.max(digitNum, minDigitNum);
	}

	/**
	 * Zero is stored as a single 0 digit so it still draws one tile; other values are peeled off
	 * by repeated division by ten.
	 */
	private int getDigitNumOfNum(int num) {
		int i = 0;
		if (num == 0) {
			digits[0] = 0;
			i++;
		}
		while (num > 0) {
			digits[i] = (byte) (num % 10);
			num /= 10;
			i++;
		}
		return i;
	}

	/**
	 * Offset added to posX: none for LEFT, minus half the row width for HCENTER so posX is the
	 * middle, and minus the full width for RIGHT so posX is the right edge.
	 */
	public void setLayout(byte layout) {
		this.layout = layout;
		offX = 0;
		if (layout == LAYOUT_HCENTER) {
			offX -= (unitWidth * getDigitNum() + unitGap * (getDigitNum() - 1)) * 1f / 2;
		} else if (layout == LAYOUT_RIGHT) {
			offX -= (unitWidth * getDigitNum() + unitGap * (getDigitNum() - 1));
		}
	}

}
