/*
 * Draws one day's tile in the daily login grid from three inputs: whether the day is already
 * claimed, whether it is claimable now, and its award. Day index 6 gets a larger layout whose
 * backgrounds depend on UserData.isFirst7Days, with no award icon or count. Overlays mark the
 * state: a dark cover and a claimed label when claimed, and a check mark when claimable.
 * changeState switches a tile to the claimed look after the owner has handed out its award.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

public class DailyItemCell extends XNode {
		
	/**
	 * Zero-based day index; 6 selects the special last-day layout, and the value also indexes
	 * DAILY_NT.
	 */
	private int day_num = 0;
	/**
	 * Claimed on an earlier day.
	 */
	private boolean b_getted = false;
	/**
	 * The current day, claimable now.
	 */
	private boolean b_getting = false;
	
	private AwardInfo award = null;
	
	XSprite bg_huang = null;
	XSprite bg_hei = null;
	XSprite getted_text = null;
	XSprite flag = null;
	

	public DailyItemCell(int day_num, boolean b_getted, boolean b_getting, AwardInfo award) {
		this.day_num = day_num;
		this.b_getted = b_getted;
		this.b_getting = b_getting;
		this.award = award;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		// Days 0 to 5 share this layout. The award is only drawn here, so day 6 never shows its
		// award.
		if(day_num != 6)
		{
			bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG_BTN);
			XSprite bg_lan = new XSprite(ResDefine.DailyView.DAILY_LAN_BTN);
			addChild(bg_huang);
			// Yellow shows for claimed and claimable days, blue only for days still ahead, so one
			// of the two is visible at a time.
			bg_huang.setVisible(b_getting || b_getted);
			addChild(bg_lan);
			bg_lan.setVisible(!b_getted && !b_getting);
			
			XSprite tiaofu = new XSprite(ResDefine.DailyView.DAILY_TIAOFU1);
			tiaofu.setPos(-bg_huang.getWidth()*0.5f + tiaofu.getWidth()*0.5f + 6, -bg_huang.getHeight()*0.5f + tiaofu.getHeight()*0.5f + 9);
			addChild(tiaofu);
			XSprite nt_text = new XSprite(ResDefine.DailyView.DAILY_NT[day_num]);
			nt_text.setPos(-10, -9);
			tiaofu.addChild(nt_text);
			
			
			XSprite award_icon = new XSprite(award.img_path);
			award_icon.setScale(award.getDailyScale());
			award_icon.setPos(award.getDailyIconX() - 11, tiaofu.getPosY() + award.getDailyIconY());
			addChild(award_icon);
			
			
			//设置文字描述
			if(award.getItemType() < 0)
			{
				// A negative item type is a plain amount, so only the count is shown, centered
				// under the icon.
				XLabelAtlas count_text = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ""+award.getCount(),11);
				count_text.setAnchorPoint(0.5f, 1);
				count_text.setPos(award_icon.getPosX(), bg_huang.getHeight()*0.5f - 17);
				addChild(count_text);
			}else 
			{
				// The item name and ":count" go in one node sized to their combined width so the
				// pair can be centered under the icon. For example, a 60-wide name and a 30-wide
				// count give width 90, placed 45 left of the icon's x.
				XNode des = new XNode();
				des.init();
				addChild(des);
				
				XSprite text_item = new XSprite(ResDefine.DailyView.DAILY_ITEM_TEXT[award.getItemType()]);
				text_item.setAnchorPoint(0,1);
				des.addChild(text_item);
				
				XLabelAtlas count_text = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":"+award.getCount(),11);
				count_text.setAnchorPoint(0, 1);
				count_text.setPos(text_item.getWidth(), -2);
				des.addChild(count_text);
				
				int des_width = text_item.getWidth();
				des.setContentSize(des_width + count_text.getWidth(), text_item.getHeight());
				des.setPos(award_icon.getPosX() - des.getWidth()*0.5f, bg_huang.getHeight()*0.5f - 13);
			}
		}else
		{
			// The last-day background pair differs between the first seven days and later days;
			// visibility follows the same rule as the other days.
			if(UserData.instance().isFirst7Days())
			{
				bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG1_BTN);
				XSprite bg_lan = new XSprite(ResDefine.DailyView.DAILY_HUANG0_BTN);
				addChild(bg_huang);
				bg_huang.setVisible(b_getting || b_getted);
				addChild(bg_lan);
				bg_lan.setVisible(!b_getted && !b_getting);
			}else
			{
				bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG2_BTN);
				XSprite bg_lan = new XSprite(ResDefine.DailyView.DAILY_LAN2_BTN);
				addChild(bg_huang);
				bg_huang.setVisible(b_getting || b_getted);
				addChild(bg_lan);
				bg_lan.setVisible(!b_getted && !b_getting);
			}
			
			
			XSprite tiaofu = new XSprite(ResDefine.DailyView.DAILY_TIAOFU2);
			// Same placement as the other days' ribbon, plus 4 more on y.
			tiaofu.setPos(-bg_huang.getWidth()*0.5f + tiaofu.getWidth()*0.5f + 6, 
					-bg_huang.getHeight()*0.5f + tiaofu.getHeight()*0.5f + 9 + 4);
			addChild(tiaofu);
			XSprite nt_text = new XSprite(ResDefine.DailyView.DAILY_NT[day_num]);
			nt_text.setPos(-10, -9);
			tiaofu.addChild(nt_text);
			

		}
		
		
		if(day_num == 6)
		{
			bg_hei = new XSprite(ResDefine.DailyView.DAILY_HEI2);
		}else
		{
			bg_hei = new XSprite(ResDefine.DailyView.DAILY_HEI);
		}
		addChild(bg_hei);
		// Claimed days get the dark cover and the claimed label.
		bg_hei.setVisible(b_getted);
		
		getted_text = new XSprite(ResDefine.DailyView.DAILY_YILINGQU_TEXT);
		addChild(getted_text);
		getted_text.setVisible(b_getted);
		
		
		flag = new XSprite(ResDefine.DailyView.DAILY_GOU);
		// The check sits 22 in from a corner of bg_huang, so it fits both layouts.
		flag.setPos(bg_huang.getPosX() + bg_huang.getWidth()*0.5f - 22, 
					bg_huang.getPosY() - bg_huang.getHeight()*0.5f + 22);
		addChild(flag);
		flag.setVisible(b_getting);
		
		// Padded 2 and 6 beyond the background; the login layer spaces its grid from these sizes.
		setContentSize(bg_huang.getWidth() + 2 , bg_huang.getHeight() + 6);
	}
	
	public AwardInfo getAward() {
		return award;
	}
	
	/**
	 * Used on the tile being claimed. The check mark was added after these overlays, so it stays
	 * drawn on top.
	 */
	public void changeState()
	{
		bg_huang.setVisible(true);
		bg_hei.setVisible(true);
		getted_text.setVisible(true);
	}

}
