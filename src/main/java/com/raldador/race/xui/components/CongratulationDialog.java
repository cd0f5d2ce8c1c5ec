/*
 * Builds the whole panel in init from the award passed in: the background at the origin, the title
 * at its top edge, and the icon and its count on one line at y 20.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;

/**
 * "Congratulations" panel centred on its origin: the award icon, scaled by getCongrScale, and its
 * count.
 */
public class CongratulationDialog extends XNode {
	private AwardInfo award;

	public CongratulationDialog(AwardInfo award) {
		this.award = award;
		init();
	}

	@Override
	public void init() {
		super.init();
		XSprite bg = new XSprite(ResDefine.Common.CONGR_BG);
		addChild(bg);
		XSprite title = new XSprite(ResDefine.BaseRes.LUCK_GONGXI_TEXT);
		title.setPos(0, -bg.getHeight() * 0.5f + title.getHeight() * 0.5f + 12);
		bg.addChild(title);
		XSprite icon = new XSprite(award.img_path);
		icon.setScale(award.getCongrScale());
		// The icon ends at x 0 and the count starts at x 8, so both grow outward from the middle
		// whatever their widths.
		icon.setAnchorPoint(1, 0.5f);
		icon.setPos(0, 20);
		bg.addChild(icon);
		XLabelAtlas count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":" + award.getCount(), 11);
		count.setAnchorPoint(0, 0.5f);
		count.setPos(8, 20);
		bg.addChild(count);
	}
}
