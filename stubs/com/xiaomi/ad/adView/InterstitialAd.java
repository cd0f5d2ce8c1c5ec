// Stand-in for the Mi ad SDK (com.xiaomi.ad.adView): a full-screen placeholder ad that the player taps or closes.
package com.xiaomi.ad.adView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * requestAd reports onAdLoaded on the main looper, after which the ad is ready. show puts the
 * placeholder ad into the container: a tap on it reports a click and then the close, a tap on its
 * close mark the close alone; either removes it.
 */
public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ViewGroup container;
	private AdListener listener = null;
	private boolean ready = false;

	public InterstitialAd(Context context, ViewGroup container) {
		this.container = container;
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
		FrameLayout page = new FrameLayout(container.getContext());
		page.addView(word(page, "AD", 64, 0xff2a6fb8, true),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		page.addView(word(page, "X", 24, 0xff202020, false), new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.RIGHT));
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** A word on a solid colour; a tap removes the ad and reports a click (when click) and then the close. */
	private TextView word(final FrameLayout page, String text, int size, int colour, final boolean click) {
		TextView v = new TextView(page.getContext());
		v.setText(text);
		v.setTextSize(size);
		v.setTextColor(Color.WHITE);
		v.setBackgroundColor(colour);
		v.setGravity(Gravity.CENTER);
		v.setOnClickListener(x -> {
			container.removeView(page);
			if (click) listener.onAdEvent(new AdEvent(AdEvent.CLICKED));
			listener.onAdEvent(new AdEvent(AdEvent.CLOSED));
		});
		return v;
	}
}
