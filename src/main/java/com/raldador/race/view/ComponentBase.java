/*
 * Base for UI nodes that belong to a game-state UI. It keeps an optional XGSGameStateBase owner,
 * and on removal detaches from that owner before its XNode parent. cycle and handleEvent are empty
 * hooks for subclasses; handleEvent reports events as unhandled.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

public class ComponentBase extends XNode{
	XGSGameStateBase	xgs;
	
	public ComponentBase(XGSGameStateBase xgs) {
		this.xgs = null;
		setXGS(xgs);
	}
	
	public ComponentBase() {
		this(null);
	}

	public void cycle(float t) {
	};

	public void setXGS(XGSGameStateBase xgs) {
		this.xgs = xgs;
	}

	public XGSGameStateBase getXGS() {
		return xgs;
	}

	public boolean handleEvent(XMotionEvent event) {
		return false;
	};

	@Override
	public void cleanup() {
		super.cleanup();
		this.xgs = null;
	}

	@Override
	public void removeFromParent() {
		// Components with no owner, such as those built with the no-argument constructor, skip
		// straight to the XNode removal.
		if (xgs != null) {
			xgs.removeChild(this);
		}
		super.removeFromParent();
	}
	
	@Override
	protected void finalize() throws Throwable {
		Debug.loge("race_cycle", "component "+this+" cycled");
		super.finalize();
	}
}
