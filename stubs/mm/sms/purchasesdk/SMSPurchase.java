// Stand-in for the China Mobile MM SMS purchase SDK (mm.sms.purchasesdk): no SMS is sent, so all fails.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Init and every order report failure once, posted on the main looper. 1001 (paid) never comes.
 */
public class SMSPurchase {

	private static final int INIT_FAILED = 1002;
	private static final int ORDER_FAILED = 1003;
	private static SMSPurchase instance = null;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/**
	 * There is no MM service to register with.
	 */
	public void setAppInfo(String appId, String appKey, int type) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		handler.post(() -> listener.onInitFinish(INIT_FAILED));
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener) {
		handler.post(() -> listener.onBillingFinish(ORDER_FAILED, null));
	}

	public static String getReason(int code) {
		return code == INIT_FAILED ? "SMS billing could not start" : code == ORDER_FAILED ? "no SMS billing on this device" : "code " + code;
	}
}
