package a5game.motion;

/**
 * Moves the target by (dx, dy) from where it starts.
 */
public class XMoveBy extends XMotionInterval {
	protected float startX, startY;
	protected float dx, dy;

	public XMoveBy(float d, float dx, float dy) {
		init(d);
		this.dx = dx;
		this.dy = dy;
	}

	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		startX = node.getPosX();
		startY = node.getPosY();
	}

	public void update(float p) {
		target_.setPosX(startX + dx * p);
		target_.setPosY(startY + dy * p);
	}
}
