/*
 * Plays a scripted dialogue scene page by page over the current screen. Each StoryInfo page
 * updates the portrait on its side through StoryRoleCell, shows a StoryDialog at the bottom centre
 * and sets the name plate above it. In skippable mode a touch-down turns the page once every
 * counted motion has finished, or first fast-forwards them. Otherwise pages turn by themselves one
 * second after each dialog motion ends. When the script runs out, or the skip button is pressed,
 * the listener gets an event carrying the story ID and the layer removes itself.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

public class StoryLayer extends ComponentBase implements XActionListener {
  /**
   * Pages still to show; nextPage takes them from the front, so the list shrinks as the scene
   * plays.
   */
  LinkedList<StoryInfo> story_script = null;
  private StoryRoleCell role_left = null;
  private StoryRoleCell role_right = null;
  /**
   * True only until the first dialog is built: it is passed to that StoryDialog and then cleared.
   */
  private boolean b_first = true;
  // indexed by 1 - role_station: 0 for the left role, 2 for the right role
  int[] i_role_last_id = new int[] { -1, 0, -1 };
  private XSprite role_name_bg = new XSprite();
  private XLabel label_role_name = new XLabel("", 22, 3);
  float w = ScreenManager.sharedScreenManager().getWidth();
  float h = ScreenManager.sharedScreenManager().getHeight();
  StoryInfo page = null;
  XActionListener listener = null;
  StoryDialog dialog = null;
  XButton btn_pass = null;
  int story_id = 0;
  /**
   * False means no dimming backdrop, a hidden skip button, touches left unhandled and automatic
   * page turns.
   */
  public boolean hasPass = true;
  /**
   * The dialog entry and each new role's slide-in add one, and their finish delegates take it
   * away. A touch-down turns the page only when this is zero or below.
   */
  private int motion_count = 0;

  public StoryLayer(LinkedList<StoryInfo> story_script, XActionListener listener) {
    this.story_script = story_script;
    this.listener = listener;
    init();
  }

  public StoryLayer(LinkedList<StoryInfo> story_script, XActionListener listener, boolean hasPass) {
    this.story_script = story_script;
    this.listener = listener;
    this.hasPass = hasPass;
    init();
  }

  /**
   * Builds one StoryInfo per record in the file and returns null when XDReader cannot open the
   * path. The story ID stays 0.
   */
  public static StoryLayer create(String path, XActionListener listener) {
    XDReader reader = XDReader.create(path);
    StoryLayer sl = null;
    if (reader != null) {
      LinkedList<StoryInfo> story_script = new LinkedList<StoryInfo>();
      for (int i = 0; i < reader.getRecordCount(); i++) {
        story_script.addLast(new StoryInfo(reader));
      }
      sl = new StoryLayer(story_script, listener);
    }
    return sl;
  }

  public static StoryLayer create(String path, XActionListener listener, boolean hasPass) {
    XDReader reader = XDReader.create(path);
    StoryLayer sl = null;
    if (reader != null) {
      LinkedList<StoryInfo> story_script = new LinkedList<StoryInfo>();
      for (int i = 0; i < reader.getRecordCount(); i++) {
        story_script.addLast(new StoryInfo(reader));
      }
      sl = new StoryLayer(story_script, listener, hasPass);
    }
    return sl;
  }

  /**
   * Loads the numbered script file, for example ID 5 reads data/story5_data.xd. The ID used in the
   * finish event is set only when loading worked.
   */
  public static StoryLayer create(int id, XActionListener listener) {
    StoryLayer l = create("data/story" + id + "_data.xd", listener);
    if (l != null) {
      l.setStoryID(id);
    }
    return l;
  }

  /**
   * Wraps a single page. The constructor's init has already shown it by the time the skip button
   * is taken out of the layer.
   */
  public static StoryLayer create(StoryInfo si, XActionListener listener) {
    StoryLayer story = null;
    if (si == null) {
      return null;
    }
    LinkedList<StoryInfo> story_script = new LinkedList<StoryInfo>();
    story_script.add(si);
    story = new StoryLayer(story_script, listener);
    story.btn_pass.removeFromParent();
    return story;
  }

  @Override
  public void init() {
    super.init();
    XColorRect rect = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
        (int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
    rect.setAlpha(0.35f);
    if (hasPass) {
      addChild(rect);
    }
    // The first page is shown before the name plate and skip button are attached. On an empty
    // script this first call already notifies the listener and removes the layer.
    nextPage();
    addChild(role_name_bg, 99999);
    role_name_bg.addChild(label_role_name);
    btn_pass = XButton.createImgsButton(ResDefine.StoryView.STORY_TIAOGUO_BTN);
    // Pinned to the top-right corner: its left edge sits one button width in from the screen's
    // right edge.
    btn_pass.setPos(ScreenManager.sharedScreenManager().getRight() - btn_pass.getWidth(), 0);
    btn_pass.setActionListener(this);
    addChild(btn_pass);
    if (!hasPass) {
      btn_pass.setVisible(false);
    }

  }

  @Override
  public void actionPerformed(XActionEvent event) {
    // Skipping ends the whole scene at once, and the listener gets the same event as for a
    // finished script.
    if (event.getSource() == btn_pass) {
      Debug.logd("RACE_STORY", "btn_pass");
      listener.actionPerformed(new XActionEvent(getStoryID()));
      removeFromParent();
    }
  }

  public void nextPage() {
    if (story_script != null && !story_script.isEmpty()) {
      page = story_script.peekFirst();
      story_script.removeFirst();
      // side is read before roleMove replaces the slot, so the skip below only happens when a role
      // was already on that side.
      StoryRoleCell side = page.role_station == StoryRoleCell.LEFT_ROLE ? role_left : role_right;
      roleMove();
      // A negative role ID on an occupied side slides that role out and jumps straight to the
      // next page.
      if (page.getRoleId() < 0 && side != null) {
        nextPage();
        return;
      }
      if (dialog != null)
        dialog.removeFromParent();

      // Counts the dialog's entry motion; the finish delegate below undoes this.
      motion_count++;
      dialog = new StoryDialog(page, b_first, new XMotionDelegate() {
        @Override
        public void onMotionFinish(XMotion motion, XMotionNode node) {
          motion_count--;
          // In non-skippable mode the page turns by itself one second after the dialog motion
          // ends.
          if (!hasPass) {
            XDelayTime dt = new XDelayTime(1f);
            dt.setDelegate(new XMotionDelegate() {
              @Override
              public void onMotionFinish(XMotion motion, XMotionNode node) {
                nextPage();
              }
            });
            runMotion(dt);
          }

        }
      });
      dialog.setPos(w * 0.5f, h);
      addChild(dialog);
      if (!hasPass) {
        dialog.setContinueVisible(hasPass);
      }
      if (page.getRoleId() >= 0) {
        role_name_bg.setTexture(XTextureCache.getInstance().getBitmap(
            ResDefine.StoryView.NAME_BOX[page.color_id]));
        // role_station is 1 on the left and -1 on the right, so this mirrors the name box for
        // right-hand speakers. The label gets the same scale below, which flips it back inside the
        // mirrored box and moves it to the box's other end.
        role_name_bg.setScaleX(page.role_station);
        role_name_bg.setAnchorPoint(0.5f, 1);
        role_name_bg.setPos(w * 0.5f, h);
        // Puts the label 29 pixels below the top edge of the bottom-anchored box; the placeholder
        // name sits 2 pixels lower.
        float yy = -role_name_bg.getHeight() + 29;

        // Role ID 0 stands for the player, whose stored user name replaces the page's role name.
        if (page.getRoleId() == 0) {
          String userName = UserData.instance().getUserInfo().getUserName();
          if (userName == null || userName.length() <= 0) {
            userName = "？？？？";
            yy += 2;
          }
          label_role_name.setString(userName);
        }

        else {
          label_role_name.setString(page.role_name);
        }
        label_role_name.setScaleX(page.role_station);
        // x = -boxWidth/2 + labelWidth/2 + 50. For example, a 300-wide box and an 80-wide label
        // give -60.
        label_role_name.setPos(-role_name_bg.getWidth() * 0.5f + label_role_name.getWidth() * 0.5f
            + 50.0f, yy);
      }

      b_first = false;
    } else {
      // No pages left: report the story ID and drop the layer.
      listener.actionPerformed(new XActionEvent(getStoryID()));
      removeFromParent();
    }
  }

  /**
   * Puts into the current page's side whatever roleChange returns. role_station 1 means left, and
   * any other value means right.
   */
  public void roleMove() {

    if (page.role_station == StoryRoleCell.LEFT_ROLE) {
      role_left = roleChange(role_left);
    } else {
      role_right = roleChange(role_right);
    }
  }

  /**
   * Returns the cell to keep for this side. An empty slot gets a new role sliding in. A negative
   * ID slides the current role out, and nextPage then jumps straight to the next page. A different
   * ID replaces the role, and the same ID keeps it without motion.
   */
  public StoryRoleCell roleChange(StoryRoleCell role_chg) {
    StoryRoleCell role = role_chg;
    if (role_chg == null) {
      // Only the slide-in is counted; the out delegate given here does nothing.
      motion_count++;
      role = new StoryRoleCell(page.getRoleId(), page.role_station, new XMotionDelegate() {
        @Override
        public void onMotionFinish(XMotion motion, XMotionNode node) {

        }
      },

      new XMotionDelegate() { // in
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode node) {
              motion_count--;
            }
          });
      if (page.role_station == StoryRoleCell.LEFT_ROLE) {
        // Left cells sit at the bottom-left screen corner, right cells at the bottom-right.
        role.setPos(0, h);
      } else {
        role.setPos(w, h);
      }

      addChild(role);
    } else {
      if (page.getRoleId() < 0) {
        // The leaving cell stays in the slot and removes itself from the layer when its slide-out
        // ends.
        role.moveIn(false);
      } else if (page.getRoleId() != i_role_last_id[1 - page.role_station]) {
        Debug.logd("RACE_STORY", "155 role_last_ID " + i_role_last_id[1 - page.role_station]);
        // Only the new role's slide-in is counted, not the outgoing role's slide-out.
        motion_count++;
        role.moveIn(false);
        role = new StoryRoleCell(page.getRoleId(), page.role_station, new XMotionDelegate() {
          @Override
          public void onMotionFinish(XMotion motion, XMotionNode node) {
          }
        },

        new XMotionDelegate() { // in
              @Override
              public void onMotionFinish(XMotion motion, XMotionNode node) {
                motion_count--;
              }
            });
        if (page.role_station == StoryRoleCell.LEFT_ROLE) {
          role.setPos(0, h);
        } else {
          role.setPos(w, h);
        }

        addChild(role);
      }
    }
    // Recorded even when negative, so after a role leaves, any non-negative ID on that side counts
    // as a change.
    i_role_last_id[1 - page.role_station] = page.getRoleId();
    Debug.logd("RACE_STORY", "156 role_last_ID " + i_role_last_id[1 - page.role_station]);

    return role;
  }

  @Override
  public void cycle(float dt) {
    // The dialog and skip button are ticked by hand each frame.
    if (dialog != null) {
      dialog.cycle(dt);
    }
    if (btn_pass != null) {
      btn_pass.cycle();
    }
  }

  @Override
  public boolean handleEvent(XMotionEvent event) {
    // Children get the event first, then the skip button. While the button is visible every event
    // is consumed; when it is hidden the event is reported as unhandled.
    if (!super.handleEvent(event)) {
      if (btn_pass != null && btn_pass.getVisible()) {
        if (btn_pass != null && btn_pass.handleEvent(event)) {
          return true;
        } else {
          // action 0: touch down
          if (event.getAction() == 0) {
            if (hasPass) {
              // With nothing counted still moving, the touch turns the page. Otherwise it finishes
              // the motions at once, so the next touch turns it.
              if (motion_count <= 0) {
                nextPage();
              }
              else {
                // skip running animations to their end
                if (page.role_station == StoryRoleCell.LEFT_ROLE) {
                  // Only the current page's side is fast-forwarded; a role on the other side keeps
                  // its motion.
                  role_left.stopRoleMotions();
                } else {
                  role_right.stopRoleMotions();
                }
                dialog.stopAllMotions();
                // Cleared so that the next touch-down turns the page.
                motion_count = 0;
              }

            }
          }
          return true;
        }

      } else {
        return false;
      }

    } else {
      return true;
    }

  }

  public void setPassHide() {
    btn_pass.setVisible(false);
  }

  private void setStoryID(int i) {
    story_id = i;
  }

  /**
   * The finish event command sets bit 0x2000000 over the story ID, so ID 3 gives 0x2000003.
   */
  private int getStoryID() {
    return 0x2000000 | story_id;
  }
}
