/*
 * Plain in-memory store for the position, scale, rotation, visibility and alpha that motions read
 * and write through XMotionNode, with no drawing of its own.
 */
package a5game.motion;

public class XDefaultMotionNode implements XMotionNode {
	private boolean bVisible;
	private float posX;
	private float posY;
	private float scaleX;
	private float scaleY;
	private float rotation;

	public XDefaultMotionNode() {
		reset();
	}
	
	/**
	 * Restores visible, position 0,0, scale 1, rotation 0 and alpha 1; the constructor relies on
	 * it for the starting values.
	 */
	public void reset() {
		bVisible = true;
		posX = 0;
		posY = 0;
		scaleX = 1;
		scaleY = 1;
		rotation = 0;
		alpha = 1;
	}
	
	public boolean getVisible() {
		return bVisible;
	}

	public void setVisible(boolean bVisible) {
		this.bVisible = bVisible;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getPosY() {
		return posY;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		this.rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	private float alpha;
	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}
}
