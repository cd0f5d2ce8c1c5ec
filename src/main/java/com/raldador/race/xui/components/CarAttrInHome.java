/*
 * Lays out the four attribute bars (style 0) in a 2×2 grid for the home screen, each with a fixed
 * maximum, and sets them from one array.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;

public class CarAttrInHome extends XNode {

	int[] maxValues = { 288, 422, 367, 317 };
	CarAttrBar attrValueBars[];

	public CarAttrInHome(int[] attrs) {
		super.init();

		attrValueBars = new CarAttrBar[4];

		for (int i = 0; i < 4; i++) {
			attrValueBars[i] = new CarAttrBar(CarAttrBar.attrNamePath[i],0);
			// Column is i % 2 and row is i / 2; the second row is shifted 9 px left.
			attrValueBars[i].setPos(
					(attrValueBars[i].getWidth()+12) * (i % 2 ) -(i/2)*9 ,
					(attrValueBars[i].getHeight() + 4) * (i / 2));
			// 最大的值是规定好的
			attrValueBars[i].setMaxValue(maxValues[i]);
			attrValueBars[i].setTextScale(0.8f);
			
			addChild(attrValueBars[i]);
		}

		// setValue runs first so the shown value already equals the target, and cycle() sees no
		// change to animate; values above the maximum are clamped, differ from the target, and do
		// animate from 0.
		setValue(attrs);
		setTarValue(attrs);
	}

	public void setValue(int[] attrs) {
		for (int i = 0; i < 4; i++) {
			attrValueBars[i].setValue(attrs[i]);
		}
	}
	
	public void setTarValue(int[] attrs) {
		for (int i = 0; i < 4; i++) {
			attrValueBars[i].setTarValue(attrs[i]);
		}
	}

}
