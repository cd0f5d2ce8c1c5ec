/*
 * Loads a gzip-compressed asset that describes sprite animations, and draws its frames and
 * animations to an Android Canvas. load fills three lists in order: image files with their source
 * rectangles, then frames built from rectangles that point into those images, then animations
 * whose entries resolve to those frames. Each list position is the ID that later records and
 * callers use. Drawing methods pick a frame, either directly or from an animation by elapsed time,
 * and hand the transform to FrameData. The Bitmap array passed to draw calls is indexed by the
 * same image IDs.
 */
package a5game.lucidanimation;

import a5game.common.Common;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/*
 * 动画文件读取类
 */
public class AnimationFile 
{
	//版本号
	public static final int VERSION_CODE = 100;
	
	//图像区域数据集合
	private Vector<ImageRectFile> imageRectFileSet;
	//帧数据集合
	private Vector<FrameData> frameSet;
	//动画数据集合
	private Vector<AnimationData> animationSet;
	
	public int backgroundColor = 0x888888;		//背景颜色
	public int animationInterval = 20;		//动画间隔时间
	public int defaultFrameTime = 40;		//默认帧持续时间
	
	/**
	 * Factor applied to every pixel coordinate during load; it is Common.imageScale, times the
	 * factor given to setScale or the constructor.
	 */
	float scale ;
	
	public AnimationFile()
	{
		imageRectFileSet = new Vector<ImageRectFile> ();
		frameSet = new Vector<FrameData> ();
		animationSet = new Vector<AnimationData> ();
		
		scale = Common.imageScale;
	}
	
	/**
	 * Only affects later load calls; rectangles and frames already loaded keep the scale they were
	 * given when they were read.
	 */
	public void setScale(float sc){
		scale = Common.imageScale * sc;
	}
	
	public AnimationFile(float sc)
	{
		this();
		scale = Common.imageScale * sc;
	}
	
	public Vector<ImageRectFile> getImageFileSet()
	{
		return imageRectFileSet;
	}
	
	//添加一个图片文件
	public void addImageFile(String file)
	{
		// The new ID equals the current size, so IDs stay equal to list positions, which
		// getImageRectFile, getImageRect and the Bitmap lookup in ImageRect.draw rely on.
		int imageID = imageRectFileSet.size();
		ImageRectFile imageFile = new ImageRectFile(imageID,file);
		imageRectFileSet.addElement(imageFile);
	}
	
	//设置某个ID的图片的路径
	public void setImageFile(int imageID,String file)
	{
		imageRectFileSet.elementAt(imageID).setFile(file);
	}
	
	public ImageRectFile getImageRectFile(int imageID)
	{
		return imageRectFileSet.elementAt(imageID);
	}
	
	//刷新图片
	public void refreshImageFileSet()
	{
		for(int i=0;i<imageRectFileSet.size();i++)
		{
			ImageRectFile imageRectFile = imageRectFileSet.elementAt(i);
			imageRectFile.refresh();
		}
	}
	
	//获得ImageRect数据对象
	public ImageRect getImageRect(int imageID,int id)
	{
		ImageRectFile imageRectFile = imageRectFileSet.elementAt(imageID);
		return imageRectFile.getImageRect(id);
	}
	
	public Vector<FrameData> getFrameSet()
	{
		return frameSet;
	}
	
	public FrameData getFrame(int id)
	{
		return frameSet.elementAt(id);
	}
	
	public Vector<AnimationData> getAnimationSet()
	{
		return animationSet;
	}
	
	public AnimationData getAnimation(int id)
	{
		return animationSet.elementAt(id);
	}
	
	//获得动画的帧数
	public int getAnimationFrameNum(int id)
	{
		// Returns -1 for an ID past the end; a negative ID is not checked and elementAt throws.
		if(id >= animationSet.size())
			return -1;
		return animationSet.elementAt(id).getAnimationFrameNum();
	}
	
	//获得动画的时间
	public int getAnimationTime(int id)
	{
		// Same bounds rule as getAnimationFrameNum: -1 past the end, an exception for a negative
		// ID.
		if(id >= animationSet.size())
			return -1;
		return animationSet.elementAt(id).getAnimationTime();
	}
	
	//绘制帧缩放指定倍数
	public void drawFrameZoom(Canvas g, Bitmap[] image,
			int frameID, float x, float y, float zoom)
	{
		FrameData frameData = getFrame(frameID);
		frameData.drawZoom(g, image, x, y, zoom);
	}
	
	//绘制帧缩放指定倍数
	public void drawFrameZoom(Canvas g, Bitmap[] image,
			FrameData frameData, float x, float y, float zoom)
	{
		frameData.drawZoom(g, image, x, y, zoom);
	}
	
	//绘制帧旋转指定角度
	public void drawFrameRotate(Canvas g, Bitmap[] image,
			FrameData frameData, float x, float y, float degree,boolean bMirror)
	{
		frameData.drawRotate(g, image, x, y, degree, bMirror);
	}
	
	//绘制帧镜像
	public void drawFrameMirror(Canvas g, Bitmap[] image,
			FrameData frameData, float x, float y, boolean bMirror)
	{
		frameData.draw(g, image, x, y, bMirror);
	}
	
	//绘制帧
	public void drawFrame(Canvas g, Bitmap[] image,
			FrameData frameData, float x, float y)
	{
		frameData.draw(g, image, x, y);
	}
	
	//绘制帧，变换参数
	public void drawFrame(Canvas g, Bitmap[] image,
			FrameData frameData, float x, float y,float scaleX,float scaleY,
			float degree, boolean bMirror, float alpha)
	{
		frameData.draw(g, image, x, y,scaleX,scaleY,degree,bMirror,alpha);
	}
	
	//循环绘制动画
	public boolean drawAnimationCycle(Canvas g, Bitmap[] image, int animationID, int time, float x, float y,
			float scaleX,float scaleY,float degree,boolean bMirror,float alpha)
	{
		// Negative time, or an animation whose total time is zero or negative, draws nothing and
		// returns false; this also keeps the modulo below from dividing by zero.
		if(time < 0)
			return false;
		AnimationData animationData = animationSet.elementAt(animationID);
		if(animationData.getAnimationTime() <= 0)
			return false;
		// Wraps time into one cycle: with a total of 400, time 1000 becomes 200, and the frame
		// active at 200 is drawn.
		time = time % animationData.getAnimationTime();
		FrameData frameData = animationData.getAnimationFrameAtTime(time).getFrameData();
		frameData.draw(g, image, x, y,scaleX,scaleY,degree,bMirror,alpha);
		return true;
	}
	
	//循环绘制动画，比例系数
	public boolean drawAnimationCycle(Canvas g, Bitmap[] image, int animationID, int time, float x, float y,float scale)
	{
		return drawAnimationCycle(g, image, animationID, time, x, y,scale,scale,0,false,1.0f);
	}
	
	//循环绘制动画，变换参数
	public boolean drawAnimationCycle(Canvas g, Bitmap[] image, int animationID, int time, float x, float y)
	{
		return drawAnimationCycle(g, image, animationID, time, x, y,1.0f,1.0f,0,false,1.0f);
	}
	
	//绘制动画，不循环，变换参数
	public boolean drawAnimation(Canvas g, Bitmap[] image,
			int animationID, int time, float x, float y,
			float scaleX,float scaleY,float degree,boolean bMirror,float alpha)
	{
		if(time < 0)
			return false;
		AnimationData animationData = animationSet.elementAt(animationID);
		if(animationData.getAnimationTime() <= 0)
			return false;
		// Unlike the cycling version, time at or past the total returns false, so a caller can
		// tell a one-shot animation has ended; with a total of 400 only times 0 through 399 draw.
		if(time >= animationData.getAnimationTime())
			return false;
		FrameData frameData = animationData.getAnimationFrameAtTime(time).getFrameData();
		frameData.draw(g, image, x, y,scaleX,scaleY,degree,bMirror,alpha);
		return true;
	}
	
	//绘制动画，不循环，比例系数
	public boolean drawAnimation(Canvas g, Bitmap[] image,
			int animationID, int time, float x, float y,float scale)
	{
		return drawAnimation(g, image, animationID, time, x, y,scale,scale,0,false,1.0f);
	}
	
	//load
	public void load(String fileName)
	{
		InputStream dis = null;
		GZIPInputStream gzin = null;
		DataInputStream in = null;
		int i;
		
		// The lists are cleared first, so load replaces any earlier content instead of appending,
		// and IDs restart at 0.
		imageRectFileSet.removeAllElements();
		frameSet.removeAllElements();
		animationSet.removeAllElements();
		
		try
		{
			// The asset is gzip-compressed, and DataInputStream reads the fields below as
			// big-endian values in a fixed order.
			dis = XTool.getAssets().open (fileName);
			gzin = new GZIPInputStream(dis);
			in = new DataInputStream(gzin);
			
			// The header is the version, the animation interval and the default frame time, all
			// ints; the version is passed on to every nested load. backgroundColor is not part of
			// the file.
			int versionCode = in.readInt();
			animationInterval = in.readInt();
			defaultFrameTime = in.readInt();
			
			// Image files load first because each FrameRect looks up its ImageRect by image and
			// rectangle ID in this list; scale must be set before each nested load, since
			// coordinates are scaled as they are read.
			int imageRectFileCount = in.readShort();
			for(i=0;i<imageRectFileCount;i++)
			{
				ImageRectFile imageRectFile = new ImageRectFile(i);
				imageRectFile.setSacle(scale);
				imageRectFile.load(in,versionCode);
				imageRectFileSet.addElement(imageRectFile);
			}
			
			
			int frameCount = in.readShort();
			for(i=0;i<frameCount;i++)
			{
				FrameData frameData = new FrameData(i);
				frameData.setScale(scale);
				frameData.load(in, versionCode, imageRectFileSet);
				frameSet.addElement(frameData);
			}
			
			// Animations come last because they are read against the frame list.
			int animationCount = in.readShort();
			for(i=0;i<animationCount;i++)
			{
				AnimationData animationData = new AnimationData(i);
				animationData.load(in, versionCode, frameSet);
				animationSet.addElement(animationData);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Each stream is closed in its own try and only if it was opened, so a failure during
			// open or wrapping still closes the streams that exist.
			if(in != null)
			{
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(gzin != null)
			{
				try {
					gzin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(dis != null)
			{
				try {
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
