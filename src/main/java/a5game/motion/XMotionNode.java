package a5game.motion;

/**
 * What a motion can change on its target. Rotation is in degrees, alpha 0..1.
 */
public interface XMotionNode {
	boolean getVisible();

	void setVisible(boolean visible);

	float getPosX();

	void setPosX(float x);

	float getPosY();

	void setPosY(float y);

	float getScaleX();

	void setScaleX(float sx);

	float getScaleY();

	void setScaleY(float sy);

	float getRotation();

	void setRotation(float degrees);

	float getAlpha();

	void setAlpha(float alpha);
}
