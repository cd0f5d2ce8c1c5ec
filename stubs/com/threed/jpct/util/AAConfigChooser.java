// Headless stand-in for the jPCT renderer class AAConfigChooser.
package com.threed.jpct.util;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL config chooser for an ES 2.0 view; it takes the first config with a 16-bit depth buffer.
 */
public class AAConfigChooser implements GLSurfaceView.EGLConfigChooser {
	public AAConfigChooser(GLSurfaceView view) {
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE }, configs, 1, new int[1]);
		return configs[0];
	}
}
