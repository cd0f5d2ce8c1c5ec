/*
 * Shows a horizontally scrolling strip of achievement cells and creates each cell lazily, only
 * when its slot comes near the visible range. Dragging moves every cell by the same offset_x. On
 * release, checkLine starts a short snap, which cycle animates using the remaining distance f_s,
 * the speed f_v and the time left f_time. An ACHI_KEY_FRESH notification re-sorts the list and
 * reorders the cells to match it.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XNode;

import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;

import java.util.ArrayList;
import java.util.Collections;

public class AchiBox extends XNode implements NotifyInterface {

	/**
	 * Sorted in place by init and fresh, so the caller's list is reordered too.
	 */
	private ArrayList<AchiInfo> achi_list = null;
	/**
	 * Indexed like achi_list; a slot stays null until getAchiCell creates it.
	 */
	private AchiCell[] achi_arr = null;
	private float cell_width = -1;
	private boolean b_touch_move = false;
	private XPoint start_point = new XPoint();
	private XPoint end_point = new XPoint();
	private float start_x = 0;
	private float now_x = 0;

	private float f_time = 0;
	private float f_v;
	private float f_s;
	private float offset_x = 0;

	public AchiBox(ArrayList<AchiInfo> list) {
		this.achi_list = list;
		init();
	}

	public void init() {
		super.init();
		NotificationCenter.sharedNotificationCenter().regNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
		// Sorting before the array is sized and the cells are created makes index i match the i-th
		// sorted achievement.
		Collections.sort(this.achi_list);
		achi_arr = new AchiCell[achi_list.size()];
		for (int i = 0; i < 3; i++) {
			AchiCell cell = getAchiCell(i);
			// The cell width is read only after the cell exists; cells created before it is set
			// are placed with width -1.
			this.cell_width = cell.getWidth();
		}
		this.setContentSize(657, 297);
		this.setClipRect(new Rect((int) getPosX(), (int) getPosY(), getWidth(), getHeight()));
	}

	public void fresh() {
		Collections.sort(this.achi_list);
		for (int i = 0; i < achi_list.size(); i++) {
			// Swaps the cell holding list[i]'s id into slot i, so after the loop each existing
			// cell sits at its sorted index.
			int j = findCellById(achi_list.get(i).getId());
			if (j >= 0) {
				AchiCell tmp = achi_arr[i];
				achi_arr[i] = achi_arr[j];
				achi_arr[j] = tmp;
			}
		}
		for (int i = 0; i < achi_list.size(); i++) {
			float off = i * cell_width + offset_x;
			if (achi_arr[i] != null) {
				achi_arr[i].setPos(off, 0);
				achi_arr[i].setTouch();
				achi_arr[i].setVisible(true);
				continue;
			} else if (isCellInScreen(off)) {
				AchiCell cell = getAchiCell(i);
				cell.setTouch();
				cell.setVisible(true);
			}
		}
	}

	public void display() {
	}

	public boolean onNotify(String key, Message msg) {
		fresh();
		return false;
	}

	public void cycle(float dt) {
		if (f_time > 0) {
			f_time -= dt;
			float off = f_v * dt;
			// The last step is clamped to the remaining distance, so the snap never overshoots and
			// ends here.
			if (Math.abs(f_s) < Math.abs(off)) {
				off = f_s;
				f_time = 0;
			}
			offset_x += off;
			for (int i = 0; i < achi_list.size(); i++) {
				float off_x = cell_width * i + offset_x;
				if (isCellInScreen(off_x)) {
					AchiCell cell = getAchiCell(i);
					cell.setPos(off_x, 0);
					cell.setVisible(true);
				}
			}
			// Example: f_s -30 and f_time 0.2 give f_v -150; with dt 0.05 each step moves -7.5,
			// until f_s reaches 0.
			f_s -= off;
			if (f_time <= 0) {
				for (int i = 0; i < achi_list.size(); i++) {
					// Touch areas are refreshed only once the snap has ended, after positions have
					// settled.
					if (achi_arr[i] != null) {
						achi_arr[i].setTouch();
					}
				}
			}
		}
		for (int i = 0; i < achi_list.size(); i++) {
			if (achi_arr[i] != null) {
				achi_arr[i].cycle();
			}
		}
	}

	public boolean handleEvent(XMotionEvent e) {
		// 0: touch event
		if (e.getID() == 0) {
			// Cells get the event first, so a press on a claim button is not taken as the start of
			// a drag.
			for (int i = 0; i < achi_list.size(); i++) {
				if (isCellInScreen(cell_width * i + offset_x)) {
					AchiCell cell = getAchiCell(i);
					if (cell.handleEvent(e)) {
						return true;
					}
				}
			}
			// actions: 0 down, 2 move, 1 up
			if (e.getAction() == 0) {
				b_touch_move = true;
				start_x = e.getX();
				start_point.set(e.getX(), e.getY());
				f_time = 0;
				return true;
			} else if (e.getAction() == 2 && b_touch_move) {
				now_x = e.getX();
				// Only the change since the last move is added, because start_x is moved forward
				// on each move.
				offset_x += (now_x - start_x);
				for (int i = 0; i < achi_list.size(); i++) {
					float off_x = cell_width * i + offset_x;
					if (isCellInScreen(off_x)) {
						AchiCell cell = getAchiCell(i);
						cell.setPos(off_x, 0);
						cell.setVisible(true);
					} else if (achi_arr[i] != null) {
						achi_arr[i].setVisible(false);
					}
				}
				start_x = now_x;
				return true;
			} else if (e.getAction() == 1 && b_touch_move) {
				b_touch_move = false;
				end_point.set(e.getX(), e.getY());
				checkLine();
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public void checkLine() {
		f_time = 0.2f;
		// If the first cell has moved right of 0, the strip is pulled back so that it sits at 0.
		if (getAchiCell(0).getPosX() > 0) {
			f_s = -getAchiCell(0).getPosX();
		} else if (getAchiCell(achi_list.size() - 1).getPosX() < getAchiCell(achi_list.size() - 1).getWidth() * 2) {
			f_s = getAchiCell(achi_list.size() - 1).getWidth() * 2 - getAchiCell(achi_list.size() - 1).getPosX();
		} else {
			float min = Float.MAX_VALUE;
			for (int i = 0; i < achi_list.size(); i++) {
				float off_x = cell_width * i + offset_x;
				if (Math.abs(off_x) < min) {
					min = Math.abs(off_x);
					f_s = -off_x;
				}
			}
		}
		f_v = f_s / f_time;

	}

	private AchiCell getAchiCell(int i) {
		AchiCell cell = achi_arr[i];
		if (cell == null) {
			AchiInfo info = achi_list.get(i);
			cell = new AchiCell(info);
			cell.setPos(cell_width * i + offset_x, 0);
			achi_arr[i] = cell;
			Debug.logd("RACE_ACHI", "create AchiCell " + i);
			this.addChild(cell);
		}
		return cell;
	}

	private boolean isCellInScreen(float xoff) {
		// Example: with a cell width of 200, x positions between -400 and 1000, both exclusive,
		// count as in range.
		return xoff > -2 * cell_width && xoff < 5 * cell_width;
	}

	private int findCellById(int id) {
		for (int i = 0; i < achi_arr.length; i++) {
			if (achi_arr[i] != null && achi_arr[i].getAchiID() == id) {
				return i;
			}
		}
		return -1;
	}

	public void cleanup() {
		super.cleanup();
		// Unregisters the listener that init registered, so the notification centre no longer
		// calls fresh on a removed box.
		NotificationCenter.sharedNotificationCenter().unRegNotify(ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}

}
