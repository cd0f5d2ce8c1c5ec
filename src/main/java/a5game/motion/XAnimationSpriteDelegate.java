package a5game.motion;

/**
 * Called when the animation of an XAnimationSprite ends.
 */
public interface XAnimationSpriteDelegate {
	void onAnimationFinish(XAnimationSprite sprite);
}
