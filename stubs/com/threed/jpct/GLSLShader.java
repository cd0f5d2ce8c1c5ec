// Headless stand-in for the jPCT renderer class GLSLShader.
package com.threed.jpct;

/**
 * A shader program; used only as a type, as there is no GL here.
 */
public class GLSLShader {
}
