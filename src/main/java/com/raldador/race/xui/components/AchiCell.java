/*
 * Builds one achievement card: a coloured border, an explanation text, the award icon and count, a
 * completed mark, a claim button and a progress bar with its label. All parts are placed relative
 * to the border sprite's centre. Pressing the claim button asks the achievement to grant itself.
 * On success, the card posts ACHI_KEY_FRESH so that the box re-sorts, plays a sound and updates
 * its own parts through fresh.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;

public class AchiCell extends XNode implements XActionListener, NotifyInterface, Comparable<AchiCell> {

	AchiInfo achi = null;
	/**
	 * Read once in the constructor to pick the red or blue border; fresh does not change the
	 * border.
	 */
	private boolean b_getted = false;
	XNode completeness_node = null;
	XSprite completeness_bar = null;
	XLabel label_completeness = null;
	XButton btn_get = null;
	XSprite complete = null;

	public AchiCell(AchiInfo a) {
		b_getted = a.isAchieved();
		this.achi = a;
		init();
	}

	@Override
	public void init() {
		super.init();
		XSprite out_border = null;
		if (this.b_getted) {
			out_border = new XSprite(ResDefine.AchiView.ARCH_RED);
		} else {
			out_border = new XSprite(ResDefine.AchiView.ARCH_BLUE);
		}
		// The border is centred by half its size, so its children can use offsets from the card's
		// middle.
		out_border.setPos(out_border.getWidth() * 0.5f, out_border.getHeight() * 0.5f);
		this.addChild(out_border);

		XSprite title = new XSprite(ResDefine.AchiView.ARCH_RWMB_TEXT);
		title.setPos(0, -out_border.getHeight() * 0.5f + title.getHeight() - 2);
		out_border.addChild(title);

		XStringSprite tip = new XStringSprite(achi.getExplanation(), 0xFFFFFFFF, 22, 168);
		tip.setAnchorPoint(0, 0);
		tip.setPos(-out_border.getWidth() * 0.5f + 28, -out_border.getHeight() * 0.5f + 46);
		out_border.addChild(tip);

		XSprite jl_text = new XSprite(ResDefine.AchiView.ARCH_WCJL_TEXT);
		jl_text.setPos(0, -jl_text.getHeight() - 5);
		out_border.addChild(jl_text);

		XNode node = new XNode();
		node.init();
		out_border.addChild(node);

		XSprite icon = new XSprite(achi.getAward().img_path);
		icon.setScale(0.9f);
		icon.setAnchorPoint(0, 0.5f);
		icon.setPos(0, 0);
		node.addChild(icon);

		// The count is the award count with a leading ";" for the atlas font.
		XLabelAtlas num = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, ";"
				+ achi.getAward().getCount(), 13);
		num.setScale(0.8f);
		num.setAnchorPoint(0, 0.5f);
		num.setPos(icon.getWidth() * 0.9f, 0);
		node.addChild(num);

		node.setContentSize((int) (icon.getWidth() * 0.9f) + num.getWidth(), (int) (icon.getHeight() * 0.9f));
		// A non-negative item type adds 10 pixels between the icon and the count, and widens the
		// node by the same amount.
		if (achi.getAward().getItemType() >= 0) {
			num.setPosX(num.getPosX() + 10);
			node.setContentSize((int) (icon.getWidth() * 0.9f) + num.getWidth() + 10, (int) (icon.getHeight() * 0.9f));
		}

		// Moved left by half its width so that the icon and count pair is centred under the reward
		// title.
		node.setPos(-node.getWidth() * 0.5f, jl_text.getPosY() + node.getHeight() * 0.5f + 28);

		complete = new XSprite(ResDefine.AchiView.ARCH_WANCHENG);
		complete.setPos(0, icon.getPosY() + icon.getHeight() * 0.5f + complete.getHeight() * 0.5f + 44);
		out_border.addChild(complete);
		complete.setVisible(achi.isGetted());

		btn_get = XButton.createImgsButton(ResDefine.AchiView.ARCH_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f, out_border.getHeight() * 0.5f - btn_get.getHeight() - 12);
		btn_get.setActionListener(this);
		out_border.addChild(btn_get);
		// Shown only for an achievement that is reached but not yet claimed.
		btn_get.setVisible(achi.isAchieved() && !achi.isGetted());

		completeness_node = new XNode();
		completeness_node.init();
		out_border.addChild(completeness_node);

		XSprite completeness = new XSprite(ResDefine.AchiView.ARCH_JINDU1);
		completeness.setPos(0, completeness.getHeight() * 0.5f);
		completeness_node.addChild(completeness);

		completeness_bar = new XSprite(ResDefine.AchiView.ARCH_JINDU2);
		completeness_bar.setAnchorPoint(0f, 0.5f);
		completeness_bar.setPos(-completeness_bar.getWidth() * 0.5f, 0);
		// The clip width is the bar width times current over target, cast to float so that 3 of 10
		// does not become 0. Example: a bar 200 wide, current 3 and target 10 give a clip width of
		// 60.
		completeness_bar.setClipRect(new Rect(0, (int) (-completeness_bar.getHeight() * 0.5f), (int) (completeness_bar
				.getWidth() * ((float) achi.getCurrent() / achi.getTarget())), (int) (completeness_bar.getHeight() * 0.5f)));
		completeness.addChild(completeness_bar);

		label_completeness = new XLabel(String.format("%d/%d", achi.getCurrent(), achi.getTarget()), 18, 3);
		label_completeness.setColor(0x486FAD);
		label_completeness.setPos(0, completeness.getHeight() * 1.5f + 4);
		completeness_node.addChild(label_completeness);

		completeness_node.setContentSize(Math.max(completeness.getTileWidth(), label_completeness.getWidth()), completeness.getHeight()
				+ label_completeness.getHeight() + 4);
		completeness_node.setPos(0, icon.getPosY() + icon.getHeight() * 0.5f + 58);
		// Progress is hidden once the achievement is reached, which leaves room for the claim
		// button or the completed mark.
		completeness_node.setVisible(!achi.isAchieved());
		this.setContentSize(out_border.getWidth(), out_border.getHeight());
	}

	public boolean onNotify(String key, Message msg) {
		return false;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_get) {
			// Nothing changes unless the achievement grants itself. The posted message carries the
			// award in obj for any listener.
			if (achi.getAchi()) {
				Message msg = new Message();
				msg.obj = achi.getAward();
				NotificationCenter.sharedNotificationCenter().post(ResDefine.AchiView.ACHI_KEY_FRESH, msg);
				SoundManager.instance().playSound("sound/jiangli.ogg");
				fresh();
			}
		}
	}

	public void setTouch() {
		if (btn_get != null) {
			// AchiBox calls this after moving a card, so that the button's touch area follows the
			// card's new position.
			btn_get.setUpTouchRage();
		}
	}

	public boolean handleEvent(XMotionEvent e) {
		// 0: touch event
		if (e.getID() == 0) {
			// Only the claim button reacts to touch events; other event ids are always consumed.
			if (btn_get != null && btn_get.handleEvent(e)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public void cycle() {
		if (btn_get != null)
			btn_get.cycle();
	}

	public int getAchiID() {
		return achi.id;
	}

	@Override
	public int compareTo(AchiCell another) {
		// Ordering follows the achievements' own ordering, so cards sort the same way as AchiBox's
		// list.
		return achi.compareTo(another.achi);
	}

	/**
	 * Redoes the visibility and progress steps of init from the achievement's current state, and
	 * leaves the border and award parts unchanged.
	 */
	public void fresh() {
		this.complete.setVisible(achi.isGetted());
		this.btn_get.setVisible(achi.isAchieved() && !achi.isGetted());
		completeness_bar.setClipRect(new Rect(0, (int) (-completeness_bar.getHeight() * 0.5f), (int) (completeness_bar.getWidth() * ((float) achi
				.getCurrent() / achi.getTarget())), (int) (completeness_bar.getHeight() * 0.5f)));
		label_completeness.setString(String.format("%d/%d", achi.getCurrent(), achi.getTarget()));
		completeness_node.setVisible(!achi.isAchieved());
	}
}
