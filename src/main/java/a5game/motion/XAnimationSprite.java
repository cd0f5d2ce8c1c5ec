/*
 * Wraps an AnimationElement so it can be moved and drawn as an XSprite, either building the
 * element from an animation file and images or taking a ready one. cycle advances the element, and
 * draw paints the sprite base and then the element at the element's own static position with the
 * sprite's alpha. When a delegate is set, the sprite registers itself as the element's delegate
 * and relays finish events, passing itself instead of the element.
 */
package a5game.motion;

import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 用作处理动画的精灵，使用此精灵应该保存一个AnimationElement对象
 */
public class XAnimationSprite extends XSprite implements AnimationDelegate {

	AnimationElement anim_;
	XAnimationSpriteDelegate delegate_;
	/**
     * ID
     */
	int id;

	public XAnimationSprite(AnimationElement anim) {
		super();
		anim_ = anim;
	}

	/**
	 * 构造函数
	 */
	public XAnimationSprite(String animationFileName, String imgName) {
		super();
		anim_ = new AnimationElement(animationFileName,
				new String[] { imgName });
	}

	/**
	 * 构造函数
	 */
	public XAnimationSprite(String animationFileName, String[] imgNames) {
		super();
		anim_ = new AnimationElement(animationFileName, imgNames);
	}

	/**直接使用Bitmap数组来构造动画*/
	public XAnimationSprite(String animFileName, Bitmap[] imgs) {
		super();
		AnimationFile animFile = new AnimationFile();
		animFile.load(animFileName);
		
		anim_ = new AnimationElement(animFile, imgs);
	}
	
	/**直接使用Bitmap数组来构造动画*/
	public XAnimationSprite(String animFileName, Bitmap[] imgs, float scale_) {
		super();
		// The scale is given to the AnimationFile before the file is loaded.
		AnimationFile animFile = new AnimationFile(scale_);
		animFile.load(animFileName);
		
		anim_ = new AnimationElement(animFile, imgs);
	}
	
	public XAnimationSprite(AnimationFile animFile, Bitmap[] imgs) {
		super();
		anim_ = new AnimationElement(animFile, imgs);
	}
	/**
	 * 取得精灵中所包含的动画对象
	 */
	public AnimationElement getAnimationElement() {
		return anim_;
	}

	/**
	 * 播放完成后的回调代理
	 */
	public void setDelegate(XAnimationSpriteDelegate del) {
		delegate_ = del;
		if (anim_ != null)
			anim_.setDelegate(this);
	}

	/**
	 * 删除播放完成后的回调代理
	 */
	public void removeDelegate() {
		delegate_ = null;
		if (anim_ != null)
			anim_.setDelegate(null);
	}

	/**
	 * 精灵的动画帧
	 */
	public void cycle() {
		if (anim_ != null)
			anim_.cycle();
	}

	/**
	 * 按给定参数推进动画
	 */
	public void cycle(float radio_) {
		if (anim_ != null)
			anim_.cycle(radio_);
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas, Paint p) {
		super.draw(canvas, p);

		anim_.draw(canvas, anim_.staticPosX, anim_.staticPosY, 1, 1, 0, false,
				alpha);
	}

	// Delegate of AnimationElement
	public void onAnimationFinish(AnimationElement e) {
		// Finish events from any element other than this sprite's own are ignored, as are all
		// events when no delegate is set.
		if (e == anim_ && delegate_ != null)
			delegate_.onAnimationFinish(this);
	}

	/**
	 * Stores the value that getId returns.
	 */
	public void setCmd(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
}
