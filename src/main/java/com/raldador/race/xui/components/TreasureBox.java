/*
 * Lays out a horizontal row of treasure chests with an invisible button over each. Each button's
 * command is its chest index, so the listener learns which chest was tapped. Without an award list
 * it builds three empty chests. Callers then open chests, give one a gift package, or disable
 * every button, all by index.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.data.AwardInfo;

import java.util.Vector;

public class TreasureBox extends XNode {
  int count;
  AwardInfo award_list[] = null;
  Vector<TreasureBoxCell> treasure_list = new Vector<TreasureBoxCell>();
  XButtonGroup buttons = new XButtonGroup();
  XActionListener listener = null;

  public TreasureBox(AwardInfo award_list[], XActionListener listener) {
    this.award_list = award_list;
    this.listener = listener;
    init();
  }

  @Override
  public void init() {
    super.init();
    if (award_list == null) {
      for (int i = 0; i < 3; i++) {
        TreasureBoxCell tb = new TreasureBoxCell(null);
        // Neighbours are one cell width minus 43 apart, in slots -1, 0 and 1 around the origin.
        tb.setPos((i - 1) * (tb.getWidth() - 43), 0);
        treasure_list.add(tb);
        addChild(tb);
        // The button has the cell's size and is shifted up and left by half the cell size plus 21
        // and 27 pixels.
        XButton xb = XButton.createNoImgButton((int) (-tb.getWidth() * 0.5f - 21),
            (int) (-tb.getHeight() * 0.5f - 27), tb.getWidth(), tb.getHeight());
        xb.setActionListener(listener);
        xb.setCommand(i);
        buttons.addButton(xb);
        tb.addChild(xb);
      }
    }

    else {
      for (int i = 0; i < award_list.length; i++) {
        TreasureBoxCell tb = new TreasureBoxCell(award_list[i]);
        // Centres the row by subtracting (int)(n*0.5-0.5): three awards give slots -1, 0, 1, two
        // give 0 and 1, one gives 0.
        tb.setPos((i - (int) (award_list.length * 0.5f - 0.5f)) * (tb.getWidth() - 43), 0);
        treasure_list.add(tb);
        addChild(tb);
        XButton xb = XButton.createNoImgButton((int) (-tb.getWidth() * 0.5f - 21),
            (int) (-tb.getHeight() * 0.5f - 27), tb.getWidth(), tb.getHeight());
        xb.setActionListener(listener);
        xb.setCommand(i);
        buttons.addButton(xb);
        tb.addChild(xb);
      }
    }
    // The width always assumes three slots, and at least one cell must exist because the first
    // cell is read.
    setContentSize((treasure_list.get(0).getWidth() - 43) * 3, treasure_list.get(0).getHeight());
  }

  /**
   * Opens the given box and hides the glow of every box in the row.
   */
  public void setOpen(int i) {
    treasure_list.get(i).setOpen();
    // Collapses the opened chest's touch range so its button no longer covers the chest.
    buttons.getButtonAtIdx(i).setTouchRangeScale(0);
    for (int j = 0; j < treasure_list.size(); j++) {
      treasure_list.get(j).lightHide();
    }
  }

  public void setTouchUnable() {
    for (int i = 0; i < buttons.getButtonCount(); i++) {
      buttons.getButtonAtIdx(i).setVisible(false);
    }
  }

  public void cycle(float delta) {
    if (treasure_list != null) {
      for (TreasureBoxCell tb : treasure_list) {
        tb.cycle(delta);
      }
    }
  }

  public boolean handleEvent(XMotionEvent event) {
    boolean touched = false;

    if (buttons != null) {
      touched = buttons.handleEvent(event);
    }

    return touched;

  }

  /**
   * Must come before setOpen for that cell when it was built without an award, because such a cell
   * opens onto the gift animation.
   */
  public void setGiftPackage(int j) {
    treasure_list.get(j).setGiftPackage();
  }

}
