// Headless stand-in for the jPCT renderer class Object3D.
package com.threed.jpct;

import java.io.Serializable;

/**
 * A mesh with its transform and render settings. The world transform of a point v is
 * ((v - pivot)·rotation·scale + pivot + translation), followed by the parent's world transform.
 * Nothing is drawn; the settings are only kept. The constructors call no overridable method.
 */
public class Object3D implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int TRANSPARENCY_MODE_DEFAULT = 0;
	public static final int TRANSPARENCY_MODE_ADD = 1;
	public static final int LIGHTING_NO_LIGHTS = 1;

	private String name = "object";
	private Mesh mesh;
	private SimpleVector translation = new SimpleVector();
	private Matrix rotation = new Matrix();
	private float scaleFactor = 1;
	private SimpleVector pivot = new SimpleVector();
	private Object3D parent;
	private boolean visible = true;
	private int transparency = -1;
	private int transparencyMode = TRANSPARENCY_MODE_DEFAULT;
	private String textureName;
	private Matrix textureMatrix;
	private boolean culling = true;
	private int lighting;
	private boolean billboarding;

	public Object3D(int maxTriangles) {
		mesh = new Mesh(maxTriangles);
	}

	/**
	 * A copy of src that shares its mesh and texture matrix, with no parent.
	 */
	public Object3D(Object3D src) {
		name = src.name;
		mesh = src.mesh;
		translation = new SimpleVector(src.translation);
		rotation = new Matrix(src.rotation);
		scaleFactor = src.scaleFactor;
		pivot = new SimpleVector(src.pivot);
		visible = src.visible;
		transparency = src.transparency;
		transparencyMode = src.transparencyMode;
		textureName = src.textureName;
		textureMatrix = src.textureMatrix;
		culling = src.culling;
		lighting = src.lighting;
		billboarding = src.billboarding;
	}

	/** An empty object, used as a parent that moves its children. */
	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	public Object3D cloneObject() {
		return new Object3D(this);
	}

	public int addTriangle(SimpleVector a, float ua, float va, SimpleVector b, float ub, float vb, SimpleVector c, float uc, float vc) {
		return mesh.addTriangle(new float[] { a.x, a.y, a.z, ua, va, b.x, b.y, b.z, ub, vb, c.x, c.y, c.z, uc, vc });
	}

	public Mesh getMesh() {
		return mesh;
	}

	/** Puts the rotation pivot on the centre of the mesh. */
	public void build() {
		pivot = new SimpleVector(mesh.getCenter());
	}

	/** Nothing to upload headless. */
	public void compile() {
	}

	/** Nothing to free: the triangles stay for the bounds. */
	public void strip() {
	}

	/** World transforms are worked out on each request anyway. */
	public void enableLazyTransformations() {
	}

	/** The child's world transform follows this object's from now on. */
	public void addChild(Object3D child) {
		child.parent = this;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void translate(float x, float y, float z) {
		translation.set(translation.x + x, translation.y + y, translation.z + z);
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	/** A copy of the translation relative to the parent. */
	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public void rotateX(float rad) {
		rotation.rotate(0, rad);
	}

	public void rotateY(float rad) {
		rotation.rotate(1, rad);
	}

	public void rotateZ(float rad) {
		rotation.rotate(2, rad);
	}

	/** Resets the rotation; the scale stays. */
	public void clearRotation() {
		rotation = new Matrix();
	}

	/** Multiplies the scale by f. */
	public void scale(float f) {
		scaleFactor *= f;
	}

	public void setScale(float f) {
		scaleFactor = f;
	}

	public SimpleVector getRotationPivot() {
		return new SimpleVector(pivot);
	}

	public void setRotationPivot(SimpleVector p) {
		pivot = new SimpleVector(p);
	}

	/** A new vector: the centre of the mesh bounds in world space. */
	public SimpleVector getTransformedCenter() {
		return worldMatrix().transform(mesh.getCenter(), 1);
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	/** -1 is opaque; otherwise alpha = t·Config.glTransparencyMul + Config.glTransparencyOffset. */
	public void setTransparency(int t) {
		transparency = t;
	}

	public void setTransparencyMode(int mode) {
		transparencyMode = mode;
	}

	/** The name under which the texture is kept in the TextureManager. */
	public void setTexture(String tmName) {
		textureName = tmName;
	}

	public void setTextureMatrix(Matrix m) {
		textureMatrix = m;
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	public void setLighting(int mode) {
		lighting = mode;
	}

	public void setBillboarding(boolean billboarding) {
		this.billboarding = billboarding;
	}

	/** Object space to world space, through the parents. */
	Matrix worldMatrix() {
		Matrix w = new Matrix();
		w.translate(-pivot.x, -pivot.y, -pivot.z);
		w.matMul(rotation);
		for (int i = 0; i < 16; i++) {
			if (i % 4 < 3) {
				w.m[i] *= scaleFactor;
			}
		}
		w.translate(pivot.x + translation.x, pivot.y + translation.y, pivot.z + translation.z);
		if (parent != null) {
			w.matMul(parent.worldMatrix());
		}
		return w;
	}
}
