/*
 * Holds one animation as an ordered list of AnimationFrame objects, plus its total duration. load
 * reads the attack range and frame count as shorts, then lets each frame read itself, adding each
 * frameTime into animationTime. The time queries walk the frames in order, accumulating frameTime,
 * to map a time onto a frame or a frame onto its start time.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * 动画数据，由若干动画帧组成
 */
public class AnimationData {
	public int animationID;
	public String name; // 动画的名称	
	private Vector<AnimationFrame> animationFrameSet; // 动画帧数组
	private int animationTime; // 此动画的时间（也就是动画所有帧的时间加和）	
	public int attackRange; // 攻击范围
	
	public AnimationData(int _animationID) {
		animationID = _animationID;
		animationFrameSet = new Vector<AnimationFrame>();
	}

	public AnimationData(int _animationID, String name) {
		this(_animationID);
		this.name = name;
	}

	public int getAnimationFrameIndex(AnimationFrame animationFrame) {
		return animationFrameSet.indexOf(animationFrame);
	}

	public Vector<AnimationFrame> getAnimationFrameSet() {
		return animationFrameSet;
	}

	public AnimationFrame getAnimationFrame(int index) {
		return animationFrameSet.elementAt(index);
	}

	public int getAnimationFrameNum() {
		return animationFrameSet.size();
	}

	public int getAnimationTime() {
		return animationTime;
	}

	/**
	 * Returns the start time of a frame as the sum of the frames before it. Index 0 gives 0, and
	 * an index past the frame count throws.
	 */
	public int getAnimationFrameTime(int frameIndex) {
		int time = 0;
		for (int i = 0; i < frameIndex; i++) {
			time += animationFrameSet.elementAt(i).frameTime;
		}
		return time;
	}

	/**
	 * Finds the frame whose span contains time, using a strict '>'. With frame times 3 and 5,
	 * times 0-2 give frame 0, 3-7 give frame 1 and 8 or more give null.
	 */
	public AnimationFrame getAnimationFrameAtTime(int time) {
		AnimationFrame frame;
		int sum = 0;
		for (int i = 0; i < animationFrameSet.size(); i++) {
			frame = animationFrameSet.elementAt(i);
			sum += frame.frameTime;
			if (sum > time) {
				return frame;
			}
		}
		return null;
	}

	/**
	 * Uses the same search as getAnimationFrameAtTime but returns the index, or -1 once time
	 * reaches the total.
	 */
	public int getAnimationFrameIndexAtTime(int time) {
		int sum = 0;
		for (int i = 0; i < animationFrameSet.size(); i++) {
			sum += animationFrameSet.elementAt(i).frameTime;
			if (sum > time) {
				return i;
			}
		}
		return -1;
	}

	public AnimationFrame getLastAnimationFrame() {
		return (animationFrameSet.isEmpty() ? null : animationFrameSet.lastElement());
	}

	public void load(DataInputStream file, int version, Vector<FrameData> frameDataSet) throws Exception {
		int i;
		// 读取这个动画的攻击范围
		attackRange = file.readShort();
		// 重置这个动画的时间，由各帧时间累加
		animationTime = 0;
		// 读取这个动画中的帧数
		int num = file.readShort();
		// 这个动画中的帧向量中装入num个帧数据
		for (i = 0; i < num; i++) {
			// Each frame's ID is its position in the order read. frameDataSet is passed through so
			// the frame can read its frame data.
			AnimationFrame frame = new AnimationFrame(i);
			frame.load(file, version, frameDataSet);
			animationFrameSet.addElement(frame);
			animationTime += frame.frameTime;
		}
	}

}
