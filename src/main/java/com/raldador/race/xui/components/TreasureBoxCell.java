/*
 * Draws one treasure chest that glows while closed. When opened, it swaps to the open chest, plays
 * the opening animation and sound, and raises either the award image or a gift animation into
 * view, fading it in from fully transparent. A cell with an award gives it to the player on
 * opening. setGiftPackage instead drops the award and attaches the gift animation that setOpen
 * then uses. cycle must be called each frame to advance both animations.
 */
package com.raldador.race.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;

public class TreasureBoxCell extends XNode {
  AwardInfo award;

  XSprite box_normal = null;
  XSprite box_open = null;
  XSprite img_award = null;

  XSprite guang = null;
  XSprite guang_round = null;
  XSprite black_cover = null;
  XAnimationSprite am_gift = null;

  XAnimationSprite am_item_light = null;
  private boolean b_open = false;

  public TreasureBoxCell(AwardInfo az) {
    award = az;
    init();
  }

  @Override
  public void init() {
    super.init();
    XScaleTo sca1 = new XScaleTo(0.8f, 0.8f);
    XScaleTo sca2 = new XScaleTo(0.8f, 1.0f);
    XSequence sequence = new XSequence(sca1, sca2);
    // Repeats the two scale steps forever so the glow behind the closed chest pulses.
    XRepeatForever repeat = new XRepeatForever(sequence);

    guang = new XSprite(ResDefine.SummaryView.SUMMARY_GUANG2_TEX);
    guang.setAnchorPoint(0.5f, 1f);
    guang.setPos(-25, 40);
    addChild(guang);
    guang.runMotion(repeat);
    box_normal = new XSprite(ResDefine.SummaryView.SUMMARY_BAOXIANG_BTN);
    addChild(box_normal);

    black_cover = new XSprite(ResDefine.SummaryView.SUMMARY_DIEHEI_BG);
    box_normal.addChild(black_cover);
    black_cover.setVisible(false);
    box_open = new XSprite(ResDefine.SummaryView.SUMMARY_BAOXIANG2_BTN);
    box_open.setPos(0, 0);
    addChild(box_open);
    box_open.setVisible(false);

    guang_round = new XSprite(ResDefine.SummaryView.SUMMARY_GUANG4_TEX);
    guang_round.setPos(-33, -75);
    box_open.addChild(guang_round);
    guang_round.setVisible(false);

    // The halo on the open chest keeps rotating from creation but shows only after opening.
    XRotateBy rotate = new XRotateBy(0.2f, 5);
    XRepeatForever roate_f = new XRepeatForever(rotate);
    guang_round.runMotion(roate_f);

    am_item_light = new XAnimationSprite(ResDefine.SummaryView.AM_KAIQIBAOXIANG,
        ResDefine.SummaryView.SUMMARY_BAOXIANG_DONGHUA);
    am_item_light.setPos(-37, -33);
    box_open.addChild(am_item_light);

    // a cell without an award has no award image
    if (award != null) {
      img_award = new XSprite(award.img_path);
      img_award.setScale(award.getTreasureBoxScale());
      // Starts at x -30 inside the open chest, centred vertically and transparent. setOpen fades
      // it in and moves it up by half its height.
      img_award.setPos(-30, -img_award.getHeight() * 0.5f);
      img_award.setAlpha(0);
      box_open.addChild(img_award, 99999);

      // The amount is drawn in the atlas font after a ':' character, so a count of 5 gives ':5'.
      XLabelAtlas xba = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":" + award.getCount(), 11);
      xba.setAnchorPoint(0.5f, 1);
      xba.setPos(img_award.getWidth() * 0.5f, img_award.getHeight() * 0.5f);
      img_award.addChild(xba);
    }

    setContentSize(270, 182);

  }

  public void setOpen() {
    // The visible open sprite marks the cell as opened, so repeated calls do nothing and the award
    // is given only once.
    if (!box_open.getVisible()) {
      box_normal.setVisible(false);
      box_open.setVisible(true);
      guang_round.setVisible(true);
      am_item_light.getAnimationElement().startAnimation(0, false);
      SoundManager.instance().playSound("sound/jiangli.ogg");
      XFadeTo xaf = new XFadeTo(0.3f, 1);
      XMoveTo move = null;
      // No award means the gift branch. am_gift is set only by setGiftPackage, so that call must
      // come first.
      if (award == null) {
        move = new XMoveTo(0.3f, -30, -74);
        am_gift.runMotion(xaf);
        am_gift.runMotion(move);
      } else {
        // Lifts the award by half its height while fading it in, so a 60-high image at y -30 ends
        // at -60.
        move = new XMoveTo(0.3f, img_award.getPosX(), img_award.getPosY() - img_award.getHeight() * 0.5f);
        img_award.runMotion(xaf);
        img_award.runMotion(move);
        // The reward is credited here, at the moment of opening.
        award.giveItToPlayer();
      }

      b_open = true;
    }
  }

  public void cycle(float dt) {

    if (am_gift != null) {
      am_gift.cycle(dt);
    }
    if (am_item_light != null) {
      am_item_light.cycle(dt);
    }
  }

  public void lightHide() {
    guang.setVisible(false);
  }

  public void setGiftPackage() {
    if (img_award != null) {
      img_award.setVisible(false);
    }
    // Clearing the award sends setOpen down the gift branch, so giveItToPlayer is not called for
    // this cell.
    award = null;
    am_gift = new XAnimationSprite(ResDefine.SummaryView.JIESUANLIBAO, ResDefine.SummaryView.SUMMARY_JINGXI);
    am_gift.setPos(-30, -20);
    am_gift.setAlpha(0);
    box_open.addChild(am_gift, 99999);
    // The gift animation loops from now on but stays invisible until setOpen fades it in.
    am_gift.getAnimationElement().startAnimation(0, true);
  }

}
