/*
 * Provides a scene-graph node for Android Canvas drawing, with position, anchor, scale, rotation,
 * an optional clip rectangle and colour filter, and a child list kept sorted by zOrder. visit
 * applies the node's transform on a saved canvas. It then draws children with negative zOrder, the
 * node itself and the remaining children, and restores the canvas. Position and scale setters push
 * cumulative world values down to the children, and setParent recomputes them when a node is
 * attached or detached. Motions are run and stopped by delegating to the shared XMotionManager
 * with this node as the target.
 */
package a5game.motion;

import a5game.common.XPoint;
import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.Vector;

public class XNode implements XMotionNode {
	// 基点，相对于绑定的坐标系原点
	protected float anchorPointX;
	protected float anchorPointY;
	/**
	 * 该节点的zOrder
	 */
	protected int zOrder;

	// 相对于该节点父节点的坐标系的坐标
	protected float posX, posY;
	
	// 相对于屏幕坐标系的坐标
	protected float toWorldPosX, toWorldPosY;	

	protected float scaleX;
	protected float scaleY;
	
	/**
	 * 相对于屏幕坐标系的放大比例
	 */
	protected float toWorldScaleX;
	protected float toWorldScaleY;	

	protected int height;
	protected int width;
	protected float rotation;

	// 是否使用相对于该节点的anchor point来更改该节点的坐标系原点位置。
	protected boolean isRelativeAnchorPoint;
	/**
	 * 变换是否需要重新计算
	 */
	protected boolean isTransformDirty;
	protected boolean isInverseDirty;
	protected boolean visible;
	protected boolean bHasChild;

	/**
	 * 剪切区域
	 */
	protected Rect clipRect;
	/**
	 * Null means no tint. It is set by setColor and applied to the shared Paint during visit.
	 */
	LightingColorFilter color = null;
	
	
	protected float alpha = 1.0f;
	/**
	 * 存放该节点的变换矩阵
	 */
	protected Matrix transform;
	/**
	 * 实质是存放所有孩子节点的Vector，只是为了好统一，所以叫children.
	 */
	protected Vector<XNode> children;
	/**
	 * 指向当前节点的父亲，（如果有的话）
	 */
	protected XNode parent;
	/**
	 * 逆矩阵
	 */
	protected Matrix inverse;

	/**
	 * 在该节点的name标签
	 */
	protected int tag;
	/**
	 * 该节点是否运行中
	 */
	protected boolean isRunning = true;

	
	/**
	 * 设置颜色
	 * @param color_
	 */
	public void setColor(int color_){
		// Zero clears the tint. Any other value builds a filter that multiplies by white, which
		// leaves colours unchanged, and adds color_ to each channel.
		if(color_==0){
			color=null;
		}else{
			color=new LightingColorFilter(0xffffffff, color_);
		}
	}
	
	/**
	 * children is created only here, and visit, cleanup and the world-scale setters iterate it
	 * without a null check, so init must run before the node is used.
	 */
	public void init(){
		anchorPointY = 0.5f;
		anchorPointX = 0.5f;
		/**
		 * 初始y=0
		 */
		posY = 0.0f;
		/**
		 * 初始x=0
		 */
		posX = 0.0f;
		
		/**
		 * 初始toWorldPosY=0
		 */
		toWorldPosY = 0.0f;
		/**
		 * 初始toWorldPosX=0
		 */
		toWorldPosX = 0.0f;

		/**
		 * 初始缩放为1
		 */
		scaleY = 1.0f;
		/**
		 * 初始缩放为1
		 */
		scaleX = 1.0f;
		/**
		 * 初始toWorldScaleY为1
		 */
		toWorldScaleY = 1.0f;
		toWorldScaleX = 1.0f;
		height = width = 0;

		isRelativeAnchorPoint = true;

		/**
		 * 初始是脏的
		 */
		isTransformDirty = isInverseDirty = true;
		visible = true;
		bHasChild = false;
		children = new Vector<XNode>();
	}
	
	/**
	 * 进入舞台时调用，并递归通知所有子节点
	 */
	public void onEnter() {
	
		for(XNode child_:children){
			child_.onEnter();
		}
		isRunning = true;	
	}

	/**
	 * Called every time the node leaves the 'stage'.
	 */
	public void onExit() {		
		for(XNode child_:children){
			child_.onExit();
		}
		isRunning = false;
	}
	
	/**
	 * Stops this node's motions and clears its parent, which recomputes its world values, then
	 * repeats this for every descendant. Children are not removed from the list.
	 */
	public void cleanup(){
		stopAllMotions();
		setParent((XNode)null);
		for(XNode child:this.children){
			child.cleanup();
		}
	}
	
	
	//子类暴露
	public void visit(Canvas canvas,Paint paint)
	{
		if(visible)
		{
			canvas.save();
			transform(canvas);
			
			// The Paint is shared across the whole traversal, so the previous filter is saved here
			// and restored after the subtree is drawn. This keeps the tint to this node and its
			// children.
			ColorFilter prevFilter = paint.getColorFilter();
			if(color!=null)
			{
				paint.setColorFilter(color);
		
			}
			
		// Children are sorted by zOrder, so the first loop stops at the first child with zOrder >=
		// 0 and the second loop resumes from that index. For example, zOrders -2, -1, 0, 3 draw in
		// the order -2, -1, self, 0, 3.
		if (false==bHasChild) 
			{
			
				draw(canvas,paint);
			} 
			else {
				XNode node;
			
			
				int i=0;
				
				// zOrder为负的孩子先于自己绘制
				for (i = 0; i < children.size(); i++) {
			 
					node = children.elementAt(i);	
					
					if (node.zOrder >= 0)
					{
					break;
					}
					
					node.visit(canvas,paint);
				}
				
				draw(canvas,paint);
				
				for (; i < children.size(); i++) {
					node = children.elementAt(i);
					node.visit(canvas,paint);
				}
				
			

			}
			
			canvas.restore();
			
			if(color!=null)
			{
				paint.setColorFilter(prevFilter);
			}
		}
		
	}

	//子类暴露
	public void draw(Canvas canvas,Paint paint){
		
		//android平台scaleX为负的话要额外调整
		
		if(scaleX < 0.0){
			// The canvas is already scaled by scaleX in transform, and this shifts by scaleX *
			// -(anchor-0.5)*2 * width. For example, scaleX -1, anchorPointX 0 and width 100 give
			// translate(-100, 0), and anchor 0.5 gives no shift.
			canvas.translate(scaleX * (-(anchorPointX - 0.5f)*2.0f)* getWidth(), 0);
		}
		
		//android平台scaleY为负的话要额外调整
		if(scaleY < 0.0){
			canvas.translate(0, scaleY * (-(anchorPointY - 0.5f)*2.0f)* getHeight());
		}	
		
	}
	
	/**
	 * 给它的孩子们设置坐标系：平移、剪切、旋转、缩放
	 */
	protected void transform(Canvas canvas){
	
		// The steps run in the order translate, clip, rotate, scale, so clipRect is in coordinates
		// offset by the position but not rotated or scaled. Any step that would be an identity is
		// skipped.
		if(!XTool.isEqual(posX, 0.0f) || !XTool.isEqual(posY, 0.0f)){
			canvas.translate(posX, posY);
		}
		
		if(clipRect != null){
			canvas.clipRect(clipRect);
		}
		
		if (!XTool.isEqual(rotation, 0.0f))
		{
			canvas.rotate(rotation);
				
		}
		if (!XTool.isEqual(scaleX, 1.0f) || !XTool.isEqual(scaleY,1.0f)) {
			canvas.scale(scaleX, scaleY);
		}
	
	}

	/**
	 * 添加一个孩子
	 * 
	 * @param node
	 */
	public void addChild(XNode node) {
		// Keeps the child's existing tag and places it at zOrder 0.
		addChild(node, 0, node.tag);
	}

	public void addChild(XNode node, int z) {
		addChild(node, z, node.tag);
	}

	

	public void addChild(XNode node, int z, int tag) {	

		// setParent recomputes the child's world position and scale from this node. onEnter is
		// sent only if this node is already running.
		if (children != null) {
			insertChild(node, z);
			bHasChild = true;
			
			node.setTag(tag);
			
			node.setParent(this);
			
			if (this.isRunning) {
				node.onEnter();			
				
			} 
					
		}	
	}

	/*
	 * 使用插入排序法，根据zOrder插入，保持数组按zOrder从小到大排列，适合append数据
	 */
	private void insertChild(XNode node, int z) {
		// If the last child's zOrder is not above z, the node is appended, which places it after
		// any equal zOrders. Otherwise it is inserted before the first child with a larger zOrder;
		// for example, z=1 into 0, 2, 5 lands between 0 and 2.
		if (children.size() > 0) {
			XNode lastNode = children.lastElement();
			if (lastNode == null || lastNode.zOrder > z) {
				for (int lp = 0; lp < children.size(); lp++) {
					XNode child = children.elementAt(lp);
					if (child.zOrder > z) {
						children.insertElementAt(node, lp);
						break;
					}
				}
			} else {
				children.addElement(node);
			}
		} else {
			children.addElement(node);
		}
		node.setzOrder(z);
	}
	


	public void removeFirstChild() {
		// Requires at least one child, because elementAt(0) throws on an empty list.
		XNode firstChild = children.elementAt(0);
		removeChild(firstChild, true);
	}

	/**
	 * 移除一个孩子并清理它
	 * 
	 * @param node
	 */
	public void removeChild(XNode node) {
		removeChild(node, true);
	}

	public void removeChild(XNode node, boolean doCleanUp) {
		if (node != null) {
			if (children.contains(node)) {
				detachChild(node, doCleanUp);
			}
		}
	}

	public void removeAllChild() {
		removeAllChild(true);
	}

	public void removeAllChild(boolean doCleanUp) {
		// Each child gets onExit if this node is running, then optional cleanup, and has its
		// parent cleared before removal through the iterator. If any step throws, iteration
		// restarts over the children that remain.
		for (Iterator<XNode> it = children.iterator(); it.hasNext();) {
			try {
				XNode node = it.next();
				if (isRunning) {
					node.onExit();
				}
				if (doCleanUp)
					node.cleanup();
				node.setParent(null);
				it.remove();
			} catch (Exception e) {
				it = children.iterator();
			}
		}
		bHasChild = false;
	}

	private void detachChild(XNode node, boolean doCleanUp) {
		if (isRunning) {
			node.onExit();
		}
		if (doCleanUp)
			node.cleanup();
		node.setParent(null);
		children.removeElement(node);
		// bHasChild is cleared only when the last child goes, which sends visit down the
		// single-draw path.
		if (children.size() == 0) {
			bHasChild = false;
		}
	}

	/**
	 * 从父亲节点中删除
	 */
	public void removeFromParent() {
		removeFromParent(true);
	}

	public void removeFromParent(boolean doCleanUp) {
		if (parent != null)
			parent.removeChild(this, doCleanUp);
	}

	// 动画有关

	/**
	 * 执行一个动画. The node will be the 'target' of the action
	 * (the parameter of the call 'startWithTarget'). <br>
	 * 动画管理器会管理这个action,调用action的 startWithTarget 方法。 <br>
	 * 
	 * @see XMotionManager
	 * @param action
	 *            被执行的动画
	 * @return 返回 action，为了你可以链式调用
	 */

	public XMotion runMotion(XMotion action) {
		// Exceptions from the manager are printed and swallowed, so the motion is returned even if
		// it was not registered.
		try {
			XMotionManager.sharedActionManager().addMotion(action, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return action;
	}

	public void stopAllMotions() {
		XMotionManager.sharedActionManager().removeAllMotionsWithTarget(this);
	}

	public void stopMotion(XMotion action) {
		XMotionManager.sharedActionManager().removeMotion(action);
	}

	public void stopMotion(int tag) {
		XMotionManager.sharedActionManager().removeMotion(tag, this);
	}
	

	

	public XMotion getMotion(int tag) {
		return XMotionManager.sharedActionManager().getMotion(tag, this);
	}

		
	/**
	 * Absolute values make a negative content size still give a positive extent for the anchor
	 * maths in draw and getWorldPosition.
	 */
	public int getWidth() {
		return Math.abs(width);
	}

	public int getHeight() {
		return Math.abs(height);
	}

	public int getzOrder() {
		return zOrder;
	}

	public void setzOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	public boolean isRelativeAnchorPoint() {
		return isRelativeAnchorPoint;
	}

	public void setRelativeAnchorPoint(boolean isRelativeAnchorPoint) {
		this.isRelativeAnchorPoint = isRelativeAnchorPoint;
		isInverseDirty = true;
		isTransformDirty = true;
	}

	public void setAnchorPoint(float x, float y) {
		setAnchorPointX(x);
		setAnchorPointY(y);
	}

	public float getAnchorPointX() {
		return anchorPointX;
	}

	public void setAnchorPointX(float anchorPointX) {
		if (this.anchorPointX != anchorPointX) {
			this.anchorPointX = anchorPointX;
			isInverseDirty = true;
			isTransformDirty = true;

		}
	}

	public float getAnchorPointY() {
		return anchorPointY;
	}

	public void setAnchorPointY(float anchorPointY) {
		if (this.anchorPointY != anchorPointY) {
			this.anchorPointY = anchorPointY;
			isInverseDirty = true;
			isTransformDirty = true;
		}
	}

	/*
	 * 按tag查找孩子节点
	 */
	public XNode getChild(int tag) {
		if (bHasChild) {
			for (Iterator<XNode> it = children.iterator(); it.hasNext();) {
				XNode node = it.next();
				if (node.tag == tag)
					return node;
			}
		}
		
		return null;
	}

	public Vector<XNode> getChildren() {
		return children;
	}

	public void setChildren(Vector<XNode> children) {
		this.children = children;
	}

	public XNode getParent() {
		return parent;
	}

	/**
	 * Recomputes world position and scale from the new parent, or from the node's own values when
	 * the parent is null, and pushes them down the subtree.
	 */
	public void setParent(XNode underParent_) {
		parent = underParent_;
		setToWorldPosX();
		setToWorldPosY();
		setToWorldScaleX();
		setToWorldScaleY();
	}


	public void setClipRect(Rect rect_){
		clipRect = rect_;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setPos(float x, float y) {
		setPosX(x);
		setPosY(y);
	}

	public float getPosX() {
		return posX;

	}

	public void setPosX(float posX) {
		// An unchanged value skips the recursive world update and leaves the dirty flags alone.
		if (this.posX != posX) {
			this.posX = posX;
			
			//递归设置子节点
			setToWorldPosX();
			isInverseDirty = true;
			isTransformDirty = true;
		}
	}
	
	//计算相对于屏幕坐标系的x坐标
	public void setToWorldPosX() {
		
		if(parent!= null){
			// Only positions are summed, so the parent's scale and rotation are ignored; for
			// example, a parent world x of 100 and a posX of 20 give 120.
			toWorldPosX = parent.toWorldPosX + posX;
		}else{
			toWorldPosX = posX;
		}

		
		if(bHasChild)
		{
			for(XNode x : children)
			{
				x.setToWorldPosX();
			}
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
		
	}
	
	//返回相对于屏幕坐标系的x坐标
	public  float getToWorldPosX()
	{
		return toWorldPosX;
		
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		if (this.posY != posY) {
			this.posY = posY;
			
			//递归设置子节点
			setToWorldPosY();
			isInverseDirty = true;
			isTransformDirty = true;
		}
	}

	public void setToWorldPosY() {
		if(parent!= null){
			toWorldPosY = parent.toWorldPosY + posY;	
		}else{
			toWorldPosY = posY;	
		}
		
		
		if(bHasChild)
		{
			for(XNode x : children)
			{
				x.setToWorldPosY();
			}
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
	
	}
	

	public float getToWorldPosY()
	{		
		return toWorldPosY;
		
	}
	
	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setScale(float s) {
		setScaleX(s);
		setScaleY(s);
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			this.scaleX = scaleX;		
			//递归设置子节点的缩放
			setToWorldScaleX();
			isInverseDirty = true;
			isTransformDirty = true;
		}
	}
	
	public void setToWorldScaleX()
	{
		if(parent!=null){
			// World scale is the product down the chain; for example, a parent scale of 2 and an
			// own scale of 0.5 give 1.
			this.toWorldScaleX = parent.toWorldScaleX * this.scaleX;
		}else{
			this.toWorldScaleX = this.scaleX;
		}
		
		for(XNode x : children)
		{
			x.setToWorldScaleX();
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
		
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			this.scaleY = scaleY;
			//递归设置子节点缩放
			setToWorldScaleY();
			isInverseDirty = true;
			isTransformDirty = true;
		}
	}

	public void setToWorldScaleY()
	{	
		if(parent!=null)
		{
			this.toWorldScaleY = parent.toWorldScaleY * this.scaleY;		
		}else{
			this.toWorldScaleY = this.scaleY;
		}
		
		for(XNode x : children)
		{
			x.setToWorldScaleY();
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
		
	
	}
	public void setRotation(float rotation) {
		if (this.rotation != rotation) {
			this.rotation = rotation;
			isInverseDirty = true;
			isTransformDirty = true;
		}
	}

	public float getRotation() {
		 return rotation;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		// Every descendant's alpha is overwritten with the same value rather than multiplied.
		for(XNode child:this.children){
			child.setAlpha(alpha);
		}
	}

	public XPoint getPosition() {
		return new XPoint(posX, posY);
	}

	public void setContentSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
     /**
      * Reused by every getWorldPosition call, so callers receive the same object each time and
      * must copy it to keep a value.
      */
     protected XPoint world_position=new XPoint();
	public XPoint getWorldPosition() {
		this.world_position.set(0, 0);
		XNode node = this;
		while (node != null) {
			float xstep = node.getAnchorPointX();
			float ystep = node.getAnchorPointY();
			// Each level adds its position plus -(anchor-0.5)*2*size*scale. For example, anchor 0,
			// width 100 and scale 1 add +100, and anchor 0.5 adds nothing.
			xstep = -(xstep - 0.5f) * 2;
			ystep = -(ystep - 0.5f) * 2;

			float wi = node.getWidth() * node.getScaleX();
			float hi = node.getHeight() * node.getScaleY();

			xstep *= wi;
			ystep *= hi;

			this.world_position.x += node.getPosX() + xstep;
			this.world_position.y += node.getPosY() + ystep;
			// Walks up to the root, summing plain offsets without applying the parents' scale or
			// rotation.
			node = node.getParent();
		}
		return world_position;
	}

}
