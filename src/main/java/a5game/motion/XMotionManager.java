/*
 * Keeps one XMotionElement per target node and drives them. update steps each element with the
 * frame delta and drops any element that reports empty. The add, remove and lookup methods find a
 * target's element by reference equality. sharedActionManager lazily creates the single instance
 * that nodes use.
 */
package a5game.motion;

import com.raldador.tools.Debug;

import java.util.Iterator;
import java.util.Vector;

public class XMotionManager {
 private	static XMotionManager _sharedActionManager;
	public static XMotionManager sharedActionManager() {
		if (_sharedActionManager == null)
			_sharedActionManager = new XMotionManager();

		return _sharedActionManager;
	}

	private Vector<XMotionElement> motionElements;

	public XMotionManager() {
		motionElements = new Vector<XMotionElement>();
	}


	public synchronized void update(float dt) {

		// size is cached, so after a removal both i and size are decremented to revisit the
		// element that slid into slot i. An exception ends this frame's pass, leaving later
		// elements unstepped.
		for(int i=0,size=motionElements.size();i< size;i++){
			try{

				XMotionElement e=motionElements.get(i);
				e.step(dt);
				if(e.isEmpty()){
					motionElements.remove(i);
					i--;
					size--;
				}
			}catch(Exception ex_){
				ex_.printStackTrace();
				break;
			}
		}
	}


	/**
	 * @param action
	 *            需要加到动画管理器里执行的动画
	 * @param target
	 *            执行动画的节点
	 */
	public void addMotion(XMotion action, XMotionNode target) {
		// If the target already has an element, the motion is appended to it; otherwise a new
		// element is created. In both cases startWithTarget runs only after the motion is
		// registered.
		XMotionElement ele=null;
		for (Iterator<XMotionElement> it=motionElements.iterator();it.hasNext();) {
			XMotionElement motionElement= it.next();
			if (motionElement.target == target) {
				ele=motionElement;
				break;
			}

		}
		if(ele!=null){
			ele.addMotion(action);
		}else{
			ele=new XMotionElement();
			ele.target=target;
			ele.addMotion(action);
			motionElements.addElement(ele);
		}

		action.startWithTarget(target);
	}

	public void removeAllMotion(){
		motionElements.removeAllElements();
	}

	public synchronized void removeAllMotionsWithTarget(XMotionNode node){
		if(node!=null){
			try{
				for (Iterator<XMotionElement> it=motionElements.iterator();it.hasNext();){
					XMotionElement motionElement= it.next();
					if(motionElement.target==node){
						// Only the first matching element is cleared, and it stays in the list;
						// update removes elements only when isEmpty returns true.
						motionElement.removeAllMotions();
						Debug.logd("RACE_CYCLE",node.toString()+" removeAllMotions");
						return;
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}

		}

	}

	public void removeMotion(XMotion action) {

		if (action != null) {
			for (Iterator<XMotionElement> it=motionElements.iterator();it.hasNext();) {
				XMotionElement motionElement= it.next();
				if (motionElement.contains(action)) {
					motionElement.removeMotion(action);
					break;
				}

			}
		}

	}

	public void removeMotion(int tag, XMotionNode target) {

		if (target != null) {
			for (Iterator<XMotionElement> it=motionElements.iterator();it.hasNext();) {
				XMotionElement motionElement= it.next();
				if (motionElement.target == target) {
					XMotion motion=motionElement.getMotion(tag);
					if(motion!=null){
						motionElement.removeMotion(motion);
					}
					// Only the first element for the target is searched, and the loop ends there
					// whether or not a motion with that tag was found.
					break;
				}

			}

		}

	}


	public XMotion getMotion(int tag, XMotionNode target) {

		if (target != null) {
			for (Iterator<XMotionElement> it=motionElements.iterator();it.hasNext();) {
				XMotionElement motionElement= it.next();
				if (motionElement.target == target) {
					return  motionElement.getMotion(tag);

				}

			}

		}
		return null;
	}


}
