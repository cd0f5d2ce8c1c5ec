/*
 * A panel that blinks its tint: every 1/6 second of update time it switches between white and a
 * bluish gray, set on the panel and on each direct child. ticket is reset after each switch and
 * update never makes it stop, so the blinking lasts as long as update is called.
 */
package com.raldador.race.componements;

public class ShieldPanel extends SAnimPanel{
	private boolean state;
	private float ticket;
	private static float TICKET = 1.0f/6.0f;
	public ShieldPanel(){
		super(0,0);
		state = true;
		ticket = TICKET;
	}
	@Override
	public boolean update( float dt ){
		if ( ticket > 0.0f ){
			ticket -= dt;
			if ( ticket <= 0.0f ){
				ticket = TICKET;
				state = !state;
				if ( state ){
					this.setColor(255, 255, 255, 0);
				}else 
					setColor(156, 171, 188, 0);
			}
		}
		return super.update(dt);
	}
	@Override
	public void setColor( int r, int g, int b, int a ){
		super.setColor(r, g, b, a);
		for ( SAnimComponent comp : components )
			comp.setColor(r, g, b, a);
	}
}
