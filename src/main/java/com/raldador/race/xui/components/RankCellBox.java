/*
 * Vertically scrolling ranking list: each user becomes a cell stacked by index inside a clip
 * window, and the row matching the current rank is highlighted and remembered. handleEvent drags
 * all cells by the finger's vertical movement; on release checkLine sets up a spring-back, and
 * cycle plays it at constant speed until the distance is used up. firstShow sets up an initial
 * scroll through the same time, speed and distance fields.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XNode;

import android.graphics.Rect;

import com.raldador.race.data.UserInfo;
import com.raldador.tools.Debug;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 排行榜界面
 * @file RankCellBox.java
 */
public class RankCellBox extends XNode{
	/** 排行榜数据 */
	LinkedList<UserInfo> user_list=null;
	/** 每一行 */
	ArrayList<RankCell> rank_list=new ArrayList<RankCell>();
	/** 当前排名 */
	private int i_current_rank=0;
	/** 当前位置 */
	private int i_current=-1;
	/** 拖动 */
	private boolean b_move=false;
	/** 开始触摸 */
	private float start_y=0;
	/** 当前触摸位置 */
	private float now_y=0;
	/** 动画时间 */
	private float f_time=0;
	/** 动画速度 */
	private float f_v=0;
	/** 动画移动距离 */
	private float f_s=0;
	
	/**
	 * Y of the fifth cell at build time; release springs the last cell back down to it, so at
	 * least five users are needed.
	 */
	private float bottom_line = 0;

	public RankCellBox(LinkedList<UserInfo> user_list,int i_current_rank) {
		super();
		this.user_list=user_list;
		this.i_current_rank=i_current_rank;
		this.init();
	}

	@Override
	public void init() {
		super.init();
		//裁剪中间项目滚动
		setClipRect(new Rect(-260, 0, 260, 338));
		for (UserInfo userinfo : user_list) {
			RankCell rankCell=new RankCell(userinfo, userinfo.getRank()==i_current_rank);
			// Cells overlap by 9 units: index i sits at i*(height-9). indexOf returns the first
			// equal entry.
			rankCell.setPos(0, (rankCell.getHeight()-9)*user_list.indexOf(userinfo));
			if (userinfo.getRank()==i_current_rank) {
				i_current=user_list.indexOf(userinfo);
			}
			rank_list.add(rankCell);
			addChild(rankCell);
		}
		//设置拖动的最底位置
		bottom_line = rank_list.get(4).getPosY();
	}

	public boolean handleEvent(XMotionEvent event) {
		boolean b_catch=false;
		// Events with a non-zero ID are consumed without moving anything.
		if (event.getID()!=0) {
			b_catch=true;
		} else {
			//0: 按下, 2: 移动, 1: 抬起
			if (event.getAction()==0) {
				if (XTool.isPointInRect(event.getX(), event.getY(), 273, 86, 518, 347)) {
					b_catch=true;
					b_move=true;
					start_y=event.getY();
					f_time=0;
				}
			}
			else if (event.getAction()==2 && b_move==true) {
				b_catch=true;
				//获取现在的位置
				now_y=event.getY();
				//获取差值
				float f_dis_y=now_y-start_y;
				for (RankCell rankCell : rank_list) {
					rankCell.setPos(rankCell.getPosX(), rankCell.getPosY()+f_dis_y);
				}
				// Resetting start_y makes each move add only its own step.
				start_y=now_y;
			}
			else if (event.getAction()==1 && b_move==true) {
				b_catch = true;
				b_move = false;
				checkLine();
			}
		}
		return b_catch;
	}

	public void cycle(float dt) {
		if (f_time>0) {
			f_time -= dt;
			float f_s_temp_run = f_v*dt;
			Debug.logd("RACE_RANK", "y:" + rank_list.get(rank_list.size()-1).getPosY());
			// The final step is clamped to the remaining distance so the cells stop exactly on
			// target.
			if (Math.abs(f_s)<=Math.abs(f_s_temp_run)) {
				f_s_temp_run = f_s;
				f_time = 0;
			}
			for (RankCell rankCell : rank_list) {
				rankCell.setPos(rankCell.getPosX(), rankCell.getPosY()+f_s_temp_run);		
			}
			f_s -= f_s_temp_run;
		}
	}

	/**
	 * 检查最顶行，最底行的位置
	 */
	public void checkLine() {
		f_time = 0.8f;
		//未越界时不回弹
		f_s = 0;
		//超过顶行：
		if (rank_list.get(0).getPosY()>0) {
			f_s = -rank_list.get(0).getPosY();
		}
		//超过最底行：
		if (rank_list.get(rank_list.size()-1).getPosY()<bottom_line) {
			// This check runs last, so it wins when both edges are out. E.g. first cell at 10
			// gives f_s = -10 and f_v = -12.5 per second over 0.8 s.
			f_s = bottom_line - rank_list.get(rank_list.size()-1).getPosY();
		}
		f_v = f_s/f_time;
	}
	
	public void firstShow() {
		//第一滚动，看最上面三个			越小 越向下 越大越向上
		f_time = 0.3f;
		//如果在前三名
		if (i_current<=2) {
			//暂不移动
		} else {
			// Rows 3 to 18 scroll so that row sits at 1.5 row heights plus 16; later rows use row
			// 18's target.
			if (i_current>2 && i_current<19) {
				float f_current_y = -rank_list.get(i_current).getPosY();
				f_s = f_current_y + rank_list.get(i_current).getHeight()*0.5f*3+16;
			} else if (i_current>=19){
				float f_current_y = -rank_list.get(18).getPosY();
				f_s = f_current_y + rank_list.get(18).getHeight()*0.5f*3+16;
			}
		}
		f_v = f_s/f_time;
	}
}
