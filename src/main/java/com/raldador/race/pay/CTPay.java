package com.raldador.race.pay;

/**
 * China Telecom SMS billing. No SMS is sent here, so it answers unpaid like FreePay.
 */
public class CTPay extends FreePay {

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CT;
	}
}
