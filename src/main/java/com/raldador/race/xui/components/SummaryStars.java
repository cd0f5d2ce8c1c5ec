/*
 * Shows a rating of up to three stars over empty star backdrops, in a rising diagonal row with
 * each star 76 pixels right of and 8 up from the previous one. setStars starts a countdown that
 * cycle uses to play each star's drop animation in turn: the first after 0.5 seconds, the rest
 * 0.15 seconds apart. When a star's animation ends, it switches to looping animation 1.
 */
package com.raldador.race.xui.components;

import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class SummaryStars extends XNode {
  /////////////////
  // Data member
  /////////////////

  XAnimationSprite[] stars = new XAnimationSprite[3];
  private float time = 0.f;
  private int am_index = 0;

  private int i_star = 0;

  /////////////////
  // Constructor
  /////////////////

  public SummaryStars() {
    init();
  }

  @Override
  public void init() {
    super.init();
    for (int i = 0; i < 3; i++) {
      XSprite xxx = new XSprite(ResDefine.SummaryView.SUMMARY_XING2_BG);
      xxx.setPos(76 * i - 3, -8 * i + 3);
      addChild(xxx);

    }
    for (int i = 0; i < stars.length; i++) {

      stars[i] = new XAnimationSprite(ResDefine.SummaryView.PAIDAXINGAM, new String[] {
          ResDefine.SummaryView.PAIDAXING, ResDefine.SummaryView.SUMMARY_XING2_BG });
      stars[i].getAnimationElement().setDelegate(new AnimationDelegate() {
        @Override
        public void onAnimationFinish(AnimationElement element) {
          element.startAnimation(1, true);
        }
      });
      stars[i].setPos(76 * i, -8 * i);
      addChild(stars[i]);
    }

  }

  public void cycle(float delta) {
    if (this.time > 0) {
      this.time -= delta;

      // For example, setStars(2) plays star 0 at 0.5 s and star 1 at 0.65 s. i_star then reaches 0
      // and the countdown stops.
      if (time <= 0) {
        stars[am_index].getAnimationElement().startAnimation(0, false);
        am_index++;
        i_star--;
        time = 0.15f;
      }
      if (i_star <= 0)
        time = 0;
    }
    if (stars != null) {
      for (int i = 0; i < stars.length; i++) {
        stars[i].cycle(delta);
      }
    }
  }

  public void setStars(int star) {
    // Zero or negative values leave the current state unchanged.
    if (star > 0) {
      i_star = star;
      am_index = 0;
      time = 0.5f;

    }
  }

}
