/*
 * Acts as both GL surface and renderer for a swappable 3D scene. init sets global jPCT options and
 * the EGL configuration before installing the renderer, and onSurfaceChanged builds a frame buffer
 * at the ScreenManager original size. replaceView3D, called from another thread, cleans up the
 * current scene and posts the next one under syn_object. The next onDrawFrame sees the change,
 * builds a fresh frame buffer and initialises the scene, then updates, renders and displays it
 * each frame with a clamped time step.
 */
package com.raldador.jpct;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.util.AAConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class JPCTSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer  {

	/**
	 * Read in init and newFrameBuffer, so it must be set before this view is constructed.
	 */
	public static boolean USE_OPENGLES_2 = false;

    GL10 global_gl;
	FrameBuffer fb = null;
	JPCTView3D view = null;
	Handler handler = null;

    long timestamp = -1;
	int frame_count = 0;
	float total_time = 0;
    public JPCTSurfaceView(Context context) {
        super(context);
        init();
    }
    public void init(){
		Config.maxPolysVisible = 5000;
        Config.farPlane = 2000f;

        Config.glTransparencyMul = 0.1f;
        Config.glTransparencyOffset = 0.1f;
    	Config.useVBO = false;
        Config.collideOffset = 100;
        // These replace the 0.1 transparency values set a few lines above.
        Config.glTransparencyMul = 1f / 256f;
        Config.glTransparencyOffset = 1f / 256f;
        
        Config.skipDefaultShaders = true;
        Texture.defaultToMipmapping(false);
		Texture.defaultTo4bpp(false);
		
        handler = new Handler();

		if (USE_OPENGLES_2) {
			setEGLContextClientVersion(2);
			setEGLConfigChooser(new AAConfigChooser(this));
		} else {
			setEGLConfigChooser(new EGLConfigChooser() {
				public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
					// request a config with a 16-bit depth buffer
					int[] configAttribs = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };

					EGLConfig[] configs = new EGLConfig[1];
					int[] result = new int[1];
					egl.eglChooseConfig(display, configAttribs, configs, 1, result);
					return configs[0];
				}
			});
		}

        this.setRenderer(this);
    }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {	
		 
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		this.global_gl = gl;
		newFrameBuffer();
		
	}

    public FrameBuffer getFrameBuffer(){
        return fb;
    }
    
    Object syn_object = new Object();
	@Override
	public void onDrawFrame(GL10 gl) {
		// The same lock as replaceView3D, so a scene is never cleaned up in the middle of a frame.
		synchronized (syn_object) {
			// replaceView3D nulls view, so any posted scene differs from it here. If null was
			// posted, nothing is initialised and the frame is only cleared to black.
			if (next_view != view) {
				newFrameBuffer();

				view = next_view;
				if (view != null) {
					view.init(this, fb);
				}
			}
			fb.clear(RGBColor.BLACK);
			if (view != null) {
				// timestamp starts at -1, so the first frame measures 0 and is raised to the
				// minimum.
				if (timestamp < 0) {
					timestamp = System.currentTimeMillis();
				}

				long now = System.currentTimeMillis();
				float dt = (now - timestamp) * 0.001f;
				timestamp = System.currentTimeMillis();
				// The time step in seconds is held to 0.015..0.05: a 100 ms gap gives 0.05 and a 5
				// ms gap gives 0.015, so a stall never makes the scene jump far.
				dt = Math.min(Math.max(dt, 0.015f), 0.05f);

				view.update(dt);
				render();
				view.afterRender(dt);

				frame_count++;
				total_time += dt;
			}
			fb.display();
		}
	}
	
	public void render(){
		if (view != null) {
			// Holds the view's lock, under which a view that loads models on another thread
			// (JPCTCarView3D.getCar) adds them to its world.
			synchronized (view) {
				if (fb != null) {
					view.getWorld().renderScene(fb);
					view.getWorld().draw(fb);
				}
			}
		}
	}

	JPCTView3D next_view = null;
	public void replaceView3D(JPCTView3D view) {
		synchronized( syn_object )	{
			if (this.view != null) {
				this.view.cleanUp();
				Debug.logd("RACE_CYCLE", "JPCTSurfaceView clean up called");
				this.view = null;
			}
			next_view = view;
		}
	}
	
	private void newFrameBuffer(){
		GL10 gl = global_gl;
		if (USE_OPENGLES_2) {
			gl = null;
		}
		if (fb != null) {
			fb.dispose();
			fb = null;
		}
		fb = new FrameBuffer(gl, ScreenManager.sharedScreenManager().getIntOrgWidth(), ScreenManager.sharedScreenManager().getIntOrgHeight());
	}
	
	public void cleanUp(){
		
	}
}
