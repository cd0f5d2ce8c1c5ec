/*
 * Lays out the level-select carousel, with one SelectCell per map in GameConfig, three to a page,
 * and a row of page-indicator bars whose highlighted dot marks the current page. Paging is driven
 * frame by frame. movePage records a distance of one screen width and a direction. cycle then
 * shifts every cell at 1500 px/s until the remaining distance fits in one frame, at which point
 * freshView snaps all cells to their page slots. onStart slides the current page's cells in from
 * the right edge.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class SelectBar extends XNode {

	static final int per_page = 3;

	Vector<SelectCell> cell_arr = new Vector<SelectCell>();

	Vector<XSprite> page_point_box = new Vector<XSprite>();

	Vector<XSprite> page_num_box = new Vector<XSprite>();

	XActionListener listener = null;

	int total_count = 0;

	int total_page = 0;
	int current_page = 0;

	float cell_width = 0;

	boolean is_moving = false;
	float origon_x = 0;

	final float move_speed = 1500;
	/**
	 * Cells whose x lies outside these bounds, one cell width beyond each screen edge, are hidden.
	 */
	float left_bound = 0;
	float right_bound = 0;

	/**
	 * Holds the cell that took the last press; later events go to it until release or cancel.
	 */
	SelectCell current = null;
	/**
	 * Pixels left to travel in the running page move; the value is negative when moving toward the
	 * next page.
	 */
	float total_move = 0;
	int move_dir = 0;

	@Override
	public void init() {
		super.init();

		total_count = GameConfig.instance().maps.size();
		// This is ceiling division, so 7 maps give (7 + 3 - 1) / 3 = 3 pages.
		total_page = ((total_count + per_page) - 1) / per_page;

		current_page = 0;
		int star_count = 0;
		for (int i = 0; i < total_count; i++) {

			int star = UserData.instance().getLevelStar(i);

			// A cell is shown locked (star -1) when the star value read for the preceding index is
			// below 3. Cells whose own star is 3 are counted to choose the starting page.
			int lastStar = UserData.instance().getLevelStar(i - 1);
			if (lastStar < 3) {
				star = -1;
			}
			LevelInfo info = GameConfig.instance().getLevelInfo(i);
			SelectCell sc = SelectCell.createCell(info.level_type, i + 1, star,
					info.bgName);

			cell_arr.addElement(sc);
			sc.setListener(listener);
			sc.setVisible(false);
			addChild(sc);
			// This is overwritten on each pass, so the layout uses the last cell's width for every
			// cell.
			cell_width = sc.getWidth();
			if (star == 3) {
				star_count++;
			}

		}

		// The carousel opens on the page holding the index equal to the three-star count, capped
		// at the last level; for example, 4 three-star levels among 7 open page 4 / 3 = 1.
		current_page = Math.min(star_count, total_count - 1) / per_page;

		for (int i = 0; i < total_page; i++) {
			XSprite bar = new XSprite(ResDefine.SelectView.SELECT_LANDIAN_BG);
			// Bar i sits at centerX plus (i minus total_page / 2 rounded half up) steps of bar
			// width plus 10 px, at the screen's bottom edge. With 3 pages the offsets are -2, -1
			// and 0.
			bar.setPos(ScreenManager.sharedScreenManager().getCenterX()
					+ (i - (int) (total_page * 0.5f + 0.5f))
					* (bar.getWidth() + 10), ScreenManager
					.sharedScreenManager().getHeight());
			addChild(bar);
			page_num_box.add(bar);

			XSprite point = new XSprite(ResDefine.SelectView.SELECT_HUANGDIAN_BG);
			bar.addChild(point);
			point.setVisible(false);
			page_point_box.add(point);
		}
		XNode du = new XNode();
		du.init();
		XDelayTime del = new XDelayTime(0.4f);
		// After 0.4 s, each bar moves over 0.1 s to y = screen height - bar height - 27.
		del.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				for (XSprite bar : page_num_box) {
					bar.runMotion(new XMoveTo(0.1f, bar.getPosX(),
							(ScreenManager.sharedScreenManager().getHeight() - bar
									.getHeight()) - 27));
				}
			}
		});
		du.runMotion(del);

		// With per_page 3, the cells land at centerX - cell_width, centerX and centerX +
		// cell_width.
		origon_x = ScreenManager.sharedScreenManager().getCenterX()
				- cell_width * 2 * 0.5f;
		left_bound = -cell_width;
		right_bound = ScreenManager.sharedScreenManager().getRight()
				+ cell_width;
	}

	// action 0 = down, 1 = up, 3 = cancel
	public boolean handleEvent(XMotionEvent e) {
		// Only pointer id 0 is handled, and no touch is taken while a page move runs.
		if (e.getID() == 0 && is_moving == false) {
			if (e.getAction() == 0 || current == null) {

				if (e.getAction() == 0) {

					// Presses outside the band three cell widths wide around the screen centre are
					// ignored, so cells off the current page never take them.
					if (e.getX() < ScreenManager.sharedScreenManager()
							.getCenterX() - cell_width * 1.5f
							|| e.getX() > ScreenManager.sharedScreenManager()
									.getCenterX() + cell_width * 1.5f) {

						return false;
					}

					for (SelectCell sc : cell_arr) {
						if (sc.handleEvent(e)) {
							current = sc;
							return true;
						}
					}

				}
			} else {

				// Any event other than a press, once a cell holds the capture, goes to that cell;
				// up or cancel releases the capture.
				current.handleEvent(e);
				if (e.getAction() == 1
						|| e.getAction() == 3) {
					current = null;
				}
			}

		}
		return false;
	}

	public void cycle(float dt) {
		move_step(dt);
	}

	public void nextPage() {
		movePage(1);

	}

	public void prePage() {
		movePage(-1);
	}

	public void setPage(int page) {
		current_page = normalPage(page);
		freshView();
	}

	public void movePage(final int index) {
		// Moves are limited to existing pages, so movePage never wraps, and a call made during a
		// move is ignored.
		if (current_page + index >= 0
				&& current_page + index < total_page && is_moving == false) {
			is_moving = true;

			page_point_box.get(current_page).setVisible(false);
			// For nextPage, index 1 gives total_move = -screen width and move_dir = -1, so the
			// cells travel left.
			total_move = -index
					* ScreenManager.sharedScreenManager().getWidth();
			move_dir = (-index) / Math.abs(index);
			current_page = current_page + index;
			current_page = normalPage(current_page);

			Debug.logd("RACE_SELECT", "current_page:" + current_page);
			page_point_box.get(current_page).setVisible(true);
		}
	}

	/**
	 * Wraps out-of-range pages for setPage; with 3 pages, 4 becomes 1 and -1 becomes 2.
	 */
	private int normalPage(int new_page) {
		int newPage = new_page;
		if (new_page >= total_page) {
			newPage = new_page % total_page;
		}

		if (new_page < 0) {
			newPage = new_page + total_page;
		}
		return newPage;
	}

	private void freshView() {
		int pageID = -1;

		float screen_width = ScreenManager.sharedScreenManager().getWidth();

		for (int i = 0; i < cell_arr.size(); i++) {
			int local_index = i % per_page;
			if (i % per_page == 0) {
				pageID++;
			}

			// Cell i goes to its slot on page i / 3, shifted by whole screen widths by its
			// distance from current_page. With current_page 1, cell 4 sits at origon_x +
			// cell_width, while cell 0 sits one screen width left of origon_x and is hidden.
			float pos_x = local_index * cell_width + origon_x
					+ (pageID - current_page) * screen_width;

			pos_x = fixPosX(pos_x);
			cell_arr.get(i).setPos(pos_x,
					ScreenManager.sharedScreenManager().getCenterY());

			cell_arr.get(i).setVisible(
					pos_x > left_bound && pos_x < right_bound);
		}

		page_point_box.get(current_page).setVisible(true);

	}

	private void showView() {

		// The three cells of the current page slide in from the right edge, staggered by 0.1 s.
		// A partial last page slides in only the cells it has.
		float[] delay = new float[] { 0, 0.1f, 0.2f };
		final int page_cells = Math.min(per_page, cell_arr.size()
				- current_page * per_page);

		for (int i = 0; i < page_cells; i++) {
			int current_index = current_page * per_page + i;
			cell_arr.get(current_index).setPos(
					i * cell_width
							+ ScreenManager.sharedScreenManager().getRight(),
					ScreenManager.sharedScreenManager().getCenterY());

			cell_arr.get(current_index).setVisible(true);

			XDelayTime del = new XDelayTime(delay[i]);
			del.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					XNode cell = (XNode) node;
					// Moving by -(right - origon_x) brings cell i from right + i * cell_width to
					// origon_x + i * cell_width.
					XMotion slide = new XMoveBy(
							0.1f,
							-(ScreenManager.sharedScreenManager().getRight() - origon_x),
							0);
					slide.setDelegate(new XMotionDelegate() {

						@Override
						public void onMotionFinish(XMotion motion,
								XMotionNode node) {
							// The layout snaps to its final positions once the count of finished
							// slides reaches the number of cells on the page.
							move_count++;
							if (move_count == page_cells) {
								freshView();
							}

						}
					});
					cell.runMotion(slide);
				}
			});

			cell_arr.get(current_index).runMotion(del);

		}

		page_point_box.get(current_page).setVisible(true);
	}

	/**
	 * Returns its input unchanged; freshView and move both pass every x through it.
	 */
	private float fixPosX(float pos_x) {
		return pos_x;
	}

	private void move(float dx) {
		for (int i = 0; i < cell_arr.size(); i++) {
			float pos_x = cell_arr.get(i).getPosX() + dx;

			pos_x = fixPosX(pos_x);
			cell_arr.get(i).setPosX(pos_x);

			cell_arr.get(i).setVisible(
					pos_x > left_bound && pos_x < right_bound);

		}
	}

	private void move_step(float dt) {
		if (is_moving && Math.abs(total_move) > 0.01f) {

			// This gives the seconds left in the move, and it is positive because both operands
			// share a sign. For example, 800 px left at 1500 px/s is about 0.53 s, so a 0.016 s
			// frame moves 24 px. Once the rest fits in one frame, that last step is skipped and
			// freshView places the cells exactly.
			float time = total_move / (move_speed * move_dir);
			if (time > dt) {
				float dx = move_speed * dt * move_dir;
				total_move -= dx;
				move(dx);
			} else {
				is_moving = false;
				total_move = 0;
				freshView();

			}
		}
	}

	/**
	 * Counts the slide completions from showView so they can be compared with the page's cell
	 * count.
	 */
	private int move_count;

	public boolean hasPre() {
		if (current_page > 0) {
			return true;
		}
		return false;
	}

	public boolean hasNext() {
		if (current_page < total_page - 1) {
			return true;
		}

		return false;
	}

	public SelectBar(XActionListener l) {
		listener = l;
		init();
	}

	/**
	 * elementAt throws for an index outside the range of built cells.
	 */
	public SelectCell getChildForTeach(int index) {
		return cell_arr.elementAt(index);
	}

	public void fresh() {
		for (SelectCell sc : cell_arr) {
			sc.fresh();
		}
	}

	public void onStart() {
		showView();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// After cleanup the cell list is gone, so fresh, presses and page moves must not be
		// called.
		cell_arr = null;
		Debug.logd("RACE_CYCLE", "SelectBar clean up");
	}
}
