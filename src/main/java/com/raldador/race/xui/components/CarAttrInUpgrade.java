/*
 * Shows a car's four total attributes as style-1 bars in a 2×2 grid, can flag raised attributes
 * with a bouncing arrow, and can show the per-attribute gains that CarInfo.getDeltaValue reports.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;

import com.raldador.race.data.CarInfo;

public class CarAttrInUpgrade extends XNode {

	CarInfo car = null;
	int[] maxValues = { 288, 422, 367, 317 };
	CarAttrBar attrValueBars[];

	private int location[] = {2,0,3,1};
	
	public CarAttrInUpgrade(CarInfo car) {
		super.init();
		this.car = car;

		attrValueBars = new CarAttrBar[4];

		for (int i = 0; i < 4; i++) {
			attrValueBars[i] = new CarAttrBar(CarAttrBar.attrNamePath[i],1);
			attrValueBars[i].setPos(
					(attrValueBars[i].getWidth() + 45) * (i % 2) ,
					(attrValueBars[i].getHeight() + 15) * (i / 2));
			// 最大的值是规定好的
			attrValueBars[i].setMaxValue(maxValues[i]);
			
			addChild(attrValueBars[i]);
		}

		int[] attrs = car.getTotalAttrs();

		setValue(attrs);
		setTarValue(attrs,null);
		
		this.setContentSize(attrValueBars[0].getWidth()*2, (attrValueBars[0].getHeight()
				+ 15)*2);
	}

	public void setValue(int[] attrs) {
		for (int i = 0; i < 4; i++) {
			attrValueBars[i].setValue(attrs[i]);
		}
	}
	
	/**
	 * arrow may be null; a positive arrow[i] bounces the arrow on bar i, and each bar animates
	 * from 0 to its new target.
	 */
	public void setTarValue(int[] attrs,int arrow[]) {
		for (int i = 0; i < 4; i++) {
			attrValueBars[i].setTarValue(attrs[i]);
			if (arrow != null && arrow[i] > 0) {
				attrValueBars[i].setValueForArrow(true);
			}
		}
	}
	
	/**
	 * All bonus labels are hidden first so stale numbers disappear; then only positive deltas are
	 * shown. The delta array must have at most four entries, since its index is used directly on
	 * the bars.
	 */
	public void showChange(int value){
		for (int i = 0; i < this.attrValueBars.length; i++) {
			this.attrValueBars[i].setUpVisible(0, false);
		}
		int[] attr = this.car.getDeltaValue(value);
		for (int i = 0; i < attr.length; i++) {
			this.attrValueBars[i].setUpVisible(attr[i], attr[i]>0);
		}
		
	}

}
