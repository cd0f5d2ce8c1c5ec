package com.raldador.race.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserInfo;

/**
 * One leaderboard row: rank, avatar, name and reputation. The origin is the top centre of the row,
 * which spans -260..260 like RankCellBox's clip.
 */
public class RankCell extends XNode {
	private UserInfo info;
	private boolean b_current;

	public RankCell(UserInfo info, boolean isCurrentPlayer) {
		this.info = info;
		this.b_current = isCurrentPlayer;
		init();
	}

	@Override
	public void init() {
		super.init();
		XSprite bg = new XSprite(b_current ? ResDefine.RankView.RANK_CELL_SELF_BG : ResDefine.RankView.RANK_CELL_BG);
		float cy = bg.getHeight() * 0.5f;
		bg.setPos(0, cy);
		addChild(bg);
		// Ranks 1 to 3 get a trophy; from 100000 on the player is unranked, as in RankLayer.
		XSprite rank;
		if (info.getRank() <= 3) {
			rank = new XSprite(ResDefine.RankView.RANK_TROPHY[info.getRank() - 1]);
		} else if (info.getRank() >= 100000) {
			rank = new XSprite(ResDefine.RankView.RANK_TEXT[4]);
		} else {
			rank = new XLabelAtlas(48, ResDefine.RankView.RANK_MINGCI_TEXT, info.getRank() + "", 10);
		}
		rank.setPos(-210, cy);
		addChild(rank);
		XSprite avatar = new XSprite(ResDefine.RankView.RANK_TX[info.getAvatar()]);
		avatar.setScale(0.6f);
		avatar.setPos(-135, cy);
		addChild(avatar);
		XLabel name = new XLabel(info.getUserName() + "", 22, 6);
		name.setPos(-90, cy);
		addChild(name);
		XLabel rep = new XLabel("声望：" + info.getReputation(), 20, 10);
		rep.setPos(245, cy);
		addChild(rep);
		setContentSize(bg.getWidth(), bg.getHeight());
	}
}
