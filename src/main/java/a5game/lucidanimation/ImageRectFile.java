/*
 * Holds one image file's name, a shown flag and the rectangles cut from that image. load reads the
 * name, then the flag, then each rectangle. Each rectangle gets an ID equal to its list position
 * and this object as its owner, so it can report the image ID.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

/*
 * 图像文件
 */
public class ImageRectFile 
{
	private int imageID;		//图像的ID
	/**
	 * Always this; it is passed as the owner of each ImageRect created in load.
	 */
	private ImageRectFile instance;		//自己
	
	private String fileStr;		//图像文件的名称
	private boolean bShown;			//是否显示图片内容，用于方便操控
	
	private Vector<ImageRect> imageRectSet;
	
	/**
	 * Set through setSacle before load; each new ImageRect receives this value before reading its
	 * bounds.
	 */
	float scale ;
	
	public ImageRectFile(int imageID)
	{
		this.imageID = imageID;
		imageRectSet = new Vector<ImageRect> ();
		instance = this;
	}
	public void setSacle(float sc){
		scale = sc;
	}
	
	public ImageRectFile(int imageID, String fileStr)
	{
		this.imageID = imageID;
		this.fileStr = fileStr;
		imageRectSet = new Vector<ImageRect> ();
		instance = this;
	}

	public int getImageID() 
	{
		return imageID;
	}
	
	public void setFile(String file)
	{
		fileStr = file;
	}
	
	public String getFile()
	{
		return fileStr;
	}
	
	public boolean isShown()
	{
		return bShown;
	}
	
	public void setShown(boolean flag)
	{
		bShown = flag;
	}
	
	//刷新图片
	public void refresh()
	{
		
	}
	
	public Vector<ImageRect> getImageRectSet()
	{
		return imageRectSet;
	}
	
	public ImageRect getImageRect(int id)
	{
		return imageRectSet.elementAt(id);
	}
	
	//读取数据
	public void load(DataInputStream in,
			int versionCode) throws Exception
	{
		// readUTF expects a two-byte length followed by modified UTF-8 bytes.
		fileStr = in.readUTF();
		bShown = in.readBoolean();
		
		// Rectangle IDs are loop indices, so getImageRect(id) finds a rectangle by the same ID
		// that FrameRect reads from the file.
		short rectCount = in.readShort();
		for(int i=0;i<rectCount;i++)
		{
			ImageRect imageRect = new ImageRect(instance,i);
			imageRect.setScale(scale);
			imageRect.load(in, versionCode);
			imageRectSet.addElement(imageRect);
		}
	}

}
