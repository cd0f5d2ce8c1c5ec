/*
 * Holds the game's shared static state: the view size, offset and scale for the current screen,
 * helpers that map between game coordinates and screen pixels, a queue of touch events and the
 * running A5Game. Input code pushes events with addMotionEvent, and the update side drains them in
 * one batch through getEvents, so both sides lock the queue.
 */
package a5game.common;

import a5game.client.A5Game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.LinkedList;

public abstract class Common {

	/**
	 * 系统的界面为480*800像素
	 */
	public static final byte VIEW_480800 = 0;
	/**
	 * 移动版的界面为480*320像素
	 */
	public static final byte VIEW_320480 = 1;

	/**
	 * 画面的宽度，单位为pixel
	 */
	public static int viewWidth;
	/**
	 * 画面的高度，单位为pixel
	 */
	public static int viewHeight;
	/**
	 * 画面的偏移量，单位为pixel
	 */
	public static int viewOffX;
	/**
	 * 画面的偏移量，单位为pixel
	 */
	public static int viewOffY;
	/**
	 * 画面的缩放比，游戏像素宽度 ＊ 缩放比 ＝ 屏幕像素宽度
	 */
	public static float viewScaleX = 1.0f;
	public static float viewScaleY = 1.0f;
	public static float imageScale = 1.0f;
	/**
	 * 画面类型(1 HVGA 或者 0 WVGA)
	 */
	public static byte viewType;
	/** 屏幕大小 */
	public static int screenWidth;
	public static int screenHeight;
	
	public static final int INTERVAL_UPDATE = 33;
	private static A5Game game;

	 public static boolean IS_TWO_BTN = true;
	 public static boolean IS_RMB_EDITION = true;
	 public static boolean IS_RMB_EDITION_UU = true;
	public static int GET_MONEY_NUM = 5;
	 public static int GET_GOLD_TICKET_NUM = 3;
	public static String AD_LAB = "请点击广告展示内容获得奖励";

	/**
	 * Maps a game x to screen pixels by adding the offset before scaling; with viewOffX 10 and
	 * viewScaleX 2, game x 5 becomes (5 + 10) * 2 = 30.
	 */
	public static float convertToTargetX(float num) {
		return (num + viewOffX) * viewScaleX;
	}

	public static float convertToTargetY(float num) {
		return (num + viewOffY) * viewScaleY;
	}

	/**
	 * Sizes are only scaled, because an offset shifts a position but not an extent.
	 */
	public static float convertToTargetWidth(float num) {
		return num * viewScaleX;
	}

	public static float convertToTargetHeight(float num) {
		return num * viewScaleY;
	}

	/**
	 * Inverse of convertToTargetX: divides first, then removes the offset, so screen x 30 with the
	 * same values gives 30 / 2 - 10 = 5. A zero scale gives an infinite or NaN float instead of an
	 * exception.
	 */
	public static float convertToGameX(float num) {
		return num / viewScaleX - viewOffX;
	}

	public static float convertToGameY(float num) {
		return num / viewScaleY - viewOffY;
	}

	public static float convertToGameWidth(float num) {
		return num / viewScaleX;
	}

	public static float convertToGameHeight(float num) {
		return num / viewScaleY;
	}

	/** 储存Motion Event的集合 */
	private static LinkedList<XMotionEvent> xMotionEventSet = new LinkedList<XMotionEvent>();
	public static LinkedList<XMotionEvent> events_copy = new LinkedList<XMotionEvent>();

	/**
	 * 添加MotionEvent事件
	 * 
	 * @param event
	 *            MotionEvent事件
	 */
	public synchronized static void addMotionEvent(MotionEvent event, long startTime) {
		synchronized (xMotionEventSet) {
			XMotionEvent xEvent = new XMotionEvent(event, startTime);
			// Events are appended at the tail, so getEvents hands them back in arrival order.
			xMotionEventSet.addLast(xEvent);
		}
	}

	public synchronized static void addMotionEvent(int action, float x, float y, int id) {
		synchronized (xMotionEventSet) {
			XMotionEvent event = new XMotionEvent(action, x, y, id);
		xMotionEventSet.addLast(event);
			
		}
	}

	/**
	 * Moves all pending events into events_copy and empties the queue in one locked step. The same
	 * list object is returned on every call and is cleared by the next call, so a caller must
	 * finish with it, or copy it, before calling again.
	 */
	public synchronized static LinkedList<XMotionEvent> getEvents() {
		synchronized (xMotionEventSet) {
			synchronized (events_copy) {
				events_copy.clear();
				events_copy.addAll(xMotionEventSet);
				xMotionEventSet.clear();
			}
		}
		return events_copy;
	}

	/**
	 * LinkedList.getFirst throws NoSuchElementException when the queue is empty; removeFirstEvent
	 * behaves the same way.
	 */
	public synchronized static XMotionEvent getFirstEvent() {
		return xMotionEventSet.getFirst();
	}

	public synchronized static void removeFirstEvent() {
		xMotionEventSet.removeFirst();
	}

	public synchronized static void clearEvent() {
		xMotionEventSet.clear();
	}

	/**
	 * Stores the running game so other classes can reach it through getGame; until this is called,
	 * getGame returns null.
	 */
	public static void setGame(A5Game core) {
		game = core;
	}
	
	public static A5Game getGame() {
		return game;
	}
	
	/**
	 * 用颜色填充画面
	 */

	public static void fillView(Canvas canvas, int color) {
		// Covers only the game view of viewWidth by viewHeight from the canvas origin, not the
		// full screenWidth by screenHeight.
		XTool.fillRect(canvas, 0, 0, viewWidth, viewHeight, color);
	}
	
}
