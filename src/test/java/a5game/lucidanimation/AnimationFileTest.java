/*
 * Loads a one-shot animation file and its texture, plays it on an XAnimationSprite in 33 ms steps
 * of cycle, and samples one pixel in each of its first two frames to check their alpha. A delegate
 * collects finish callbacks, so the test can check when the animation ends, that it finishes
 * exactly once, and that nothing is drawn afterwards.
 */
package a5game.lucidanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationFileTest {

	@Test
	public void oneShotAnimationPlaysToItsEndAndFiresOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(activity, new FrameLayout(activity));
		// as ShowGameEndLayer loads the result animation
		AnimationFile file = new AnimationFile();
		file.load("image/game_end/game_success.am");
		Bitmap[] textures = { XTextureCache.getInstance().getBitmap("image/game_end/game_success.png") };
		XAnimationSprite sprite = new XAnimationSprite(file, textures);
		final List<XAnimationSprite> finished = new ArrayList<XAnimationSprite>();
		sprite.setDelegate(new XAnimationSpriteDelegate() {
			public void onAnimationFinish(XAnimationSprite s) {
				finished.add(s);
			}
		});
		sprite.setPos(100, 100);
		sprite.getAnimationElement().startAnimation(0, false);

		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		int[] alphas = new int[2];
		float t = 0;
		// The 3 s cap ends the loop even if the animation never finishes, and t keeps the time at
		// which it did.
		for (; finished.isEmpty() && t < 3; t += 0.033f) {
			AnimationElement e = sprite.getAnimationElement();
			// Only frames 0 and 1 are sampled, the two slots of alphas; the sprite is drawn before
			// cycle, so the sample shows the frame current on that pass.
			if (e.curAnimationFrameIndex < 2) {
				screen.eraseColor(Color.TRANSPARENT);
				sprite.visit(new Canvas(screen), XTool.getBasePaint());
				// The sampled point lies 20 px to the left of and 20 px above the sprite's
				// position.
				alphas[e.curAnimationFrameIndex] = Color.alpha(screen.getPixel(80, 80));
			}
			sprite.cycle(0.033f);
		}
		// two frames of 10 ticks at 30 ms: the frame at full alpha, then the one at half
		assertEquals(0.63f, t, 0.04f);
		assertEquals(255, alphas[0]);
		assertEquals(128, alphas[1], 2);
		assertEquals(1, finished.size());
		assertSame(sprite, finished.get(0));

		// A further second past the end must not fire the delegate again, and the point is then
		// fully transparent.
		sprite.cycle(1f);
		screen.eraseColor(Color.TRANSPARENT);
		sprite.visit(new Canvas(screen), XTool.getBasePaint());
		assertEquals(1, finished.size());
		assertEquals(0, Color.alpha(screen.getPixel(80, 80)));
	}
}
