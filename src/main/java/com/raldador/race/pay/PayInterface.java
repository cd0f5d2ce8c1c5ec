package com.raldador.race.pay;

import android.app.Activity;

/**
 * One billing back end. pay must report to its callback exactly once, or RaldadorPay refuses every
 * later purchase.
 */
public interface PayInterface {

	void setActivity(Activity activity);

	void pay(int feeIndex, RaldaDorPayCallback callback);

	void moreGame();

	boolean hasMoreGame();

	void exit();

	boolean hasExit();

	String getAbout();

	void onPause();

	void onResume();

	void onDestroy();

	void onStart();

	void onStop();

	/**
	 * One of RaldadorPay's PAYTYPE_* codes.
	 */
	int getPayType();
}
