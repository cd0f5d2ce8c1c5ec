/*
 * Routes purchases through the MiCommplatform SDK. The first setActivity loads fee codes from a
 * string-array resource, builds app info from Utils strings and initializes the SDK, and every
 * setActivity call starts a login whose success sets mi_init. When logged in, pay buys one unit of
 * the product code at feeIndex under a random order id. Otherwise pay logs in again with this
 * object as listener, and finishLoginProcess makes the same purchase on success or reports
 * failure. callback and feeIndex hold the single pending order and are reset after each result.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.race.service.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.UUID;

public class MiPay implements PayInterface, OnLoginProcessListener {
	Activity activity = null;
	int feeIndex = -1;
	RaldaDorPayCallback callback = null;
	/**
	 * Filled from the racer_mi_fee_codes array resource; pay and finishLoginProcess index it
	 * directly with feeIndex.
	 */
	String[] feeCodes = null;
	/**
	 * Set only by a successful login (code 0) from setActivity; nothing in this class clears it.
	 */
	boolean mi_init = false;

	@Override
	public void setActivity(Activity ac) {
		// Only the first call does resource lookup and SDK init; later calls keep the first
		// activity but still log in with the new one.
		if (activity == null) {
			activity = ac;
			feeCodes = ac.getResources().getStringArray(
					ac.getResources().getIdentifier("racer_mi_fee_codes",
							"array", ac.getPackageName()));
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(Utils.getString("racer_mi_appid"));
			appInfo.setAppKey(Utils.getString("racer_mi_appkey"));
			appInfo.setOrientation(ScreenOrientation.horizontal);
			MiCommplatform.Init(activity, appInfo);
		}
		MiCommplatform.getInstance().miLogin(ac,
				new OnLoginProcessListener() {
					public void finishLoginProcess(int code,
							MiAccountInfo accountInfo) {
						if (code == 0) {
							mi_init = true;
						}
					}
				});
	}

	@Override
	public void pay(int feeIndex, final RaldaDorPayCallback callback) {
		// Stored before the login check because finishLoginProcess reads both when the fallback
		// login completes.
		this.feeIndex = feeIndex;
		this.callback = callback;
		if (mi_init) {
			MiBuyInfo buyInfo = new MiBuyInfo();
			// A fresh UUID gives each purchase its own order id.
			buyInfo.setCpOrderId(UUID.randomUUID().toString());
			buyInfo.setProductCode(feeCodes[this.feeIndex]);
			buyInfo.setCount(1);
			MiCommplatform.getInstance().miUniPay(activity, buyInfo,
					new OnPayProcessListener() {

						public void finishPayProcess(int code) {
							if (code == 0) {
								MiPay.this.callback
										.onSuccess(MiPay.this.feeIndex);
							} else {
								MiPay.this.callback.onFaild(MiPay.this.feeIndex);
							}
							// Clearing both leaves no pending order once a result has been
							// reported.
							MiPay.this.callback = null;
							MiPay.this.feeIndex = -1;
						}
					});
		} else {
			MiCommplatform.getInstance().miLogin(activity, this);
		}

	}

	@Override
	public void moreGame() {
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public void exit() {
	}

	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public String getAbout() {
		return null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getPayType() {
		return 0;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		switch (code) {
		case 0:
			MiBuyInfo buyInfo = new MiBuyInfo();
			buyInfo.setCpOrderId(UUID.randomUUID().toString());
			buyInfo.setProductCode(feeCodes[feeIndex]);
			buyInfo.setCount(1);
			MiCommplatform.getInstance().miUniPay(activity, buyInfo,
					new OnPayProcessListener() {

						public void finishPayProcess(int code) {
							if (code == 0) {
								MiPay.this.callback
										.onSuccess(MiPay.this.feeIndex);
							} else {
								MiPay.this.callback.onFaild(MiPay.this.feeIndex);
							}
							MiPay.this.callback = null;
							MiPay.this.feeIndex = -1;
						}
					});
			break;
		default:
			callback.onFaild(feeIndex);
			callback = null;
			feeIndex = -1;
			break;
		}
	}

}
