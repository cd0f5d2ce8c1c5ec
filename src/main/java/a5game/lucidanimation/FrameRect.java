/*
 * One piece of a frame: a reference to a shared ImageRect plus its offset, rotation, mirror,
 * per-axis scale and alpha. load resolves the ImageRect by IDs against the image files already
 * loaded, and draw forwards these values to that ImageRect.
 */
package a5game.lucidanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.Vector;

/*
 * 帧矩形数据类
 */
public class FrameRect 
{
	public int frameRectID;		//帧矩形ID
	
	public ImageRect imageRect;
	
	public int x, y;		//绘图x,y相对坐标
	public int rotateDegree;	//图像旋转的角度
	public boolean bMirror;		//图像是否翻转
	public float scaleX;		//X轴的放缩系数
	public float scaleY;		//Y轴的放缩系数
	public boolean bScaleConstrain;		//XY轴比例是否被限制
	
	public float alpha;			//透明度
	
	/**
	 * Must be set before load; only the x and y offsets are multiplied by it.
	 */
	float scale ;
	
	public FrameRect(int frameRectID)
	{
		this.frameRectID = frameRectID;
		
		rotateDegree = 0;
		bMirror = false;
		scaleX = 1;
		scaleY = 1;
		bScaleConstrain = true;
		
		alpha = 1;
	}
	
	public void setScale(float sc){
		scale = sc;
	}
	
	//绘制
	public void draw(Canvas g, Bitmap[] image, float parentX, float parentY,float parentAlpha)
	{
		// Offsets add to the parent position and alpha multiplies, so a parent alpha of 0.5 and an
		// own alpha of 0.8 give 0.4.
		imageRect.draw(g, image, parentX+x, parentY+y,
				scaleX,scaleY,rotateDegree, bMirror, parentAlpha*alpha);
	}
	
	//绘制，变换参数（不做任何事）
	public void draw(Canvas g, Bitmap[] image, float parentX, float parentY,
			float scaleX, float scaleY, float degree, boolean bMirror, float parentAlpha)
	{
	}
	
	//读取数据
	public void load(DataInputStream in,
			int versionCode,Vector<ImageRectFile> imageRectFileSet) throws Exception
	{
		int imageID = in.readShort();
		int rectID = in.readShort();
		// The ImageRect is shared, not copied; an image or rectangle ID that has not been loaded
		// throws.
		imageRect = imageRectFileSet.elementAt(imageID).getImageRect(rectID);
		x = Math.round(in.readShort() * scale);
		y = Math.round(in.readShort() * scale);
		// Rotation, mirror, the scale factors and alpha are stored as read, without the pixel
		// scale.
		rotateDegree = in.readShort();
		bMirror = in.readBoolean();
		scaleX = in.readFloat();
		scaleY = in.readFloat();
		bScaleConstrain = in.readBoolean();
		alpha = in.readFloat();
	}
	

}
