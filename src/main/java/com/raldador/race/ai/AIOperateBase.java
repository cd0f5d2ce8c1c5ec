package com.raldador.race.ai;

/**
 * Operation created by getOperate(). A non-null parent enables it; null disables it and detaches
 * it.
 */
public abstract class AIOperateBase {

	// 父系ai
	protected AIControlBase parent = null;
	// 是否被移除
	protected boolean removed = false;
	// 是否被激活
	protected boolean enabled = false;

	/**
	 * 设置父系ai
	 * @param c
	 */
	public void setParent(AIControlBase c){
		if(c != null){
			parent = c;
			enable();
		}else{
			// Disabled before the parent is cleared.
			disable();
			parent = null;
		}
	}

	/**
	 * 更新
	 * @param dt
	 */
	abstract public boolean update(float dt);


	/**
	 * 激活
	 */
	public void enable(){
		enabled = true;
	}

	/**
	 * 停用
	 */
	public void disable(){
		enabled = false;
	}


	/**
	 * 是否被移除？
	 * @return
	 */
	public boolean isRemoved(){
		return removed;
	}

}
