package com.raldador.race.xui.gamestate;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import com.raldador.race.componements.SAnimSprite;
import com.threed.jpct.FrameBuffer;

/**
 * Button with a normal sprite and an optional pressed sprite. A touch is captured by its pointer
 * id from press to release.
 */
public class SAnimButton {
	private int posX;//按钮显示的X坐标
	private int posY;//按钮显示的Y坐标
	private int sprWidth;//sprite的宽度
	private int sprHeight;//sprite的高度
	
	private final int BTN_NORMAL = 0;
	private final int BTN_PRESSED = 1;
    private boolean visit = true;
	private int btnID = 0;
	//按钮触摸属性相关
	private int touch_id = -1;
	private boolean touchenable = true;//是否接受用户对此按钮的触摸事件
	private int touchBX = 0;//按钮的有效触摸区域XY坐标（默认按钮的显示坐标和图片宽高）
	private int touchBY = 0;
	private int touchWidth = 0;
	private int touchHeight = 0;
	
	boolean touch_begin = false;
	
	protected String tex;

	private SAnimSprite normalSpr;//按钮一般形态的sprite,不可为null
	private SAnimSprite pressedSpr;//按钮按下状态的sprite
	
	private int btn_state;//按钮当前状态

	/**
	 * 构造一个按钮
	 * @param normalRes 按钮一般状态的图片资源
	 * @param tex 纹理文件
	 */
	public SAnimButton(String normalRes, String tex) {
		this.tex = tex;
		normalSpr = new SAnimSprite(normalRes, tex);
		btn_state = BTN_NORMAL;
	}
	/**
	 * 构造一个按钮
	 * @param normalRes 按钮一般状态的图片资源
	 * @param pressedRes 按钮按下状态的图片资源
	 * @param tex 纹理文件
	 */
	public SAnimButton(String normalRes, String pressedRes, String tex) {
		this.tex = tex;
		normalSpr = new SAnimSprite(normalRes, tex);
		pressedSpr = new SAnimSprite(pressedRes, tex);
		btn_state = BTN_NORMAL;
	}
	/**
	 * 设置按钮的位置
	 * @param x 按钮X轴坐标
	 * @param y 按钮Y轴坐标
	 */
	public void setPos(int x, int y) {
		this.posX = x;
		this.posY = y;
		
		normalSpr.setPos(posX, posY);
		if (pressedSpr != null){
			pressedSpr.setPos(posX, posY);
            // The pressed sprite starts hidden, so only the normal sprite shows until the first
            // state change.
            pressedSpr.setVisible(false);
        }
		
		// The touch rectangle takes the image bounds only while touchBX is still 0. After that,
		// moving the button does not move its touch area.
		if (touchBX == 0){
			touchBX = posX;
			touchBY = posY;
			
			touchWidth = normalSpr.getSrcWidth();
			touchHeight = normalSpr.getSrcHeight();
		}
	}
	/** 
	 * 设置按钮的有效触摸区域(默认的触摸区域是Button图像大小)
	 * @param touchBX 按钮触摸区域左上角X坐标
	 * @param touchBY 按钮触摸区域左上角Y坐标
	 * @param touchWidth 按钮触摸区域宽度
	 * @param touchHeight 按钮触摸区域高度
	 */
	public void setTouchRange(int touchBX, int touchBY, int touchWidth, int touchHeight){
		this.touchBX = touchBX;
		this.touchBY = touchBY;
		
		this.touchWidth = touchWidth;
		this.touchHeight = touchHeight;
	}
	/**
	 * 获取按钮显示的X坐标
	 */
	public int getPosX(){
		return posX;
	}
	/**
	 * 获取按钮显示的Y坐标
	 */
	public int getPosY(){
		return posY;
	}
	/**
	 * 设置按钮的ID
	 * 按钮被按下时，返回这个ID
	 */
	public void setID(int id){
		this.btnID = id;
	}
	/**
	 * 获取按钮的ID
	 */
	public int getID(){ 
		return btnID;
	}
	/**
	 * 设置按钮显示的状态
	 * @param btn_state 要显示的状态
	 */
	public void setStatus(int btn_state){
		/**
		 * 只有存在按下状态的sprite时才切换显示，
		 * Sprite显示相应的状态之后，还要保证另一个状态的sprite不显示。
		 */
		if(btn_state != this.btn_state){
			// With no pressed sprite, only the state value changes and the look stays the same.
			if (pressedSpr != null) {
				pressedSpr.setVisible(btn_state == BTN_PRESSED);
				normalSpr.setVisible(btn_state == BTN_NORMAL);
			}
			
			this.btn_state = btn_state;
		}
	}
	/**
	 * 是否接受用户的触摸事件
	 * 不接受的话，touchEvent会返回0  
	 */
	public void setTouchEnable(boolean touchenable) {
		this.touchenable = touchenable;
		
	}
	/**
	 * 响应触摸事件
	 * @param e 触摸事件
	 */
	public int touchEvent(XMotionEvent e){
		int res = 0;
		if(touchenable && visit){

			int x = (int) e.getX();
			int y = (int) e.getY();
			int eID = e.getID();

			// While a touch is captured, events from any other pointer id are ignored.
			if(touch_id >= 0 && e.getID() != touch_id)
				return 0;

			switch(e.getAction()){
			case 0: // 按下
				res = touchDown(x, y, eID);
				break;
			case 2: // 移动
				res = touchMove(x, y, eID);
				break;
			case 3: // 取消
			// A cancel goes through the same path as a lift, releasing the capture and resetting
			// the state.
			case 1: // 抬起
				res = touchUp(x, y, eID);
				break;
			}
		}
		//返回事件触发的消息ID,若未触发事件则返回0
		return res;
	}
	/**
	 * 下按事件响应
	 * @param touch_id 触摸事件的ID
	 * @return 点到按钮返回按钮ID，否则返回0
	 */
	private int touchDown(int x, int y, int touch_id){
        if (this.isTouchInRange(x, y)){//判断是否点中按钮
			this.touch_id = touch_id;
            setStatus(BTN_PRESSED);
            // The ID is returned on press, on every move inside the area and on release inside it.
            // An ID of 0 cannot be told apart from "no hit".
            return btnID;
        }else{	
        	return 0;
        }
	}
	/**
	 * 移动事件响应
	 * @param touch_id 触摸事件的ID
	 * @return 触摸事件在按钮范围内返回按钮ID，否则返回0
	 */
	private int touchMove(int x, int y, int touch_id){
		// Moves only count after a press on this button has captured a pointer.
		if(this.touch_id >= 0){
			if (this.isTouchInRange(x, y)){
				setStatus(BTN_PRESSED);
				return this.btnID;
			}else{
				setStatus(BTN_NORMAL);
			}
		}
		return 0;
	}
	/**
	 * 抬起事件响应
	 * @param touch_id 触摸事件的ID
	 * @return 触摸事件在按钮范围内返回按钮ID，否则返回0
	 */
	private int touchUp(int x, int y, int touch_id){
		if(this.touch_id >= 0){
			// The capture is released before the range check, so a release outside the area still
			// frees the button.
			this.touch_id = -1;
			setStatus(BTN_NORMAL);
			
			if (this.isTouchInRange(x, y)) {//判断是否点中按钮
				return this.btnID;
			}
		}
		return 0;
	}
	/**
	 * 判断触摸事件是否在按钮区域内 
	 * @param tx 触摸事件的X坐标
	 * @param ty 触摸事件的Y坐标
	 * @return 在按钮区域内返回true,否则返回false
	 */
	private boolean isTouchInRange(int tx, int ty) {
		return XTool.isPointInRect(tx, ty, touchBX,
				touchBY, touchWidth, touchHeight);
	}
	/**
	 * 设置可见性，默认显示
	 * @param visit 是否可见
	 */
	public void setVisible(boolean visit){
		this.visit = visit;
	}
	/**
	 * 画按钮
	 */
	public void draw(FrameBuffer frameBuffer){
		if(visit){
			if (normalSpr != null) {
				normalSpr.draw(frameBuffer);
			}
			// Both sprites are drawn. Their visibility flags decide which one actually shows.
			if (pressedSpr != null) {
				pressedSpr.draw(frameBuffer);
			}
		}
	}
}
