package com.raldador.race.pay;

/**
 * The result of one pay() call: exactly one of the two is reported.
 */
public interface RaldaDorPayCallback {

	void onSuccess(int feeIndex);

	void onFaild(int feeIndex);
}
