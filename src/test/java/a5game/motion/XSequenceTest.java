/*
 * Runs tweens, sequences and endless repeats through the shared XMotionManager and checks where a
 * sprite ends up and in what order finish delegates fire. frames steps the manager in 33 ms
 * passes; logged attaches a delegate that checks the node and appends a name to log, so the order
 * of completions can be compared as a list.
 */
package a5game.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a5game.common.XTool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XSequenceTest {
	XSprite sprite;
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty log.
	 */
	List<String> log = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(activity, new FrameLayout(activity));
		// The manager is a shared singleton, so motions still queued from an earlier test would
		// otherwise keep running and logging here.
		XMotionManager.sharedActionManager().removeAllMotion();
		sprite = new XSprite("image/game_end/game_success.png");
	}

	/** Steps the motions as RaceController's loop does, 33 ms a pass. */
	static void frames(int n) {
		for (int i = 0; i < n; i++)
			XMotionManager.sharedActionManager().update(0.033f);
	}

	<T extends XMotion> T logged(final String name, T m) {
		m.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				assertSame(sprite, node);
				log.add(name);
			}
		});
		return m;
	}

	@Test
	public void tweensRunOneAfterAnotherToTheirTargets() {
		sprite.setPos(10, 20);
		XSequence seq = logged("seq", new XSequence(logged("move", new XMoveTo(0.3f, 200, 100)),
				logged("scale", new XScaleTo(0.2f, 2f, 0.5f)), logged("fade", new XFadeTo(0.2f, 0.25f))));
		sprite.runMotion(seq);
		// After 5 passes, or 0.165 s, only the 0.3 s move has started, so the scale and alpha are
		// unchanged and nothing has finished yet.
		frames(5);
		assertTrue(sprite.getPosX() > 10 && sprite.getPosX() < 200);
		assertEquals(1f, sprite.getScaleX(), 0);
		assertEquals(1f, sprite.getAlpha(), 0);
		assertTrue(log.isEmpty());
		// The sequence lasts 0.3 + 0.2 + 0.2 = 0.7 s, so 45 passes in total, or 1.485 s, carry it
		// well past its end.
		frames(40);
		assertEquals(200f, sprite.getPosX(), 0);
		assertEquals(100f, sprite.getPosY(), 0);
		assertEquals(2f, sprite.getScaleX(), 0);
		assertEquals(0.5f, sprite.getScaleY(), 0);
		assertEquals(0.25f, sprite.getAlpha(), 0);
		// Each child reports in turn, and the sequence's own delegate fires last.
		assertEquals(Arrays.asList("move", "scale", "fade", "seq"), log);
	}

	@Test
	public void repeatForeverKeepsTurningPastOnePeriod() {
		sprite.runMotion(new XRepeatForever(new XRotateBy(0.3f, 90)));
		frames(30);
		// the first pass starts the tween at 0, so 29 passes of 33 ms have run
		assertEquals(90 * 29 * 0.033f / 0.3f, sprite.getRotation(), 0.5f);
	}

	@Test
	public void repeatForeverRestartsASequence() {
		sprite.setAlpha(0);
		sprite.runMotion(new XRepeatForever(new XSequence(logged("wait", new XDelayTime(0.1f)),
				logged("in", new XFadeTo(0.1f, 1f)), logged("out", new XFadeTo(0.1f, 0f)))));
		frames(26);
		// 0.825 s: two periods of 0.3 s, then the wait and the fade in of the third, and a quarter
		// of its fade out
		assertEquals(Arrays.asList("wait", "in", "out", "wait", "in", "out", "wait", "in"), log);
		// A quarter of the fade from 1 down to 0 leaves an alpha of 0.75.
		assertEquals(0.75f, sprite.getAlpha(), 0.01f);
	}

	@Test
	public void fadeDimsAColourRectByTheNodeAlpha() {
		// as ShowGameEndLayer dims the race behind its result
		XColorRect dim = new XColorRect(0, 0, 20, 20, 0xFF000000);
		dim.setAlpha(0);
		dim.runMotion(new XFadeTo(0.5f, 0.5f));
		// 20 passes, or 0.66 s, outlast the 0.5 s fade, so the rectangle's alpha rests at 0.5.
		frames(20);
		Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		dim.visit(new Canvas(screen), XTool.getBasePaint());
		// Black at half alpha is drawn with alpha 128, which is 255 × 0.5 rounded.
		assertEquals(Color.argb(128, 0, 0, 0), screen.getPixel(10, 10));
	}
}
