// Stand-in for the China Mobile MM SMS purchase SDK (mm.sms.purchasesdk): results of init and orders.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	/**
	 * code 1001 is a payment.
	 */
	void onBillingFinish(int code, HashMap info);

	void onInitFinish(int code);
}
