// Stand-in for the Mi ad SDK (com.xiaomi.ad.adView): a full-screen ad that loads and closes at once.
package com.xiaomi.ad.adView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * requestAd reports onAdLoaded, after which the ad is ready; show reports it closed. Both are
 * posted on the main looper.
 */
public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = null;
	private boolean ready = false;

	public InterstitialAd(Context context, ViewGroup container) {
	}

	public void requestAd(String positionId, final AdListener listener) {
		this.listener = listener;
		handler.post(() -> {
			ready = true;
			listener.onAdLoaded();
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		handler.post(() -> listener.onAdEvent(new AdEvent(AdEvent.CLOSED)));
	}
}
