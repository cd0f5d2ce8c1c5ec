package com.raldador.race.pay;

/**
 * China Mobile SMS billing. No SMS is sent here, so it answers unpaid like FreePay.
 */
public class CMPay extends FreePay {

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CM;
	}
}
