package a5game.common;

import android.view.MotionEvent;

/**
 * Queued touch event in game coordinates. Actions: 0 down, 1 up, 2 move, 3 cancel.
 */
public class XMotionEvent {
	private int action;
	private float x, y;
	private int id;

	public XMotionEvent(int action, float x, float y, int id) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.id = id;
	}

	/**
	 * One event for the pointer the action concerns (the first pointer for move and cancel).
	 */
	public XMotionEvent(MotionEvent e, long startTime) {
		int masked = e.getActionMasked();
		int index = 0;
		switch (masked) {
		case MotionEvent.ACTION_POINTER_DOWN:
			index = e.getActionIndex();
		case MotionEvent.ACTION_DOWN:
			action = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			index = e.getActionIndex();
		case MotionEvent.ACTION_UP:
			action = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			action = 2;
			break;
		default:
			action = 3;
		}
		x = Common.convertToGameX(e.getX(index));
		y = Common.convertToGameY(e.getY(index));
		id = e.getPointerId(index);
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getID() {
		return id;
	}
}
