/*
 * Runs its actions one after another. Each update goes only to the head of the queue, which is
 * removed once it finishes, so the next action starts on the following update. Binding a target
 * binds every queued action at once, and stopping stops and discards all that remain.
 */
package com.raldador.jpct.action2d;

import com.raldador.race.componements.SAnimComponent;

import java.util.Iterator;
import java.util.LinkedList;

public class Action2dSequence extends  Action2dFinite
{
	protected LinkedList<Action2dBase> _actions;
	
	public static Action2dSequence create(Action2dBase ...act)
	{
		Action2dSequence ret = new Action2dSequence();
		for (int i = 0; i < act.length; i++)
		{
			ret._actions.addLast(act[i]);
		}
		return ret;
	}
	protected Action2dSequence() {
		_actions = new LinkedList<Action2dBase>();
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
		if (!_actions.isEmpty())
		{
			_actions.peekFirst().update(fDeltaTimeInSec);
			if (_actions.peekFirst().isFinish())
			{
				_actions.removeFirst();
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
		Iterator<Action2dBase> it = _actions.iterator();
		for (; it.hasNext();)
		{
			it.next().onStop();
		}
		_actions.clear();
	}
	@Override
	protected void bindTarget(SAnimComponent obj)
	{
		Iterator<Action2dBase> it = _actions.iterator();
		for (; it.hasNext();)
		{
			it.next().bindTarget(obj);
		}
	}

	
	
}
