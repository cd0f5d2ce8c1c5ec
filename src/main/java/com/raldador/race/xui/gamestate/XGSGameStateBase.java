/*
 * Shared base for the screen states. init builds an empty component list and a root scene node,
 * draw renders that node tree, and cycle and handleEvent walk the component list. addComponent
 * both registers a component in the list and attaches it to the root. removeChild detaches a
 * component and clears its owner, and the list entry is dropped on the next cycle or handleEvent
 * pass. init must run before handleEvent or cleanup, and after cleanup root is null, so draw and
 * addChild do nothing.
 */
package com.raldador.race.xui.gamestate;

import a5game.client.A5GameState;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.race.ui.core.RaceController;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public abstract class XGSGameStateBase implements A5GameState, XActionListener, XMotionDelegate, XAnimationSpriteDelegate
{
	
	protected XNode root = null;							//根节点
	protected ScreenManager screen = null;					//UI相关
	protected Vector<ComponentBase> components = null;		//角色控件集合
	protected RaceController controller = null;				//状态机控制
	protected GameStateView parent = null;
	
	/**
	 * 初始化
	 */
	public void init()
	{
		components = new Vector<ComponentBase> ();
		root = new XNode();
		root.init();
		
	}
	
	/**
	 * 绘制
	 */
	public void draw(Canvas canvas, Paint paint)
	{
		if(root != null)
			root.visit(canvas, paint);
	}

	/**
	 * 构造方法
	 */
	public XGSGameStateBase(GameStateView base)
	{
		parent = base;
		screen = ScreenManager.sharedScreenManager();
	}
	
	/**
	 * 返回所有窗体管理器
	 */
	public GameStateView getGSV ()
	{
		return parent;
	}
	
	/**
	 * 加入播放元素
	 */
	public void addChild (XNode node)
	{
		if (node != null && root != null)
			root.addChild(node);
	}
	
	/**
	 * 加入改变层级的
	 */
	public void addChild (XNode node, int z_order, int order_ex)
	{
		if (node != null && root != null)
			root.addChild(node, z_order, order_ex);
	}

	/**
	 * 加入改变层级的
	 */
	public void addChild (XNode node, int z_order)
	{
		if (node != null && root != null)
			root.addChild(node, z_order);
	}
	
	/**
	 * 移除元素
	 */
	public void removeChild (XNode node)
	{
		if (root != null && node != null)
			root.removeChild(node);
	}

	/**
	 * 加入组件
	 */
	public void addComponent (ComponentBase cell)
	{
		if (cell != null)
		{
			if (cell.getXGS() == null)
			{
				// Inserting at index 0 puts the newest component first in line for events and
				// updates. A cell that already has an owner is ignored, so it cannot be added
				// twice.
				components.add(0, cell);
				cell.setXGS(this);
				addChild(cell);
			}
		}
	}
	
	/**
	 * 移除组件
	 */
	public void removeChild (ComponentBase cell)
	{
		if (cell != null)
		{
			// The cast selects the XNode overload, which only detaches the node from the root.
			removeChild((XNode) cell);
			cell.setXGS(null);
		}
	}

	public boolean sendMessage (int cmd, int i, int j, Object obj)
	{
		return false;
	}
	
	/**
	 * 输入事件
	 */
	public boolean handleEvent(XMotionEvent event)
	{
		int size = components.size();
		// Stops at the first component that consumes the event, and removes components with no
		// owner along the way.
		for (int i = 0 ; i < size ; i ++)
		{
			ComponentBase component = components.elementAt(i);
			if (component.getXGS() == null)
			{
				components.remove(i);
				// Stepping i back makes the loop's i++ land on the element that shifted into the
				// freed slot. With [A, B, C] and B detached, i goes from 1 to 0 and back to 1, so
				// C is examined.
				-- i;
				size = components.size();
			}
			else
			{
				if (component.handleEvent(event))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * 状态流程
	 */
	public void cycle(float delta)
	{
		if(components != null)
		{
			int size = components.size();
			for (int i = 0 ; i < size ; i ++)
			{
				ComponentBase comp = components.elementAt(i);
				if (comp.getXGS() == null)
				{
					components.remove(i);
					-- i;
					size = components.size();
				}
				else
				{
					comp.cycle(delta);
				}
			}
		}
	}
	
	/**
	 * 清理状态
	 */
	public void cleanup()
	{
		root.removeAllChild();
		root = null;
		components.removeAllElements();
		components = null;
		controller = null;
		parent = null;
		screen = null;
	}
	
	/**
	 * 控制器
	 * @param controller
	 */
	public void setController (RaceController controller)
	{
		this.controller = controller;
	}
	
	/**
	 * 返回控制器
	 */
	public RaceController getController ()
	{
		return controller;
	}

	public void onStart() {
		
	}

	public void onStop() {
		
	}
	

	
	protected void finalize() throws Throwable
	{
		// Runs only when the collector finalizes this state, and logs that it was destroyed.
		Debug.loge("RACE_CYCLE","对象" + this + "已被销毁");
		super.finalize();
	}
	
	/**
	 * 返回键按下的操作放这里
	 */
	public void onBackPressed ()
	{
		
	}
}
