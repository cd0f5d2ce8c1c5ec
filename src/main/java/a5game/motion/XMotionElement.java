/*
 * Holds the motions running on one node and advances them together; every method locks the
 * element, so no two of them run at once.
 */
package a5game.motion;

import java.util.Vector;

public class XMotionElement {
	private Vector<XMotion> motions = new Vector<XMotion>();// 精灵控件内含的动画

	XMotionNode target = null;

	/**
	 * 播放当前动画，dt是动画播放时长
	 * */
	public synchronized void step(float dt) {
		// Entries marked removed are dropped, the rest are stepped, and finished ones are stopped,
		// marked and dropped; each removal moves i and the count back so the next entry is not
		// skipped. Any exception ends this pass.
		int motionCount = motions.size();
		for (int i = 0; i < motionCount; i++) {

			try {
				XMotion m = motions.get(i);
				
				if(m.isRemoved())
				{
					motions.remove(i);
					i--;
					motionCount--;
					continue;
				}
				
				m.step(dt);

				if (m.isDone()) {
					m.stop();
					m.removeIt();
					motions.remove(i);
					i--;
					motionCount--;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * 是否含有该动画
	 * */
	public synchronized boolean contains(XMotion m) {
		return motions.contains(m);
	}

	/**
	 * 是否不含有任何动画
	 * */
	public synchronized boolean isEmpty() {
		return motions.size() == 0;
	}

	/**
	 * 添加动画
	 * */
	public synchronized void addMotion(XMotion m) {
		// A motion already held is not added twice.
		if (!motions.contains(m))
			motions.addElement(m);
	}

	/**
	 * 移除该动画
	 * */
	public synchronized void removeMotion(XMotion m) {
		if (m != null)
			motions.removeElement(m);
	}

	/**
	 * 移除index位置的动画
	 * */
	public synchronized void removeMotion(int index) {
		if (index < motions.size() && index >= 0)
			motions.remove(index);
	}

	/**
	 * 移除全部动画
	 * */
	public synchronized void removeAllMotions() {
		motions.removeAllElements();
	}

	/**
	 * 按tag取动画
	 * */
	public synchronized XMotion getMotion(int tag) {
		for (XMotion m : motions) {
			if (m.tag == tag)
				return m;
		}

		return null;
	}

}
