package com.raldador.race.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Back end without a billing SDK. Nothing is charged, so every pay reports onFaild once, posted on
 * the main looper.
 */
public class FreePay implements PayInterface {

	@Override
	public void setActivity(Activity activity) {
	}

	@Override
	public void pay(final int feeIndex, final RaldaDorPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onFaild(feeIndex));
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
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_OTHER;
	}
}
