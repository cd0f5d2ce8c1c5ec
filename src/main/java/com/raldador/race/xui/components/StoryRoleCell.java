/*
 * Shows one story portrait. It slides horizontally into place when built, and when moveIn(false)
 * is called it slides back out and removes itself. The station picks the direction: the left
 * variant moves its sprite from minus its width to 0, while the right variant is mirrored and
 * moves from 0 to minus its width. Each slide takes 0.2 seconds. The in delegate fires when the
 * entry ends. The out delegate fires after the cell has left its parent, either at the end of the
 * exit motion or at once from stopRoleMotions.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class StoryRoleCell extends XNode {
  /////////////////
  // Constant
  /////////////////
  public static int LEFT_ROLE = 1;
  public static int RIGHT_ROLE = -1;

  /////////////////
  // Data member
  /////////////////
  private XSprite role = new XSprite();
  private int role_id = 0;
  /**
   * LEFT_ROLE selects the left behaviour; any other value is handled as the right side.
   */
  private int station = 1;
  XMotionDelegate out_fun_c = null;
  XMotionDelegate in_fun_c = null;
  private boolean b_in = false;

  /////////////////
  // Constructor
  /////////////////
  public StoryRoleCell(int role_id, int station, XMotionDelegate out_fun_c, XMotionDelegate in_fun_c) {
    this.role_id = role_id;
    this.station = station;
    this.out_fun_c = out_fun_c;
    this.in_fun_c = in_fun_c;
    init();
  }

  @Override
  public void init() {
    super.init();
    role = new XSprite();
    addChild(role);
    moveIn(true);
    // Runs after moveIn(true) has loaded the portrait texture, so the size uses the real sprite
    // width.
    setContentSize(role.getWidth() * 2, role.getHeight());

  }

  public void roleLeftMove() {

    if (b_in) {
      // The texture is loaded only on entry; the exit motion reuses it.
      role.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.ROLE[role_id]));
      role.setAnchorPoint(0, 1);
      role.setPos(-role.getWidth(), 0);
      XMoveTo move = new XMoveTo(0.2f, 0, 0);
      move.setDelegate(in_fun_c);
      role.runMotion(move);
    } else {
      XMoveTo move = new XMoveTo(0.2f, -role.getWidth(), 0);

      move.setDelegate(new XMotionDelegate() { // out
        @Override
        public void onMotionFinish(XMotion motion, XMotionNode node) {
          removeFromParent();
          out_fun_c.onMotionFinish(null, StoryRoleCell.this);
        }
      });
      role.runMotion(move);
    }
  }

  public void roleRightMove() {

    if (b_in) {

      role.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.ROLE[role_id]));
      role.setAnchorPoint(0, 1);
      role.setScaleX(-1);
      role.setPos(0, 0);
      XMoveTo move = new XMoveTo(0.2f, -role.getWidth(), 0);
      move.setDelegate(in_fun_c);
      role.runMotion(move);
    } else {
      XMoveTo move = new XMoveTo(0.2f, 0, 0);
      move.setTag(0);
      move.setDelegate(new XMotionDelegate() { // out
        @Override
        public void onMotionFinish(XMotion motion, XMotionNode node) {
          removeFromParent();
          out_fun_c.onMotionFinish(null, StoryRoleCell.this);
        }
      });
      role.runMotion(move);
    }
  }

  public void moveIn(boolean b_in) {
    this.b_in = b_in;
    if (station == LEFT_ROLE) {
      roleLeftMove();
    } else {
      roleRightMove();
    }
  }

  /**
   * Jumps to the motion's end state. An entering sprite snaps to its final x, and a leaving cell
   * removes itself and fires the out delegate just as the exit motion would.
   */
  public void stopRoleMotions() {
    role.stopAllMotions();
    if (b_in) {
      if (station == LEFT_ROLE) {

        role.setPos(0, 0);
      } else {
        role.setPos(-role.getWidth(), 0);
      }
    } else {
      removeFromParent();
      out_fun_c.onMotionFinish(null, StoryRoleCell.this);
    }
  }

}
