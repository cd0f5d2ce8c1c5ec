/*
 * Receives a payment result from the SDK, passes it to the pay callback held by GLibWeiXinCall,
 * then closes itself. onCreate builds the IWXAPI from that singleton's app id and hands it the
 * launching intent. onNewIntent does the same for later intents. handleIntent then dispatches the
 * response to onResp on this handler.
 */
package com.raldador.lib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.raldador.lib.pay.GLibPayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity
		extends
		Activity
		implements
		IWXAPIEventHandler {

	private String appid;

	private IWXAPI api;

	private int feeIndex;

	private GLibPayCallback a5PayCallback;

	/**
	 * This field is static, so its value lasts across activity instances. onResp sets it to false
	 * for every pay result code it handles.
	 */
	private static boolean isOrderQuery = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		appid = GLibWeiXinCall.getInstance().getAppid();

		Log.e("WeiXinEntry", "appid = " + appid);

		api = WXAPIFactory.createWXAPI(this, appid);

		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		Log.e("WeiXinEntry", "onNewIntent s");

		super.onNewIntent(intent);

		// Replacing the stored intent keeps getIntent in step with the intent being handled.
		setIntent(intent);

		api.handleIntent(intent, this);

		Log.e("WeiXinEntry", "onNewIntent e");

	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// The callback and fee index are read fresh on each response, so they reflect what
		// GLibWeiXinCall holds at that moment.
		a5PayCallback = GLibWeiXinCall.getInstance().getA5payCallback();

		feeIndex = GLibWeiXinCall.getInstance().getFeeIndex();

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// Codes passed to onPayResult are 1 for success, 2 for a user cancel, and 0 for auth
			// denied, comm error, send failure or unsupported. Any other code reports nothing.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:

				isOrderQuery = false;

				Intent intent = new Intent();
				intent.setAction("pay_success");

				a5PayCallback.onPayResult(1, feeIndex);

				Log.e("WeiXinEntry", "BaseResp.ErrCode.ERR_OK = " + BaseResp.ErrCode.ERR_OK + " callbackStr = " + resp.errStr);

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:

				isOrderQuery = false;

				a5PayCallback.onPayResult(2, feeIndex);

				Log.e("WeiXinEntry", "BaseResp.ErrCode.ERR_USER_CANCEL = " + BaseResp.ErrCode.ERR_USER_CANCEL + " callbackStr = " + resp.errStr);

				break;

			case BaseResp.ErrCode.ERR_AUTH_DENIED:

				isOrderQuery = false;

				a5PayCallback.onPayResult(0, feeIndex);

				Log.e("WeiXinEntry", "BaseResp.ErrCode.ERR_AUTH_DENIED = " + BaseResp.ErrCode.ERR_AUTH_DENIED + " callbackStr = " + resp.errStr);

				break;

			case BaseResp.ErrCode.ERR_COMM:

				isOrderQuery = false;

				a5PayCallback.onPayResult(0, feeIndex);

				Log.e("WeiXinEntry", "BaseResp.ErrCode.ERR_COMM = " + BaseResp.ErrCode.ERR_COMM + " callbackStr = " + resp.errStr);

				break;

			case BaseResp.ErrCode.ERR_SENT_FAILED:

				isOrderQuery = false;

				a5PayCallback.onPayResult(0, feeIndex);

				Log.e("WeiXinEntry", "BaseResp.ErrCode.ERR_SENT_FAILED = " + BaseResp.ErrCode.ERR_SENT_FAILED + " callbackStr = " + resp.errStr);

				break;

			case BaseResp.ErrCode.ERR_UNSUPPORT:

				isOrderQuery = false;

				a5PayCallback.onPayResult(0, feeIndex);

				Log.e("WeiXinEntry", "BaseResp.ErrCode.ERR_UNSUPPORT = " + BaseResp.ErrCode.ERR_UNSUPPORT + " callbackStr = " + resp.errStr);

				break;

			default:

				break;

			}

		}

		// Runs for every response, including non-pay types and unhandled codes, so in those cases
		// the activity closes without reporting anything.
		finish();

	}

}
