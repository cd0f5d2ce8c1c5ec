/*
 * Wraps an optional icon and, when built with data and an icon, one touch button. A tap on that
 * button reaches this item's actionPerformed, which forwards a new event whose source is the item
 * itself to the registered listener (XList registers itself). The no-argument constructor creates
 * no button group, so such an item draws only its icon and never consumes events.
 */
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

/**
 * 列表项
 *
 */
public class XListItem implements XActionListener
{
	protected int x, y;
	protected int width, height;
	protected XButtonGroup buttonGroup = null;
	protected XActionListener listener;
	
	protected XButton itemButton;
	
	public Bitmap icon;
	public Object data;
	
	public XListItem() {
		data = null;
		icon = null;
		listener = null;
		itemButton = null;
	}
	
	public XListItem(Object data, Bitmap icon) {
		this.data = data;
		this.icon = icon;
		
		this.buttonGroup = new XButtonGroup();
		// x and y are still 0 here, so the button starts at the origin and is sized to the icon;
		// icon must be non-null at this point. The owning list moves it later through setPos and
		// setSize.
		this.itemButton = new XButton(x, y, this.icon.getWidth(), this.icon.getHeight());
		itemButton.setActionListener(this);
		this.buttonGroup.addButton(itemButton);
	}

	public void cleanup() {
		// After this, taps only write the log message below instead of reaching the list.
		setActionListener(null);
	}
	
	public void setActionListener(XActionListener listener) {
		this.listener = listener;
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
		
		if(itemButton != null) {
			itemButton.setPos(x, y);
		}
	}
	/**
	 * 获取选项卡的显示坐标
	 * @return 选项卡x坐标
	 */
	public int getPosX(){
		return x;
	}
	
	/**
	 * 获取选项卡的显示坐标
	 * @return 选项卡y坐标
	 */
	public int getPosY(){
		return y;
	}
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		if(itemButton != null) {
			// Passes the size assigned by the list to the button's touch range, replacing the
			// icon-based size given in the constructor.
			itemButton.setTouchRange(0,0,width,height);
		}
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public void draw(Canvas canvas, Paint paint) {
		if(icon != null) {
			canvas.drawBitmap(icon, x, y, paint);
		}
		if(buttonGroup != null) {
			buttonGroup.draw(canvas, paint);
		}
	}

	public void cycle() {
		if(buttonGroup != null) {
			buttonGroup.cycle();
		}
	}

	public boolean handleEvent(XMotionEvent event) {
		if(buttonGroup != null)
			return this.buttonGroup.handleEvent(event);

		else
			return false;
	}
	@Override
	public void actionPerformed(XActionEvent event) {
		if(listener !=null) {
			// Replaces the button's event with one whose source is this item, so the listener sees
			// the item rather than its internal button.
			XActionEvent actionEvent = new XActionEvent(this);
			this.listener.actionPerformed(actionEvent);
		}
		else
		{
			Log.v("\ufffd\u0431\udc34\u0165\ufffd\ucce3","listener\u03aanull");
		}
	}
}
