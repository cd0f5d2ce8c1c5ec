/*
 * Base for 2D screen components: a position relative to an optional parent, scale, colour,
 * visibility and an optional Animator3D and Action2dExecutor. update advances the animation,
 * copies its position into x and y while it moves, and runs queued actions, but only while
 * visible. draw returns at once when hidden and otherwise draws nothing itself.
 */
package com.raldador.race.componements;

import com.raldador.jpct.action2d.Action2dBase;
import com.raldador.jpct.action2d.Action2dExecutor;
import com.raldador.race.effects.Animator3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

public class SAnimComponent
{
	protected SAnimComponent parent;// 场景的父节点
	protected int x;			// 相对父节点位置
	protected int y;
	public boolean visible = true;
	
	/**
	 * Non-null while an animation runs; update clears it when the animation ends.
	 */
	private Animator3D anim = null;
	// 动画结束后，隐藏自己。
	private boolean hideAfterAnimation = false;
		
	// 颜色
	protected RGBColor color = new RGBColor(255, 255, 255, 0);
	// 是否为叠加模式
	protected boolean transparency_add_mode = false;
	// 透明度
	protected int alpha = 255;
	
	protected  float scalex = 1.0f;
	protected  float scaley = 1.0f;
	
	// action 执行器
	private Action2dExecutor m_executor = null;
	protected SAnimComponent(final int sx, final int sy)
	{
		x = sx;
		y = sy;
	}
	public void setPos(final int sx, final int sy)
	{
		x = sx;
		y = sy;
	}
	public int getPosX()
	{
		return x;
	}
	public int getPosY()
	{
		return y;
	}
	public int getX()
	{
		return x;
	}
	public int getY()
	{
		return y;
	}

	/**
	 * 设置是否为叠加模式
	 */
	public void additiveEnable()
	{
		this.transparency_add_mode = true;
	}
	/**
	 * 关闭叠加模式
	 */
	public void additiveDisable()
	{
		this.transparency_add_mode = false;
	}
	
	public void setScale(float f)
	{
		this.scalex = f;
		this.scaley = f;
	}
	public void setScaleX(float f)
	{
		this.scalex = f;
	}
	public void setScaleY(float f)
	{
		this.scaley = f;
	}
	
	
	// 场景父节点设置
	public void setParent(SAnimComponent p)
	{
		parent = p;
	}
	public int getWorldPosX()
	{
		// Adds only the parent's local position, not its world position: a parent at 10 and a
		// child at 5 give 15 whatever the grandparent's position is.
		return parent !=null? parent.getX() + x : x;
	}
	public int getWorldPosY()
	{
		return parent !=null? parent.getY() + y : y;
	}
	
	public void setVisible(boolean bx)
	{
		this.visible = bx;
	}
	public boolean isVisible()
	{
		return this.visible;
	}
	
	
	/**
	 * 设置动画
	 * @param hideAfter
	 * @return
	 */
	public Animator3D startAnimation(boolean hideAfter)
	{
		// Reuses an existing animator, so a running animation is continued rather than replaced;
		// the caller configures the returned object.
		hideAfterAnimation = hideAfter;
		if (anim == null)
		{
			anim = new Animator3D();
		}
		
		return anim;
	}
	/**
	 * 是否正在做动画
	 * @return
	 */
	public boolean isAnimation()
	{
		return anim !=null;
	}
	/**
	 * 清除动画，将不再更新此动画
	 */
	public void clearAnimation()
	{
		this.anim = null;
	}


	
	
	/**
	 * Scale factors apply only while the animator is zooming and are otherwise neutral.
	 */
	protected float getAnimScaleX()
	{
		if(anim != null && anim.isZooming())
		{
			return anim.getScaleX();
		}
		else
			return 1.0f;
	}
	protected float getAnimScaleY()
	{
		if(anim != null && anim.isZooming())
		{
			return anim.getScaleY();
		}
		else
			return 1.0f;
	}
	protected int getAnimScaleAxis()
	{
		if(anim != null && anim.isZooming())
		{
			return anim.getScaleAxis();
		}
		else
			return -1;
	}
	/**
	 * 更新动画
	 * @param sec
	 * @return 
	 */
	public boolean update(float sec)
	{
		// Returns true whenever an animator existed at the start of the call, even if it finished
		// this frame, and false when there was none or the component is hidden.
		boolean valid = false;
		
		if (visible)
		{
			// 更新动画
			if (anim != null)
			{
				// The animation counts as finished when its update returns false.
				valid = anim.update(sec) == false;
				if (anim.isMoving())
				{
					SimpleVector pos = anim.getPos();
					
					// Animator positions are floats; rounding keeps x and y integral.
					x = Math.round(pos.x);
					y = Math.round(pos.y);
				}
				if(valid)
				{
					anim = null;
					if(hideAfterAnimation)
					{
						// Hidden components skip updates, so a hidden component's actions also
						// stop.
						this.visible = false;
					}
				}
				
				valid = true;// 动画不管什么时候都是有效的
			}
	
			
			if(m_executor != null)
			{		
				m_executor.update(sec);
			}
			
			
		}
		
		return valid;// 无动画则无法更新
	}
	
	/**
	 * 添加action到父节点执行
	 * @param aCtion
	 */
	public void runAction(Action2dBase aCtion)
	{
		// The executor is created on first use and reused for later actions.
		if(m_executor == null)
		{
			m_executor = new Action2dExecutor(this);
		}
		m_executor.runAction(aCtion);
	}
	
	public void draw(FrameBuffer buffer)
	{
		if (!visible)
			return;
		
		
	}
	/**
	 * 设置透明度 0 - 255
	 * @param a
	 */
	public void setAlpha(int a)
	{
	
	}
	
	/**
	 * 设置颜色 0 - 255
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */

	public void setColor(int r, int g, int b, int a)
	{
		color.setTo(r, g, b, a);
	}
	
	/**
	 * 清理当前使用的资源
	 */
	public void cleanUp()
	{
	
	}
		
}
