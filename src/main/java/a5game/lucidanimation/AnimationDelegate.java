package a5game.lucidanimation;

/**
 * Called when a non-looping animation ends.
 */
public interface AnimationDelegate {
	void onAnimationFinish(AnimationElement element);
}
