/*
 * Plays animations from an AnimationFile on a set of bitmaps. startAnimation selects an
 * AnimationData, each cycle() advances it by one tick, and draw passes the current frame's
 * FrameData to AnimationFile.drawFrame. A frame lasts about frameTime ticks, and while it plays
 * its velocity and acceleration move the curPosX/curPosY offset. cycle(float dt) converts elapsed
 * seconds into ticks using time_per_frame. A non-looping animation that ends either stops and
 * notifies the delegate or pauses on its last frame. The XMotionNode position calls map onto the
 * static position.
 */
package a5game.lucidanimation;

import a5game.common.XTextureCache;
import a5game.motion.XMotionNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 此类中包含了具体的动画操作，位置信息采用了四字节的float类型
 */
public class AnimationElement implements XMotionNode {

	// 动画数据，指向AnimationFile的一个动画
	public AnimationData curAnimation;
	// 动画帧，指向AnimationData的一个动画帧
	public AnimationFrame curAnimationFrame;
	// 当前的动画帧索引，也就是动画帧的索引位置
	public int curAnimationFrameIndex;
	// 当前动画帧时间，开始为0，达到curAnimationFrame的动画帧时间后，跳到下一个动画帧
	public int curAnimationFrameTime;
	// 当前动画播放的X坐标位置
	public float curPosX;
	// 当前动画播放的Y坐标位置
	public float curPosY;
	// 当前动画播放的X坐标速度
	public float curVX;
	// 当前动画播放的Y坐标速度
	public float curVY;
	// 静态播放时的位置
	public float staticPosX;
	public float staticPosY;
	// 当前动画的索引
	public int curAnimationIndex;

	private Bitmap[] images;

	private AnimationFile animationFile;
	// 是否已经停止播放动画
	private boolean bStopped;
	// 动画是否循环播放，此状态由startAnimation方法设定
	private boolean bLoop;
	// 此动画是否暂停，默认不暂停
	public boolean pause = false;
	// 此动画是否可见
	public boolean bVisible = true;

	// 动画事件委托
	private AnimationDelegate delegate = null;

	public AnimationDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(AnimationDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Holds seconds not yet converted into ticks by cycle(float).
	 */
	float total_time = 0;

	// how many seconds here does each frame occupy
	// that means the whole animation is
	// time_per_frame*frames
	float time_per_frame = 0.03f;

	public AnimationElement(AnimationFile animationFile, Bitmap[] images) {
		this.animationFile = animationFile;
		this.images = images;
	}

	public AnimationElement(String animationFileName, String[] imageFileNames) {
		int imageNum = imageFileNames.length;
		Bitmap[] imagesTemp = new Bitmap[imageNum];
		for (int i = 0; i < imageNum; i++) {
			imagesTemp[i] = XTextureCache.getInstance().getBitmap(imageFileNames[i]);
		}
		this.images = imagesTemp;
		this.animationFile = new AnimationFile();

		// The animation file is loaded by name into a fresh AnimationFile before any animation is
		// started.
		this.animationFile.load(animationFileName);

	}

	public AnimationElement(String animationFileName, String imageFileName) {
		this(animationFileName, new String[] { imageFileName });
	}

	public void setAnimationFile(AnimationFile animationFile) {
		this.animationFile = animationFile;
	}

	public AnimationFile getAnimationFile() {
		return animationFile;
	}

	public void setImages(Bitmap[] images) {
		this.images = images;
	}

	public Bitmap[] getImages() {
		return images;
	}

	public void setStaticPos(float x, float y) {
		staticPosX = x;
		staticPosY = y;
	}

	/**
	 * 开始一个动画，默认为循环动画
	 * 
	 * @param animationIndex
	 *            动画索引
	 */
	public void startAnimation(int animationIndex) {
		startAnimation(animationIndex, true);
	}

	/**
	 * 开始一个动画
	 * 
	 * @param animationIndex
	 *            动画索引
	 * @param bLoop
	 *            动画是否循环显示
	 */
	public void startAnimation(int animationIndex, boolean bLoop) {
		// 没有动画文件时，当前动画为空
		if (animationFile == null) {
			curAnimation = null;
		} else {
			// 取得指定索引的动画
			curAnimationIndex = animationIndex;
			// initCurAnimation dereferences curAnimation, so this index must name an existing
			// animation.
			curAnimation = animationFile.getAnimation(animationIndex);
			// 初始化当前动画各值
			initCurAnimation();
			// 动画显示状态设置
			bStopped = false;
			// pause is not reset here. An element paused at the end of an earlier non-looping run
			// stays paused until resume.
			this.bLoop = bLoop;
		}
	}

	/**
	 * 获得当前动画的索引
	 */
	public int getCurAnimationIndex() {
		return curAnimationIndex;
	}

	/**
	 * After stopping, draw shows nothing and cycle does nothing until startAnimation is called
	 * again.
	 */
	public void stopAnimation() {
		// 设置没有进行动画
		bStopped = true;
		// 全部设置为空
		curAnimation = null;
		curAnimationFrame = null;
	}

	public boolean isStopped() {
		return bStopped;
	}

	/**
	 * Requires curAnimation to be non-null. The position and velocity are reset only when the
	 * animation has frames.
	 */
	public void initCurAnimation() {
		// 如果动画没有帧
		if (curAnimation.getAnimationFrameNum() <= 0) {
			curAnimationFrame = null;
		} else {
			// 指向这个动画中的第一帧
			curAnimationFrameIndex = 0;
			curAnimationFrameTime = 0;
			curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);
			// 重新设置动画播放的坐标位置
			curPosX = 0;
			curPosY = 0;
			// 重新设置动画播放的速度
			curVX = 0;
			curVY = 0;
		}
	}

	/**
	 * Acts only when a delegate is set. The frame index is moved to the frame count, one past the
	 * last frame, before the delegate is called; the frame and the stop state are unchanged.
	 */
	public void finishCurAnimation() {
		if (animationFile == null || curAnimation == null) {
			return;
		} else {
			int curAnimationFrameNum = curAnimation.getAnimationFrameNum();
			// 跳入到停止位置
			if (delegate != null) {
				this.curAnimationFrameIndex = curAnimationFrameNum;
				delegate.onAnimationFinish(this);
			}

		}
	}

	public void cycle(float dt) {
		total_time += dt;

		// For example dt 0.07 with time_per_frame 0.03 runs two ticks and carries 0.01 forward.
		while (total_time >= time_per_frame) {
			total_time -= time_per_frame;
			cycle();
		}
	}

	/**
	 * 根据每秒播放的动画帧数设置播放速度
	 * 
	 * @param p
	 */
	public void setPlaySpeed(float p) {
		// p is frames per second, so 30 gives about 0.033 s per tick. p of 0 gives infinity, and
		// cycle(float) then never ticks.
		this.time_per_frame = 1 / p;
	}

	public void cycle() {
		// Hidden or paused elements do not advance at all.
		if (bVisible && !pause) {
			// 没有动画数据
			if (animationFile == null || curAnimation == null) {
			} else {
				// 取得当前动画的帧数
				int curAnimationFrameNum = curAnimation.getAnimationFrameNum();
				// 如果动画没有帧
				if (curAnimationFrameNum <= 0) {
					curAnimationFrame = null;
					curAnimationFrameTime = 0;
				}
				// 尚未指向第0帧，所以执行一次initCurAnimation()
				else if (curAnimationFrame == null) {
					initCurAnimation();
				}
				// 对每一帧动画的播放
				else if (curAnimationFrameNum > 0) {
					// 当前帧已经播放完毕，播放下一帧（也许是从头开始）
					if (curAnimationFrameTime >= curAnimationFrame.frameTime) {
						// 取得下一帧的位置
						curAnimationFrameIndex++;
						if (curAnimationFrameIndex >= curAnimationFrameNum) {
							// 动画并不循环，那么就直接返回了
							if (!bLoop) {
								// With a delegate, the animation stops and the delegate is told.
								// Without one, the element pauses on the last frame with the index
								// left at the frame count.
								if (delegate != null) {
									stopAnimation();
									delegate.onAnimationFinish(this);
									return;
								} else {
									// 暂停在最后一帧
									this.pause = true;
									return;
								}
							}
							// 避免溢出
							curAnimationFrameIndex = curAnimationFrameIndex % curAnimationFrameNum;
						}
						// 取得curAnimationFrameIndex指向的動畫幀
						curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);
						// 设置当前播放速度
						if (curAnimationFrame.bModifyVX) {
							// Velocity carries over from the previous frame unless the new frame
							// sets a flag to replace it.
							curVX = curAnimationFrame.vX;
						}
						if (curAnimationFrame.bModifyVY) {
							curVY = curAnimationFrame.vY;
						}
						// 新的一帧，帧时间从0开始
						curAnimationFrameTime = 0;

						// 如果指向了第0帧，就初始化坐标
						if (curAnimationFrameIndex == 0) {
							// Resetting the offset at the loop start keeps motion from building up
							// over repeated loops.
							curPosX = 0;
							curPosY = 0;
						}
					}
					// 没有到达下一帧，按照这一帧的速度和坐标继续播放
					else {
						// 重新设置动画播放的坐标位置。此坐标只可以受速度的影响。
						curPosX += curVX;
						curPosY += curVY;
						// 重新设置动画播放的速度。速度受加速度的影响
						curVX += curAnimationFrame.aX;
						curVY += curAnimationFrame.aY;
					}
					// 动画时间更新
					curAnimationFrameTime++;
				}
			}
		}
	}

	/**
	 * 绘制动画
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param scaleX
	 * @param scaleY
	 * @param rotate
	 * @param flip
	 * @param alpha
	 */
	public void draw(Canvas g, float x, float y, float scaleX, float scaleY,
			float rotate, boolean flip, float alpha) {
		if (bVisible && !bStopped) {
			if (curAnimationFrame == null) {
				return;
			}
			animationFile.drawFrame(g, images, curAnimationFrame.getFrameData(), x, y, scaleX, scaleY, rotate, flip,
					alpha);
		}
	}

	// 在静态位置绘制
	public void draw(Canvas g) {
		// Draws at the static position with no scale, rotation or flip and full alpha.
		draw(g, staticPosX, staticPosY, 1f, 1f, 0, false,1);
	}

	/**
	 * 绘制动画
	 * 
	 * @param g
	 * @param x
	 * @param y
	 */
	public void draw(Canvas g, float x, float y) {
		draw(g, x, y, 1f, 1f, 0, false,1);
	}

	public void draw(Canvas g, float x, float y, float scale) {
		draw(g, x, y, scale, scale, 0, false,1);
	}

	public void draw(Canvas g, float x, float y, boolean flip) {
		draw(g, x, y, 1f, 1f, 0, flip,1);
	}

	public boolean getVisible() {
		return bVisible;
	}

	public void setVisible(boolean visible) {
		this.bVisible = visible;
	}

	public void setPosX(float posX) {
		this.staticPosX = posX;

	}

	public float getPosX() {

		return this.staticPosX;
	}

	public void setPosY(float posY) {
		this.staticPosY = posY;

	}

	public float getPosY() {

		return this.staticPosY;
	}

	public void setScaleX(float scaleX) {

	}

	/**
	 * The scale, rotation and alpha members of XMotionNode store nothing here, and each getter
	 * returns 0.
	 */
	public float getScaleX() {
		return 0;
	}

	public void setScaleY(float scaleY) {

	}

	public float getScaleY() {
		return 0;
	}

	public void setRotation(float rotation) {

	}

	public float getRotation() {
		return 0;
	}

	public void setAlpha(float alpha) {

	}

	public float getAlpha() {
		return 0;
	}

	public void pause() {
		this.pause = true;
	}

	public void resume() {
		this.pause = false;

	}

}
