/*
 * Builds the championship screen: a background, a title, a back button, one selectable cell per
 * entry in GameConfig's vsmaps and a label with the summed best times. init must run before cycle
 * and handleEvent, because both walk the buttons and cells it creates; cleanup nulls them, and
 * cycle then skips them. Touches go to the base state, then the button group, then each cell in
 * turn. A cell tap sets the current level and pushes XGSCharge, while back sends message 16777218
 * to the parent view.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.CombatSelectCell;

/**
 * Championship screen: one cell per tournament stage with its best time, and the total of the
 * best times. A stage opens XGSCharge for level 1000 + stage.
 */
public class XGSCombat extends XGSGameStateBase {

	XButtonGroup buttons = new XButtonGroup();
	XButton btn_back = null;
	CombatSelectCell[] cells = null;

	public XGSCombat(GameStateView p) {
		super(p);
	}

	@Override
	public void init() {
		super.init();
		XSprite bg = new XSprite(ResDefine.SelectView.SELECT_SELECT_BEIJING_BG);
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(bg);

		XSprite title = new XSprite(ResDefine.ChargeView.CHARGE_ZHENGBA_TEXT);
		title.setPos(screen.getCenterX(), title.getHeight() * 0.5f + 4);
		addChild(title);

		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		buttons.addButton(btn_back);
		addChild(btn_back);

		// Stages stand in a column; a cell's hit test takes its position as its centre on screen.
		int count = GameConfig.instance().vsmaps.size();
		cells = new CombatSelectCell[count];
		long total = 0;
		for (int i = 0; i < count; i++) {
			cells[i] = CombatSelectCell.createCell(i, GameConfig.instance().getCombatLevelInfo(i).bgName);
			cells[i].setListener(this);
			// Each row is one cell height plus 10 apart, and the y is its centre: with a cell
			// height of 80, cell 0 sits at 90 + 90 × 0.5 = 135 and cell 1 at 225.
			cells[i].setPos(screen.getCenterX() - 90, 90 + (cells[i].getHeight() + 10) * (i + 0.5f));
			addChild(cells[i]);
			// A negative stage result is counted as 0, so it never lowers the total.
			total += Math.max(0, UserData.instance().getCombatVsResult(i));
		}

		XSprite record = new XSprite(ResDefine.ChargeView.CHARGE_MUBIAO2_TEXT);
		record.setPos(screen.getRight() - record.getWidth() * 0.5f - 20, screen.getCenterY());
		addChild(record);
		// The total is in milliseconds. For example, 125432 gives minute 2, second 125 − 120 = 5
		// and millis 432, shown as "02:05:432". Totals past 99 minutes print more than two minute
		// digits.
		int minute = (int) (total / 60000);
		int second = (int) (total / 1000 - minute * 60);
		XLabel label_total = new XLabel(String.format("%02d:%02d:%03d", minute, second, (int) (total % 1000)), 38, 3);
		// The position is relative to the record sprite, so the label moves with it.
		label_total.setPos(0, 50);
		record.addChild(label_total);
	}

	@Override
	public void cleanup() {
		cells = null;
		buttons = null;
		super.cleanup();
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (cells != null) {
			for (CombatSelectCell cell : cells) {
				cell.cycle(dt);
			}
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Until the parent view reports that loading is complete, every touch is swallowed and
		// nothing below reacts.
		if (!parent.isCompleteLoaded() || super.handleEvent(event) || buttons.handleEvent(event)) {
			return true;
		}
		for (CombatSelectCell cell : cells) {
			if (cell.handleEvent(event)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (event.getSource() == btn_back) {
			parent.sendMessage(16777218, 0, 0, null);
		} else if (event.getSource() instanceof CombatSelectCell) {
			// A cell's ID is its stage index, so stage 2 runs level 1002.
			UserData.instance().setCurrentLevel(1000 + ((CombatSelectCell) event.getSource()).getID());
			getController().pushGameState(new XGSCharge(parent));
		}
	}

	@Override
	public void onBackPressed() {
		// The Back key replays a back-button tap, so both paths leave through the same message.
		actionPerformed(new XActionEvent(btn_back));
	}

	@Override
	public void onAnimationFinish(XAnimationSprite sender) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode n) {
	}
}
