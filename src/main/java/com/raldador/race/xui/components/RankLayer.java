/*
 * Builds a modal rank panel that dims the screen and shows the current player's avatar, best rank,
 * name and reputation beside a scrolling list of neighbouring ranks. `init` reads the player from
 * `UserData`, lays out every sprite relative to the centred background `bg`, fills `user_list` via
 * `initRankList` and hands it to a `RankCellBox`. The panel pops in with a scale animation, and
 * only when that finishes does the list run `firstShow`. `handleEvent` and `cycle` forward first
 * to the base class, then to the list, then to the close button group. The close button shrinks
 * `bg` to zero and then detaches the layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class RankLayer extends ComponentBase implements XActionListener
{
    XSprite bg = null;
    XButtonGroup buttons = new XButtonGroup();
    XButton btn_close = null;
    RankCellBox rank_box = null;
    /**
     * Filled once by `initRankList` in ascending rank order and passed to `rank_box`; it is never
     * cleared, so a second call would append a second window.
     */
    LinkedList<UserInfo> user_list = new LinkedList<UserInfo>();
    UserInfo current_user = null;
    XSprite pic_avatar = null;

    public RankLayer()
    {
        init();
    }

    public void init()
    {
        super.init();
        Debug.logd("RACE_RANKLAYER", "rankLayer init");
        // Every position below is built from the screen centre and the sizes of `bg` and its
        // children, and everything after the mask reads `current_user`, so it is fetched first.
        float ox = ScreenManager.sharedScreenManager().getCenterX();
        float oy = ScreenManager.sharedScreenManager().getCenterY();
        // 当前玩家
        current_user = UserData.instance().getUserInfo();
        //背景遮罩
        XColorRect mask = new XColorRect(0, 0, (int) (ScreenManager.sharedScreenManager().getWidth()), (int) (ScreenManager.sharedScreenManager().getHeight()), Color.BLACK);
        addChild(mask);
        // The full-screen black rect is added before `bg`, so it draws beneath the panel and dims
        // the scene behind it at 75% opacity.
        mask.setAlpha(0.75f);
        //背景
        bg = new XSprite(ResDefine.RankView.RANK_BG_BG);
        bg.setPos(ox, oy);
        addChild(bg);
        //头像总图片
        XSprite tx0_bg = new XSprite(ResDefine.RankView.RANK_TX0_BG);
        // Puts the avatar frame's left edge 44 units inside `bg`'s left edge, since `bg`'s
        // children are positioned relative to its centre.
        tx0_bg.setPos(-bg.getWidth() * 0.5f + tx0_bg.getWidth() * 0.5f+44, -6);
        bg.addChild(tx0_bg);
        //设置更换头像
        pic_avatar = new XSprite(ResDefine.RankView.RANK_TX[current_user.getAvatar()]);
        tx0_bg.addChild(pic_avatar);
        //最高名次
        XNode rank = new XNode();
        rank.init();
        // Converts the 1-based rank to a 0-based index, so rank 1 maps to index 0 and the first
        // trophy image.
        int index = current_user.getRank() - 1;
        // An index of 99999 or more (rank 100000 and beyond) shows only text entry 4. Indexes 0 to
        // 2 show a trophy plus the matching text. Any other rank shows its digits plus text entry
        // 3.
        if (index >= 99999)
        {
            XSprite t = new XSprite(ResDefine.RankView.RANK_TEXT[4]);
            t.setAnchorPoint(0.0F, 1.0F);
            rank.addChild(t);
            // A bare `XNode` has no size of its own, so width and a fixed height of 36 are set by
            // hand; `rank.getWidth()` and `getHeight()` are used below to centre the group.
            rank.setContentSize(t.getWidth(), 36);
        }
        else if (index < 3)
        {
            XSprite pic = new XSprite(ResDefine.RankView.RANK_TROPHY[index]);
            pic.setAnchorPoint(0.0F, 1.0F);
            rank.addChild(pic);
            XSprite t = new XSprite(ResDefine.RankView.RANK_TEXT[index]);
            t.setAnchorPoint(0.0F, 1.0F);
            t.setPos(pic.getWidth() + 2, pic.getPosY() + 2);
            rank.addChild(t);
            // The width is the trophy plus the text plus the 2-unit gap set on the text's x
            // position.
            rank.setContentSize(pic.getWidth() + t.getWidth() + 2, 36);
        }
        else
        {
            // Draws the rank number as digits from an image atlas; rank 57, for example, becomes
            // the string "57".
            XLabelAtlas num = new XLabelAtlas(48, ResDefine.RankView.RANK_MINGCI_TEXT, current_user.getRank() + "", 10);
            num.setAnchorPoint(0.0F, 1.0F);

            rank.addChild(num);
            XSprite t = new XSprite(ResDefine.RankView.RANK_TEXT[3]);
            t.setAnchorPoint(0.0F, 1.0F);
            t.setPos(num.getWidth() + 2, num.getPosY());
            rank.addChild(t);
            rank.setContentSize(num.getWidth() + t.getWidth() + 2, 36);
        }
        // Children are anchored at their left-top, so subtracting half the group width centres it
        // on the frame. It sits past the frame edge by half the frame height, half its own height
        // and a 4-unit gap, opposite the name.
        rank.setPos(tx0_bg.getPosX() - rank.getWidth() * 0.5f, tx0_bg.getPosY() - tx0_bg.getHeight() * 0.5f - rank.getHeight() * 0.5f - 4);
        bg.addChild(rank);
        //名字
        XLabel lname = new XLabel(current_user.getUserName() + "", 20);
        lname.setAnchorPoint(0.5f, 1.0f);
        // The x value is computed from the label's own width, so the label is placed relative to
        // the avatar frame's x rather than to `bg`'s centre.
        lname.setPos(tx0_bg.getPosX() - lname.getWidth() * 0.5f, tx0_bg.getPosY() + tx0_bg.getHeight() * 0.5f + lname.getHeight());
        bg.addChild(lname);
        //声望
        XLabel rep = new XLabel("声望：" + current_user.getReputation(), 20);
        rep.setAnchorPoint(0.5f, 1);
        // Shifts the reputation label by half the width difference, `(rep.w - lname.w) / 2`, so
        // its centre lines up with the name's centre, and places it two of its own heights beyond
        // the name.
        rep.setPos(lname.getPosX() - (rep.getWidth() - lname.getWidth()) * 0.5f, lname.getPosY() + rep.getHeight() * 2);
        bg.addChild(rep);
        //关闭按钮
        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setActionListener(this);
        btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.8f, -bg.getHeight() * 0.5f + btn_close.getHeight());
        // Enlarges the close button's hit area to 2.5 times its size, making the small icon easier
        // to tap.
        btn_close.setTouchRangeScale(2.5f);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);
        //创建列表
        initRankList();
        // The player's rank is passed as well so the list can pick out the player among the 21
        // entries.
        rank_box = new RankCellBox(user_list, current_user.getRank());
        rank_box.setPos(107, -157);
        bg.addChild(rank_box);
        //弹出效果
        bg.setScale(0.0f);
        XScaleTo action = new XScaleTo(0.1f, 1.0f);
        //设置动画结束的回调函数
        XSequence s = new XSequence(new XScaleTo(0.2f, 1.1f), action);
        s.setDelegate(new XMotionDelegate()
        {
            public void onMotionFinish(XMotion m, XMotionNode node)
            {
                // Delays the list's first display until the pop-in finishes.
                rank_box.firstShow();
            }
        });
        bg.runMotion(s);
    }

    //初始化排名列表
    public void initRankList()
    {
        // Builds a 21-entry window around the player: `front_user` + `later_user` + 1 is 21 in
        // every branch for ranks 1 and up.
        int rank = current_user.getRank();
        int front_user = 0;
        int later_user = 0;
        if (rank < 11)
        {
            // Near the top the window starts at rank 1; for rank 5, `front_user` is 4 and
            // `later_user` is 16, covering ranks 1 to 21.
            later_user = 21 - rank;
            front_user = rank - 1;
        }
        else
        {
            if (rank > 99991)
            {
                // Near the end the window stops at rank 100000; for rank 99995, `later_user` is 5
                // and `front_user` is 15, covering 99980 to 100000.
                later_user = 100000 - rank;
                front_user = 21 - later_user - 1;
            }
            else
            {
                // Ranks 11 to 99991 are centred; for rank 50 the window is 40 to 60.
                later_user = 10;
                front_user = 10;
            }
        }
        Debug.logd("RANK_CREATE", "rank: " + current_user.getRank() + " front_user: " + front_user + " later_user: " + later_user);
        // The player is inserted first so each generated entry can be derived from the current
        // head or tail of the list.
        user_list.addFirst(current_user);
        for (int i = 0; i < front_user; i++)
        {
            // Each earlier entry is one rank better than the current head, with a random name and
            // 1 to 100 more reputation, so reputation falls monotonically down the list.
            UserInfo temp = new UserInfo(user_list.getFirst().getRank() - 1, NameConfig.instance().getRandomName(),
                    user_list.getFirst().getReputation() + Utils.randomInRange(1, 100), Utils.randomInRange(0, 8));
            user_list.addFirst(temp);
        }
        for (int i = 0; i < later_user; i++)
        {
            // Each later entry is one rank worse than the current tail and has 1 to 100 less
            // reputation.
            UserInfo temp = new UserInfo(user_list.getLast().getRank() + 1, NameConfig.instance().getRandomName(),
                    user_list.getLast().getReputation() - Utils.randomInRange(1, 100), Utils.randomInRange(0, 8));
            user_list.addLast(temp);
        }
    }

    public boolean handleEvent(XMotionEvent e)
    {
        if (super.handleEvent(e))
        {
            return true;
        }
        if ((rank_box != null) && rank_box.handleEvent(e))
        {
            return true;
        }
        if (buttons != null && buttons.handleEvent(e))
            return true;
        // Returns true on every path, so every touch event is consumed by this layer.
        return true;
    }

    public void cycle(float t)
    {
        super.cycle(t);
        if (rank_box != null)
            rank_box.cycle(t);
        if (buttons != null)
            buttons.cycle();
    }

    public void actionPerformed(XActionEvent e)
    {
        if (e.getSource() == btn_close)
        {
            // Clearing the reference means a second press no longer matches this branch, so the
            // close animation is not started twice.
            btn_close = null;
            XScaleTo action = new XScaleTo(0.1f, 1.1f);
            //设置动画结束的回调函数
            XSequence s = new XSequence(action, new XScaleTo(0.2f, 0.0f));
            s.setDelegate(new XMotionDelegate()
            {

                @Override
                public void onMotionFinish(XMotion motion, XMotionNode sender)
                {
                    // Runs only after the shrink to scale 0 has finished, so the panel is removed
                    // after it has disappeared.
                    RankLayer.this.removeFromParent();
                }
            });
            bg.runMotion(s);
        }
        else if (e.getId() == 1)
        {
            // Any event with id 1 reloads the avatar texture from the player's current avatar
            // index, so a change made elsewhere shows without rebuilding the panel.
            pic_avatar.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.RankView.RANK_TX[UserData.instance().getUserInfo().getAvatar()]));
        }
    }
}
