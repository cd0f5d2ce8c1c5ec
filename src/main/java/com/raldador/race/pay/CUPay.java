package com.raldador.race.pay;

/**
 * China Unicom SMS billing. No SMS is sent here, so it answers unpaid like FreePay.
 */
public class CUPay extends FreePay {

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CU;
	}
}
