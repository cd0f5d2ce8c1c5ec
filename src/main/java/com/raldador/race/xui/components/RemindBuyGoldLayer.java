/*
 * Shows a modal prompt asking the player to buy gold when a cost exceeds their balance. The prompt
 * chooses one of two billing points from the shortfall and lays out different content for the RMB
 * and non-RMB editions. Button presses can open customer service, start a payment, claim free
 * gold, or close. `close` plays a shrink animation and then either opens the gold shop or reports
 * `fee_index` to the listener given at construction. `onSuccess` from the payment callback also
 * routes through `close`, so a completed purchase reports the chosen billing point rather than -1.
 */
package com.raldador.race.xui.components;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Color;
import android.graphics.Rect;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSUpgrade;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class RemindBuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback
{
    XSprite bg = null;
    XButtonGroup buttons = new XButtonGroup();
    public LuckyLayer luck_parentLayer1 = null;
    public LuckyLayer luck_parentLayer2 = null;
    public XGSUpgrade upGrade_parentLayer =null;
    XButton btn_service = null;
    XButton btn_enter = null;
    XButton btn_close = null;
    XButton btn_sure = null;
    XActionListener listener = null;
    /**
     * Cost to compare against the player's gold; set by the constructor before `init` reads it.
     */
    int cost_money = -1;
    /**
     * Billing point index: 3 or 4 after `init`, reset to -1 when the prompt closes without a
     * purchase. Its value at close decides what `close` does.
     */
    int fee_index = -1;
    // 为true时，未购买关闭后弹出购买金币界面
    protected boolean pop_up_buy_gold;
    {
        // This instance initializer runs before the constructor body, so the flag already holds
        // the inverse of `POP_ONCE_ONLY` when `init` and any later `close` run. `isShowBuyGold`
        // can override it afterwards.
        pop_up_buy_gold= !ConfigUtils.POP_ONCE_ONLY;
    }

    public RemindBuyGoldLayer(XActionListener l, int cost_gold)
    {
        this.listener = l;
        this.cost_money = cost_gold;
        init();
    }

    public void init()
    {
        super.init();
        // 根据金币差额选择计费点
        int spare=cost_money - UserData.instance().getGold();
        if(spare>0&&spare<=RaldadorPay.BUY_GOLD_COUNT[3])
        	fee_index=3;
        // `fee_index` starts at -1, so any case not caught above, including a zero or negative
        // shortfall, falls to point 4.
        if(fee_index<0)
        	fee_index=4;
        float ox = ScreenManager.sharedScreenManager().getCenterX();
        float oy = ScreenManager.sharedScreenManager().getCenterY();
        // 背景遮罩
        XColorRect mask = new XColorRect(0, 0, (int) (ScreenManager.sharedScreenManager().getWidth()), (int) (ScreenManager.sharedScreenManager().getHeight()), Color.BLACK);
        addChild(mask);
        // Full-screen black rect drawn under `bg` at 75% opacity to dim the scene.
        mask.setAlpha(0.75f);
        // [1]背景
        bg = new XSprite(ResDefine.RemindBuyGoldView.REMIND_BG);
        bg.setPos(ox, oy);
        addChild(bg);
        // 客服
        if(Common.IS_RMB_EDITION)
        {
	        btn_service = XButton.createImgsButton(ResDefine.RemindBuyGoldView.REMIND_KEFU);
	        btn_service.setPos(-bg.getWidth() * 0.5f + 19, -bg.getHeight() * 0.5f + 16);
	        btn_service.setActionListener(this);
	        buttons.addButton(btn_service);
	        bg.addChild(btn_service);
        }
        // 关闭按钮
        btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
        btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f - 15, -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f+13);
        btn_close.setActionListener(this);
        btn_close.setTouchRangeScale(2.5f);
        buttons.addButton(btn_close);
        bg.addChild(btn_close);
        // [3]非人民币版：根据是否有免费金币显示2种描述
        if(!Common.IS_RMB_EDITION)
        {
            // 描述
            String describes_needGold = ResDefine.RemindBuyGoldView.REMIND_TEXT1;
            String describes_hasFreeMoney = ResDefine.RemindBuyGoldView.REMIND_TEXT0;
            int free_gold = UserData.instance().getADFreeMoney();
            // Picks one of two description images: one when the player has ad-based free gold, the
            // other when they do not.
            String res_describes = (free_gold > 0?describes_hasFreeMoney:describes_needGold);
            XSprite s_describes = new XSprite(res_describes);
            s_describes.setScale(1.2f);
            s_describes.setAnchorPoint(0.5f,0.5f);
            s_describes.setPos(0,-10);
            bg.addChild(s_describes);
            // 按钮
            btn_sure = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
            btn_sure.setPos((-btn_sure.getWidth() - 14 + 90), bg.getHeight() / 2 - btn_sure.getHeight() - 14);
            btn_sure.setActionListener(this);
            buttons.addButton(btn_sure);
            bg.addChild(btn_sure);

            // The free-gold button exists in this edition but stays hidden when no free gold is
            // available, so it cannot be pressed.
            if (UserData.instance().getADFreeMoney() <= 0)
            {
            	btn_sure.setVisible(false);
			}
        }
        // [7]人民币版
        else
        {
            String res_player = ResDefine.RemindBuyGoldView.REMIND_REN;
            XSprite s_player = new XSprite(res_player);
            s_player.setScale(0.8f);
            // The character sprite is clipped to its top 302 units while the first-charge award
            // count is zero or less, and to 368 units otherwise, to leave room for the
            // first-charge banner.
            if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)<=0)
            {
			    Rect clip = new Rect((int) (-s_player.getWidth() * 0.5f), (int) (-s_player.getHeight() * 0.5f), (int) (s_player.getWidth() * 0.5f), (int) (-s_player.getHeight() * 0.5f) + 302);
			    s_player.setClipRect(clip);
            }
            else
            {
            	Rect clip = new Rect((int) (-s_player.getWidth() * 0.5f), (int) (-s_player.getHeight() * 0.5f), (int) (s_player.getWidth() * 0.5f), (int) (-s_player.getHeight() * 0.5f) + 368);
			    s_player.setClipRect(clip);
            }
            s_player.setPos(-s_player.getWidth() * 0.5f + 47, -11);
            bg.addChild(s_player);
            // [9]描述
            XSprite s_describes = new XSprite(ResDefine.RemindBuyGoldView.REMIND_TEXT);
            s_describes.setPos(s_player.getPosX() + s_player.getWidth() * 0.5f + s_describes.getWidth() * 0.5f, -10);
            bg.addChild(s_describes);
            // [10]金币
            XSprite s_gold = new XSprite(ResDefine.RemindBuyGoldView.REMIND_JINBI);
            s_gold.setPos(-s_gold.getWidth() * 1.2f, s_gold.getHeight() * 0.75f);
            s_describes.addChild(s_gold);
            // [11]多少金币
            XLabelAtlas gold_num = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, RaldadorPay.BUY_GOLD_COUNT[fee_index] + "", 11);
            gold_num.setAnchorPoint(0, 0.5f);
            gold_num.setPos(s_gold.getPosX() + s_gold.getWidth() * 0.5f, s_gold.getPosY());
            s_describes.addChild(gold_num);
            // [12]活动首次大礼
            XSprite s_sendThing = new XSprite(ResDefine.RemindBuyGoldView.REMIND_SHOUCIDALI);
            s_sendThing.setAnchorPoint(0.0F, 1.0F);
            s_sendThing.setPos(-bg.getWidth() * 0.5f + 12, bg.getHeight() * 0.5f - 21);
            bg.addChild(s_sendThing);
            // The first-charge banner is visible only while the first-charge award count is zero
            // or less; the fee hints below are placed beneath it in that same case.
            s_sendThing.setVisible((UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)<=0));
            // 按钮
            String res_btn = ResDefine.RemindBuyGoldView.REMIND_GOUMAI;
            // The buy button uses a different image when either of these two config flags is set.
            btn_enter = XButton.createImgsButton((ConfigUtils.SWINDLE_CUSTOMER||ConfigUtils.RACER_CT_NOFACE)?ResDefine.BaseRes.GAME_GIVEUP_BTN04:res_btn);
            btn_enter.setPos(bg.getWidth() * 0.5f - btn_enter.getWidth() - 14, bg.getHeight() * 0.5f - btn_enter.getHeight() - 14);
            btn_enter.setActionListener(this);
            buttons.addButton(btn_enter);
            bg.addChild(btn_enter);
            // 资费提示
            if(!ConfigUtils.SWINDLE_CUSTOMER||ConfigUtils.RACER_CT_NOFACE)
            {
	            if(ConfigUtils.RACER_SIM_MANAGE)
	            {
	                // Payment type 1 uses the `TEXT2` hint family, anchored at its right-top and
	                // aligned 18 units inside `bg`'s right edge. Other types use the `TEXT2S`
	                // family, centred so its left edge sits 11 units inside `bg`'s left edge.
	                if(RaldadorPay.getInstance().getWhatPay()==1)
	                {
		                String res_consumeOK = ResDefine.RemindBuyGoldView.REMIND_TEXT2;
		                // Billing point 3 selects the `_14_` variant of the hint image; point 4
		                // uses the plain one.
		                String describes_consumeOK=fee_index==3?ResDefine.RemindBuyGoldView.REMIND_14_TEXT2:res_consumeOK;
		                XSprite s_consumeHint = new XSprite(describes_consumeOK);
		                s_consumeHint.setAnchorPoint(1f,1f);
		                if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)<=0)
		                {
		                	s_consumeHint.setPos(bg.getWidth() * 0.5f - 18,s_sendThing.getPosY()-s_sendThing.getHeight()+4);
		                }
		                else
		                {
		                	s_consumeHint.setPos(bg.getWidth() * 0.5f - 18,bg.getHeight()*0.5f-80);
		                }
		                bg.addChild(s_consumeHint);
	                }
	                else
	                {
		                String res_consumeOK = ResDefine.RemindBuyGoldView.REMIND_TEXT2S;
		                String describes_consumeOK=fee_index==3?ResDefine.RemindBuyGoldView.REMIND_14_TEXT2S:res_consumeOK;
		                XSprite s_consumeHint = new XSprite(describes_consumeOK);
		                if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)<=0)
		                {
		                	s_consumeHint.setPos(-bg.getWidth() * 0.5f + s_consumeHint.getWidth() / 2 + 11, s_sendThing.getPosY()-s_sendThing.getHeight()-2);
		                }
		                else
		                {
		                	s_consumeHint.setPos(-bg.getWidth() * 0.5f + s_consumeHint.getWidth() / 2 + 11, bg.getHeight()*0.5f-91);
		                }
		                bg.addChild(s_consumeHint);
	                }
	        	}
	            else
	            {
	                String res_consumeOK = ResDefine.RemindBuyGoldView.REMIND_TEXT2S;
	                String describes_consumeOK=fee_index==3?ResDefine.RemindBuyGoldView.REMIND_14_TEXT2S:res_consumeOK;
	                XSprite s_consumeHint = new XSprite(describes_consumeOK);
	                if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)<=0)
	                {
	                	s_consumeHint.setPos(-bg.getWidth() * 0.5f + s_consumeHint.getWidth() / 2 + 11, s_sendThing.getPosY()-s_sendThing.getHeight()-2);
	                }
	                else
	                {
	                	s_consumeHint.setPos(-bg.getWidth() * 0.5f + s_consumeHint.getWidth() / 2 + 11, bg.getHeight()*0.5f-91);
	                }
	                bg.addChild(s_consumeHint);
	        	}
             }
        }
        // 弹出效果
        bg.setScale(0.0f);
        XScaleTo action = new XScaleTo(0.2f, 1.1f);
        XSequence s = new XSequence(action, new XScaleTo(0.1f, 1.0f));
        bg.runMotion(s);

    }


    @Override
    public void actionPerformed(XActionEvent e)
    {
        if (e.getSource() == btn_service)
        {
            // [1]客服
        	Debug.logd("RACE_REMINDBUY", "btn_service");
        	SetupLayer l = new SetupLayer(1);
        	getXGS().addComponent(l);
        }
        else if (e.getSource() == btn_enter)
        {
            // [1]确定 去购买
        	Debug.logd("RACE_REMINDBUY", "btn_enter");
            // Starts payment at the chosen billing point with this layer as the callback. The
            // prompt stays open until `onSuccess` calls `close`.
            RaldadorPay.getInstance().pay(fee_index, this);
        }
        else if (e.getSource() == btn_close)
        {
            // [1]关闭
        	Debug.logd("RACE_REMINDBUY", "btn_close");
        	// Marks the prompt as closed without a purchase, so `close` either opens the shop or
        	// reports -1.
        	fee_index=-1;
            close();
        }
        else if (e.getSource() == btn_sure)
        {
        	// Opens the free-gold prompt with a listener that ignores its events, and passes on
        	// the parent layer references set by the caller.
        	RemindGetFreeMoney getMoney = new RemindGetFreeMoney(new XActionListener() {
				
				@Override
				public void actionPerformed(XActionEvent e) {

				}
			});
        	getXGS().addComponent(getMoney);
        	getMoney.parentLayer1=luck_parentLayer1;
        	getMoney.parentLayer2=luck_parentLayer2;
        	getMoney.parentLayer3=upGrade_parentLayer;
        	// Also counts as not purchased, so when `pop_up_buy_gold` is true the gold shop opens
        	// as well.
        	fee_index=-1;
        	close();
		}
    }

    private void close()
    {
        // Nulling the group stops `handleEvent` and `cycle` from reaching any button during the
        // closing animation, so no second action can start.
        buttons = null;
        XScaleTo action = new XScaleTo(0.1f, 1.1f);
        XSequence s = new XSequence(action, new XScaleTo(0.2f, 0.0f));
        s.setDelegate(new XMotionDelegate()
        {
            @Override
            public void onMotionFinish(XMotion motion, XMotionNode sender)
            {
                // 未购买且允许时弹出购买金币界面，否则把计费点回传给监听者
                if(fee_index<0 && pop_up_buy_gold)
                {
                    BuyGoldLayer t_shop = new BuyGoldLayer(listener);
                    getXGS().addComponent(t_shop);
                }
                else if(listener!=null)
                {
	            	listener.actionPerformed(new XActionEvent(fee_index));
                }
                // Detaches the layer after the shrink finishes, on both paths.
                removeFromParent();
            }
        });
        bg.runMotion(s);
    }

    /*
     * true: 未购买关闭后弹出商店界面
     * false：不弹出商店界面
     * */
    public void isShowBuyGold(boolean pop_up_buy_gold)
    {
        this.pop_up_buy_gold = pop_up_buy_gold;
    }
    
    public boolean handleEvent(XMotionEvent e)
    {
        if (super.handleEvent(e))
            return true;
        if (buttons != null && buttons.handleEvent(e))
            return true;
        // Returns true on every path, so this prompt consumes every touch event.
        return true;
    }

    public void cycle(float t)
    {
        super.cycle(t);
        if (buttons != null)
        {
            buttons.cycle();
        }
    }
    
    // interface start
	@Override
	public void onSuccess(int m) 
	{
		// A successful payment leaves `fee_index` at 3 or 4, so `close` skips the shop and reports
		// that index to the listener.
		close();
	}

	@Override
	public void onFaild(int m) 
	{
		
	}
	// interface end
}
