package a5game.motion;

/**
 * Moves the target by (dx, dy) in the given number of jumps of the given height.
 */
public class XJumpBy extends XMoveBy {
	private float height;
	private int jumps;

	public XJumpBy(float d, float dx, float dy, float height, int jumps) {
		super(d, dx, dy);
		this.height = height;
		this.jumps = jumps;
	}

	public void update(float p) {
		float frac = (p * jumps) % 1;
		// Screen y points down, so the arc goes up by subtracting.
		target_.setPosX(startX + dx * p);
		target_.setPosY(startY + dy * p - height * 4 * frac * (1 - frac));
	}
}
