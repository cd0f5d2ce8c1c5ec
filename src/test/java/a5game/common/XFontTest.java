/*
 * Draws XLabel text into bitmaps and checks, pixel by pixel, where the ink lands for three anchors
 * and that shade stroke mode keeps the text's own white pixels. ink bounds the pixels of a drawn
 * label, and both draw overloads place the label at the centre of a 200 px square before visiting
 * it. initTool runs before each test so that XTool has an activity to draw with.
 */
package a5game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.motion.XLabel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XFontTest {

	/** Bounds of the pixels an XLabel with this anchor draws at (100, 100). */
	static Rect ink(int anchor) {
		Bitmap b = draw(new XLabel("HHH", 24, anchor));
		Rect r = new Rect(200, 200, -1, -1);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (Color.alpha(b.getPixel(x, y)) > 128)
					r.union(x, y);
		return r;
	}

	/** The label drawn at (100, 100) on a 200 px square. */
	static Bitmap draw(XLabel label) {
		label.setPos(100, 100);
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		label.visit(new Canvas(b), XTool.getBasePaint());
		return b;
	}

	/** "HHH" centred, white on a black stroke, in this stroke mode. */
	static Bitmap draw(byte mode) {
		XLabel label = new XLabel("HHH", 24, 3);
		label.setColor(Color.WHITE);
		label.setStrokeColor(Color.BLACK);
		label.setStrokeMode(mode);
		return draw(label);
	}

	@Before
	public void initTool() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(activity, new FrameLayout(activity));
	}

	@Test
	public void shadeSitsBeneathTheText() {
		Bitmap plain = draw(XLabel.STROKE_MODE_NO_STROKE), shaded = draw(XLabel.STROKE_MODE_SHADE);
		int text = 0;
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (plain.getPixel(x, y) == Color.WHITE) {
					text++;
					assertEquals(Color.WHITE, shaded.getPixel(x, y));
				}
		// At least 51 white pixels prove the comparison ran over real text, not over an empty
		// bitmap.
		assertTrue(text > 50);
	}

	@Test
	public void anchorsPlaceTextAroundThePoint() {
		Rect centre = ink(3);
		assertTrue(centre.width() > 30);
		// The centred text's bounds must sit within 2 px of the point in both directions.
		assertEquals(100, centre.centerX(), 2);
		assertEquals(100, centre.centerY(), 2);
		Rect leftTop = ink(20);
		// Changing the anchor moves the text but does not change its width.
		assertEquals(centre.width(), leftTop.width());
		// With anchor 20 the ink starts at the point, up to 3 px to the right and up to 8 px below
		// it.
		assertTrue(leftTop.left >= 100 && leftTop.left <= 103);
		assertTrue(leftTop.top >= 100 && leftTop.top <= 108);
		Rect rightBottom = ink(40);
		// With anchor 40 the ink ends at the point, up to 3 px to the left and up to 10 px above
		// it.
		assertTrue(rightBottom.right <= 100 && rightBottom.right >= 97);
		assertTrue(rightBottom.bottom <= 100 && rightBottom.bottom >= 90);
	}
}
