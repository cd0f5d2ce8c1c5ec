/*
 * Base scene driven by the surface. init, called on the render thread, gives it a new World with
 * full white ambient light. update and afterRender are per-frame hooks for subclasses, and cleanUp
 * empties and drops the world, so getWorld then returns null.
 */
package com.raldador.jpct;

import a5game.common.XMotionEvent;

import com.raldador.tools.Debug;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class JPCTView3D {
	protected JPCTSurfaceView gl_surface = null;
	private World world = null;
	protected void init(JPCTSurfaceView view, FrameBuffer frame_buffer){
		gl_surface = view;
		world = new World();
		world.setAmbientLight( 255, 255, 255);
	}
	public FrameBuffer getFrameBuffer() {
		try {
			// Before init or after cleanUp, gl_surface is null and this returns null.
			return gl_surface.getFrameBuffer();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public boolean handleEvent(XMotionEvent event){
		return false;
	}
	public void update(float dt){
		
	}
	
	protected void afterRender(float dt) {
		
	}
	
	public void cleanUp(){
		world.removeAll();
		world = null;
		gl_surface = null;
		Debug.logd("RACE_CYCLE", toString() + " is cycled");
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Debug.logd("RACE_CYCLE", toString() + " is finalized");
	}
	
	public final World getWorld(){
		return world;
	}
}
