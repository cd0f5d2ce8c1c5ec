/*
 * Runs an Action2dMoveTo from (0, 0) to (100, 0) over 1 s through an executor in steps of 0.5,
 * 0.25 and 0.125 s. After 0.875 s the target is x 87.5, and the panel reads 87; the start point
 * must come through unchanged.
 */
package com.raldador.jpct.action2d;

import static org.junit.Assert.assertEquals;

import a5game.common.XPoint;

import com.raldador.race.componements.SAnimPanel;

import org.junit.Test;

public class Action2dMoveToTest {

	@Test
	public void eachStepIsTakenFromTheUntouchedStart() {
		SAnimPanel panel = new SAnimPanel(0, 0);
		XPoint from = new XPoint(0, 0);
		Action2dExecutor exec = new Action2dExecutor(panel);
		exec.runAction(Action2dMoveTo.create(from, new XPoint(100, 0), 1));
		exec.update(0.5f);
		exec.update(0.25f);
		exec.update(0.125f);
		assertEquals(87, panel.getPosX());
		assertEquals(0, from.x, 0);
	}
}
