/*
 * Renders a string as one sprite texture assembled from a character strip bitmap. The strip is cut
 * into equal tiles, tile i standing for the character whose code is startChar+i, and freshTexture
 * redraws the whole text bitmap whenever the text, the strip, the scale or the anchor changes.
 */
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class XLabelAtlas extends XSprite {
	private Bitmap [] chars_tex = null;
	private String text = "";
	private int startChar;
	private float char_width;
	private float char_height;
	private int total_char_count;
	public XLabelAtlas(int startChar_, String charMapFile,
			String startCharMap, int total_charCount) {
		
		Bitmap charmap_bitmap = XTextureCache.getInstance().getBitmap(charMapFile);
		total_char_count = total_charCount;
		text = startCharMap;
		char_width = (float) charmap_bitmap.getWidth() / total_char_count;
		char_height = charmap_bitmap.getHeight();
		startChar = startChar_;// code of the first character in the char map
		createBitmapArr(charmap_bitmap, total_charCount);
		freshTexture();
	}
	public void setTexture(Bitmap b) {
		char_width = (float) b.getWidth() / total_char_count;
		char_height = b.getHeight();
		createBitmapArr(b, total_char_count);
		freshTexture();
	}
	public void setString(String text_) {
		// The bitmap is rebuilt only when the text actually changes.
		if(!text_.equals(text)) {
			text = text_;
			freshTexture();			
		}
	}
	public void setScale(float scale) {
		super.setScale(scale);
		freshTexture();
	}
	public void setAnchorPoint(float anchorX, float anchorY) {
		super.setAnchorPoint(anchorX, anchorY);
		freshTexture();
	}

	protected void freshTexture(){
		
		Bitmap text_bitmap_ = Bitmap.createBitmap(Math.max(1, (int)(text.length() * char_width)), (int)char_height, Bitmap.Config.ARGB_8888);
		Canvas texCanvas = new Canvas(text_bitmap_);
		int k = 0;
		// Characters outside the strip are skipped without advancing k, so later characters shift
		// left and the bitmap, sized for the full text length, keeps unused space at its right.
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int charIndex = c - startChar;
			if(charIndex >=chars_tex.length || charIndex < 0) {
				continue;
			}
			Bitmap charTexture = chars_tex[charIndex];		
			texCanvas.drawBitmap(charTexture, k++ * char_width, 0, null);
		}
		
		super.setTexture(text_bitmap_);
	}
	
	/**
	 * Tile i starts at the truncated char width times i, so all tiles share one integer width.
	 */
	protected void createBitmapArr(Bitmap charmap, int maxIndex) {
		chars_tex = new Bitmap[maxIndex];

		for(int i = 0;  i < maxIndex; i++) {
			Bitmap temp = Bitmap.createBitmap(charmap, 
					(int)char_width * i, 
					0,
					(int)char_width,
					(int)char_height);
			chars_tex[i] = temp;
		}
	}
}
