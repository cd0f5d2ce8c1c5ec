/*
 * Reuses the ease-in wrapper with its exponent inverted, so progress rises fast and slows near the
 * end.
 */
package com.raldador.jpct.action2d;

public class Action2dEaseOut extends Action2dEasein
{
	public static Action2dEasein create(Action2dInterval act , int power)
	{
		return create_2(act ,power);
	}

	public static Action2dEaseOut create_2(Action2dInterval act , int power)
	{
		Action2dEaseOut ret = new Action2dEaseOut();
		ret.init(act , power);
		return ret;
	}


	@Override
	protected void init (Action2dInterval action , int opower) {
		// The exponent is 1/max(power,1): power 2 gives 0.5, so half the time yields progress
		// 0.707, and power 0 or less stays linear.
		power = 1f / Math.max( opower, 1 );
		_action = action ;
		onStart();
	}
	
}
