/*
 * A source rectangle inside one image, identified by its owner's image ID. It scales its bounds on
 * load and draws that region through XTool.drawImage with the caller's position and transform.
 */
package a5game.lucidanimation;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;

/*
 * 矩形类
 */
public class ImageRect 
{
	public int rectID;		//矩形ID
	public ImageRectFile owner;		//拥有此对象的ImageRectFile
	
	public int x,y;			//矩形左上角坐标
	public int width, height;	//矩形宽高

	/**
	 * Must be set before load, because the four bounds are multiplied by it and rounded.
	 */
	float scale ;
	
	public ImageRect(ImageRectFile owner, int rectID)
	{
		this.owner = owner;
		this.rectID = rectID;
	}
	
	public void setScale(float sc){
		scale = sc;
	}
	
	
	public int getImageID()
	{
		return owner.getImageID();
	}
	
	//绘制图像
	//x,y:图像绘制位置
	//scaleX,scaleY:图像放缩的比例系数
	//rotateDegree：图像旋转角度
	//bMirror:图像是否翻转
	public void draw(Canvas g, Bitmap[] image, float x, float y, 
			float scaleX,float scaleY,int rotateDegree, boolean bMirror, float alpha)
	{
		// The Bitmap is chosen by the owner's image ID, so the array passed in must be indexed the
		// same way as the image list.
		XTool.drawImage(g, image[owner.getImageID()],
				this.x, this.y, width, height, x, y,
				scaleX,scaleY, rotateDegree, bMirror, alpha);
	}
	
	//读取数据
	public void load(DataInputStream in,
			int versionCode) throws Exception
	{
		x = Math.round(in.readShort() * scale);
		y = Math.round(in.readShort() * scale);
		width = Math.round(in.readShort() * scale);
		height = Math.round(in.readShort() * scale);
	}

}
