package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XNode;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tools.ScreenManager;

/**
 * Full-screen teaching mask that draws one level cell above itself and lets only that cell take
 * events.
 */
public class SelectTeachLayer extends XColorRect {

	private SelectCell cell;

	public SelectTeachLayer(int color, SelectCell cell) {
		super(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager()
				.getHeight(), color);
		this.cell = cell;
	}

	@Override
	public void draw(Canvas canvas, Paint p) {
		super.draw(canvas, p);
		canvas.save();
		// Like XTeachLayer: only the ancestors' positions are applied.
		for (XNode n = cell.getParent(); n != null; n = n.getParent()) {
			canvas.translate(n.getPosX(), n.getPosY());
		}
		cell.visit(canvas, p);
		canvas.restore();
	}

	public boolean handleEvent(XMotionEvent event) {
		return cell.handleEvent(event);
	}
}
