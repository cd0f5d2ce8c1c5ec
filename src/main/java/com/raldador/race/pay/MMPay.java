/*
 * Adapts an SMS purchase SDK to PayInterface. setActivity registers the app credentials and starts
 * SDK init, and onInitFinish marks the SDK ready. pay then orders the fee code at the given index,
 * and onBillingFinish reports the outcome to the stored callback. Only one pending callback is
 * held, so a second pay before the first result replaces it. The lifecycle, exit and more-game
 * hooks do nothing.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMPay implements PayInterface, OnSMSPurchaseListener {

	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";

	/**
	 * Indexed by the fee index passed to pay; pay rejects any index outside 0..5 for these six
	 * entries.
	 */
	private final static String[] feeCodes = new String[] {  
		"YOUR_MM_FEE_CODE_01",
		"YOUR_MM_FEE_CODE_02",
		"YOUR_MM_FEE_CODE_03",
		"YOUR_MM_FEE_CODE_04",
		"YOUR_MM_FEE_CODE_05",
		"YOUR_MM_FEE_CODE_06",
	};
	
	/**
	 * Cleared on each setActivity and set by onInitFinish; pay fails at once while it is false.
	 */
	private boolean isInitSuccess = false;

	@Override
	public void setActivity(Activity activity) {
		if(activity != null){
			// Re-initializing resets readiness, so pay refuses orders until the new init reports
			// back.
			isInitSuccess = false;
			SMSPurchase.getInstance().setAppInfo(APPID, APPKEY, 1);
			SMSPurchase.getInstance().smsInit(activity, this);
			this.activity = activity;
		}
	}

	@Override
	public void onBillingFinish(int resultCode, HashMap dummy) {
		Debug.logd("TAR_PAY_MM","mm pay callback :"+SMSPurchase.getReason(resultCode));
		switch (resultCode) {
		case 1001:
            callback.onSuccess( feeIndex);
            break;
        default:
        	callback.onFaild(feeIndex);	
        	break;
		}
		callback = null;
	}

	@Override
	public void onInitFinish(int arg0) {
		// Any init result code marks the SDK ready; the code is only logged.
		isInitSuccess = true;
		Debug.logd("MMPAY", "callbackCode:" + arg0);
	}

	RaldaDorPayCallback callback = null;
	int feeIndex = -1;
	private Activity activity = null;
	
	@Override
	public void pay(int feeIndex, RaldaDorPayCallback paycallback) {
		// Example: with six fee codes, feeIndex 6 or -1 goes straight to onFaild on the given
		// callback without reaching the SDK.
		if (isInitSuccess && feeIndex >= 0 && feeIndex < feeCodes.length) {
			callback = paycallback;
			this.feeIndex = feeIndex;
			Debug.logd("TAR_PAY_MM", "调用SDK计费");
			SMSPurchase.getInstance().smsOrder(activity, feeCodes[feeIndex], this);
		}else{
			Debug.logd("TAR_PAY_MM", "直接回调  index = "+feeIndex+" init Result:"+isInitSuccess);
			paycallback.onFaild(feeIndex);
		}
	}

	@Override
	public void moreGame() {

	}

	@Override
	public void exit() {

	}

	@Override
	public String getAbout() {
		return "公司名称：Example Studio\n客服电话：000-00000000 \n客服邮箱：service@studio.example";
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

	/**
	 * Returns 1, distinct from the 0 that MiPay returns.
	 */
	@Override
	public int getPayType() {
		return 1;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

}
