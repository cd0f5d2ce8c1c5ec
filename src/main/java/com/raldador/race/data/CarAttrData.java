/*
 * Stores four float car attributes with ids 0 to 3, plus a cost. add sums another object into this
 * one, and copy builds an independent duplicate.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;

/**
 * 用来保存车的四项属性的具体值的类
 */
public class CarAttrData{
	float[] attrs = new float[]{0,0,0,0};
	int[] attr_ids = new int[]{0,1,2,3};
	int cost = 0;
	public CarAttrData(){}
	/**
	 * 使用一个float型数组来构造属性对象
	 */
	public CarAttrData(float[] values){
		// A null array or one shorter than four leaves every value at 0; longer arrays contribute
		// only their first four entries.
		if(values == null || attrs.length > values.length){
			return;
		}
		for(int i = 0;i<attrs.length;i++){
			attrs[i] = values[i];
		}
	}
	
	public void setAttrIDs(int[] ids){
		
	}
	/**得到所需属性的值，输入参数为属性id，越界时返回-1*/
	public float getAttrValue(int index){
		if(index < 0 || index >= attrs.length)
			return -1;
		else
			return attrs[index];
	}
	
	/**
	 * Returns the internal array, so writes to it change this object.
	 */
	public final float[] getAttrs() {
		return attrs;
	}
	
	public void reset(){
		for(int i=0 ;i<attrs.length;i++){
			attrs[i] = 0;
		}
	}
	
	public void add(CarAttrData other){
		if(other == null){
			Debug.loge("RACE_CAR_ATTR_DATA", "增加的属性值为空");
			return;
		}
		for(int i= 0 ;i<attrs.length;i++){
			// A negative value is raised to 0 before adding, so -2 plus 3 gives 3.
			if(attrs[i] < 0)
				attrs[i] = 0;
			attrs[i] += other.getAttrValue(i);
		}
	}
	
	public CarAttrData copy(){
		// The copy gets its own arrays; attr_ids keeps the default 0 to 3.
		CarAttrData arr = new CarAttrData();
		arr.cost = this.cost;
		for(int i = 0;i<arr.attrs.length; ++i){
			arr.attrs[i] = this.attrs[i];
		}
		return arr;
	}
	
	public int[] getAttrIDs(){
		return attr_ids;
	}
}
