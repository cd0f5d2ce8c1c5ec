/*
 * A frame: a list of FrameRect pieces drawn together under one canvas transform, plus attack and
 * body rectangles read from the same record. load reads the pieces and then the two rectangles,
 * scaling pixel values by the factor given to setScale. draw wraps all pieces in a save/restore
 * pair, so the transform does not carry over to later drawing.
 */
package a5game.lucidanimation;

import a5game.common.Rectangle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.Vector;

/*
 * 帧数据类
 */
public class FrameData 
{
	public String name;		//帧数据对象名称
	public int frameID;		//帧数据对象ID
	
	//帧矩形集合
	private Vector<FrameRect> frameRectSet;
	
	public Rectangle attackRect;	//攻击区域
	public Rectangle bodyRect;		//身体碰撞区域

	/**
	 * Defaults to 0, so setScale must come before load or every scaled coordinate reads as 0.
	 */
	float scale ;
	
	public FrameData(int frameID)
	{
		this.frameID = frameID;
		frameRectSet = new Vector<FrameRect> ();
		attackRect = new Rectangle ();
		bodyRect = new Rectangle ();
	}
	public void setScale(float scale){
		this.scale = scale;
	}
	
	public Vector<FrameRect> getFrameRectSet()
	{
		return frameRectSet;
	}
	
	//通过索引获得
	public FrameRect getFrameRect(int id)
	{
		// A negative ID gives null; an ID past the end throws from elementAt.
		if(id < 0) return null;
		return frameRectSet.elementAt(id);
	}
	
	//绘制帧缩放指定倍数
	public void drawZoom(Canvas g, Bitmap[] image,
			float x, float y, float zoom)
	{
		draw(g, image, x, y,zoom,zoom,0,false,1.0f);
	}
	
	//绘制帧旋转指定角度
	public void drawRotate(Canvas g, Bitmap[] image,
			float x, float y, float degree,boolean bMirror)
	{
		draw(g, image, x, y,1.0f,1.0f,degree,bMirror,1.0f);
	}
	
	//绘制帧镜像
	public void draw(Canvas g, Bitmap[] image,
			float x, float y, boolean bMirror)
	{
		draw(g, image, x, y,1.0f,1.0f,0,bMirror,1.0f);
	}
	
	//绘制帧
	public void draw(Canvas g, Bitmap[] image,
			float x, float y)
	{
		draw(g, image, x, y,1.0f,1.0f,0,false,1.0f);
	}
	
	//绘制帧，变换参数
	public void draw(Canvas g, Bitmap[] image,
			float x, float y,float scaleX,float scaleY,
			float degree, boolean bMirror, float alpha)
	{	
		// Zero or negative alpha returns before save, so nothing is pushed on the canvas.
		if(alpha <= 0f) return;
		
		g.save();
		// Translate comes before rotate and scale, so the frame turns and scales around (x, y);
		// the mirror flip comes last, in the already scaled space.
		g.translate(x, y);
		if(degree != 0)
			g.rotate(degree);
		g.scale(scaleX, scaleY);
		if(bMirror)
		{
			g.scale(-1f, 1f);
		}
		for(int i=0;i<frameRectSet.size();i++)
		{
			// Pieces are drawn at offset 0,0 because the position is already in the canvas
			// transform; each piece multiplies this alpha by its own.
			frameRectSet.elementAt(i).draw(g,image,0,0,alpha);
		}
		
		g.restore();
	}
	
	
	
	//读数据
	public void load(DataInputStream in,
			int versionCode,Vector<ImageRectFile> imageRectFileSet) throws Exception
	{
		short frameCount = in.readShort();
		for(int i=0;i<frameCount;i++)
		{
			FrameRect frameRect = new FrameRect(i);
			frameRect.setScale(scale);
			frameRect.load(in, versionCode, imageRectFileSet);
			
			frameRectSet.addElement(frameRect);
		}
		
		// The attack and body rectangles follow the pieces; a stored short of 7 at scale 1.5
		// becomes round(10.5) = 11.
		attackRect.x = Math.round(in.readShort() * scale);
		attackRect.y = Math.round(in.readShort() * scale);
		attackRect.width = Math.round(in.readShort() * scale);
		attackRect.height = Math.round(in.readShort() * scale);
		bodyRect.x = Math.round(in.readShort() * scale);
		bodyRect.y = Math.round(in.readShort() * scale);
		bodyRect.width = Math.round(in.readShort() * scale);
		bodyRect.height = Math.round(in.readShort() * scale);
	}

}
