/*
 * Runs its actions one after another. Each update goes only to the head of the queue, which is
 * removed once it finishes, so the next action starts on the following update. Binding a target
 * binds every queued action at once, and stopping stops and discards all that remain.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

import java.util.Iterator;
import java.util.LinkedList;

public class ActionSequence extends  ActionFinite
{
	protected LinkedList<ActionBase> _actions;
	
	public static ActionSequence create(ActionBase ...act)
	{
		ActionSequence ret = new ActionSequence();
		for (int i = 0; i < act.length; i++)
		{
			ret._actions.addLast(act[i]);
		}
		return ret;
	}
	protected ActionSequence() {
		_actions = new LinkedList<ActionBase>();
	}

	@Override
	public boolean isFinish() {
		// A sequence created with no actions is finished immediately.
		return _actions.isEmpty();
	}

	@Override
	public void update(float fDeltaTimeInSec) {
		step(fDeltaTimeInSec );
	}
	@Override
	protected void step( float fDeltaTimeInSec )
	{

        if ( _actions != null && !_actions.isEmpty())
		{
			// Only the head receives this frame's time, and the action after it waits for the next
			// update.
			_actions.peekFirst().update(fDeltaTimeInSec);
			try {
                if (_actions != null && _actions.peekFirst()!= null && _actions.peekFirst().isFinish()) {
                    _actions.removeFirst();
                }
            }
            catch (Exception e1) {
			}
		}
		else
		{
			onStop();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		Iterator<ActionBase> it = _actions.iterator();
		for (; it.hasNext();)
		{
			it.next().onStop();
		}
		_actions.clear();
	}
	@Override
	protected void bindTarget(Object3D obj)
	{
		Iterator<ActionBase> it = _actions.iterator();
		for (; it.hasNext();)
		{
			it.next().bindTarget(obj);
		}
	}

	
	
}
