/*
 * Groups child components under one parent position. addChild registers the panel as the child's
 * parent, and update, draw, setScale and setAlpha are passed on to every child in the order they
 * were added. A hidden panel neither updates nor draws its children, though scale and alpha are
 * still passed on.
 */
package com.raldador.race.componements;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;

public class SAnimPanel extends SAnimComponent {
	
	// member variables
	protected ArrayList<SAnimComponent> components = null;
	
	public SAnimPanel(int x, int y) {
		super(x, y);
		components = new ArrayList<SAnimComponent>();
	}
	
	public void addChild(SAnimComponent child) {
		components.add(child);
		child.setParent(this);
	}
	
	@Override
	public boolean update(float dt) {
		// The result is true if the panel's own animation or any child reports an end. Every child
		// is still updated, because the loop never stops early.
		boolean ended = false;
		if (visible) {
			ended = super.update(dt);
			for (int i=0; i<components.size(); ++i) {
			    SAnimComponent sc = components.get(i);
			    boolean curEnded = sc.update(dt);
			    if (curEnded) {
			    	ended = true;
			    }
			}
		}
		return ended;
	}
	
	@Override
	public void draw(FrameBuffer fb) {
		if (visible) {
			for (int i=0; i<components.size(); ++i) {
				components.get(i).draw(fb);
			}
		}
	}
	
	@Override
	public void setScale(float f) {
		super.setScale(f);
		for (int i=0; i<components.size(); ++i) {
			components.get(i).setScale(f);
		}
	}
	
	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		for (int i=0; i<components.size(); ++i) {
			components.get(i).setAlpha(alpha);
		}
	}
}
