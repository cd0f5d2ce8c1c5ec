package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.motion.XSprite;

import android.text.TextUtils;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.XDReader;

/**
 * Base of the gift pack pop-ups. Subclasses build the panel and send their button commands here:
 * 1, 6 and 7 buy the 14 RMB pack, 4 buys the top car, 2 closes, 5 opens customer service. A paid
 * pack also gives the awards listed in giftFile, then the listener gets the fee index as event id.
 */
public class GiftPackageLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback {
	XActionListener listener = null;
	XSprite bg = null;
	XSprite bg2 = null;
	String gift_file;

	public GiftPackageLayer(String giftFile, int carId) {
		gift_file = giftFile;
	}

	public void setXActionListener(XActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		switch (e.getId()) {
		case 1:
		case 6:
		case 7:
			RaldadorPay.getInstance().pay(RaldadorPay.FEE_GIFT_14, this);
			break;
		case 2:
			if (listener != null) {
				listener.actionPerformed(null);
			}
			removeFromParent();
			break;
		case 4:
			RaldadorPay.getInstance().pay(RaldadorPay.FEE_MAX_CAR, this);
			break;
		case 5:
			getXGS().addComponent(new SetupLayer(1));
			break;
		}
	}

	@Override
	public void onSuccess(int fee) {
		if (!TextUtils.isEmpty(gift_file)) {
			XDReader reader = XDReader.create(gift_file);
			for (int i = 0; i < reader.getRecordCount(); i++) {
				AwardInfo.giftCreate(reader).giveItToPlayer();
			}
			reader.close();
			UserData.instance().save();
		}
		if (listener != null) {
			listener.actionPerformed(new XActionEvent(fee));
		}
		removeFromParent();
	}

	/** A failed payment gives nothing and leaves the layer open. */
	@Override
	public void onFaild(int fee) {
	}
}
