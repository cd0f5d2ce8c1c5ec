package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * One frame of an animation: a frame data, its time in ticks and an optional velocity change.
 */
public class AnimationFrame {
	public int frameID;		//position in the animation
	public int frameTime;	//ticks
	public boolean bModifyVX, bModifyVY;	//whether the frame sets the velocity
	public float vX, vY;	//velocity, pixels per tick
	public float aX, aY;	//acceleration, pixels per tick

	private FrameData frameData;

	public AnimationFrame(int frameID) {
		this.frameID = frameID;
	}

	public FrameData getFrameData() {
		return frameData;
	}

	public void load(DataInputStream in, int version, Vector<FrameData> frameDataSet) throws Exception {
		// Layout: frame data ID, time, then velocity and acceleration, scaled like the frame's
		// coordinates.
		frameData = frameDataSet.elementAt(in.readShort());
		frameTime = in.readShort();
		float scale = frameData.scale;
		bModifyVX = in.readBoolean();
		vX = in.readFloat() * scale;
		bModifyVY = in.readBoolean();
		vY = in.readFloat() * scale;
		aX = in.readFloat() * scale;
		aY = in.readFloat() * scale;
	}
}
