/*
 * A lazily created singleton that shows an interstitial ad in a full-size container laid over an
 * activity's content. showIInterstitialAd stores the listener and position id. It then, on the UI
 * thread, replaces the previous container, builds the InterstitialAd and requests the ad.
 * setActivity must be called first, because the container is created with that activity. The inner
 * callback shows the ad once it loads and turns click, close and error events into listener calls
 * and into the static oppoAdShow and oppoAdClick flags.
 */
package com.raldador.race.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.app.RaceActivity;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.adView.InterstitialAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.Timer;
import java.util.TimerTask;

public class OppoAd {

	private InterstitialAd interstitialAd;

	private GameAdListener adListener;

	private GameAdListenerInstance gameAdListener;

	private String positionId;
	
	private Activity activity;

	private RelativeLayout adContainer;

	/**
	 * True from onAdLoaded until the ad closes, fails, or is found not to be ready.
	 */
	public static boolean oppoAdShow = false;

	/**
	 * Set when an ad is closed after a click. This class never resets it.
	 */
	public static boolean oppoAdClick = false;

	private static OppoAd instance = null;

	/**
	 * Holds a click until the next close event, which moves it into oppoAdClick.
	 */
	private boolean clickAndClose = false;

	private OppoAd() {

	}

	public static OppoAd getInstance() {

		if (instance == null) {

			instance = new OppoAd();

		}

		return instance;

	}

	public void showIInterstitialAd(final GameAdListener adListener, final String positionId) {
		Log.e("--------------------------------", "开始展示广告");
		this.adListener = adListener;

		this.positionId = positionId;
		
		// 网络状态只查询，不影响后续展示
		RaceActivity.getInstance().getNetworkState();

		Log.e("--------------------------------", "有网络开始展示广告");
		
		RaceActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("--------------------------------", "最终播放广告");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				// Detaching the old container first stops repeated calls from stacking overlays on
				// the activity.
				if (adContainer != null && adContainer.getParent() != null) {
					((ViewGroup) adContainer.getParent()).removeView(adContainer);
				}
				adContainer = new RelativeLayout(activity);
				activity.addContentView(adContainer, params);
				interstitialAd = new InterstitialAd(activity,
						adContainer);
				request();
			}
		});

	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}
	public void request() {
		
		interstitialAd.requestAd(positionId, new AdIInterstitialCallback());
	}

	public void setAdListener(GameAdListenerInstance gameAdListener) {

		this.gameAdListener = gameAdListener;
	}

	public void timeout() {

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				adListener.gameAdClose();
				Log.e("TimeOut", "------------------TimeOut");
				timer.cancel();

			}
		};
		// Fires once after 1000 * 3 = 3000 ms on the Timer's own thread. It reports a close to the
		// current listener, then cancels the timer.
		timer.schedule(task, 1000 * 3);

	}

	private class AdIInterstitialCallback implements AdListener {

		@Override
		public void onAdError(AdError error) {

			adListener.gameAdFailed();

			oppoAdShow = false;

			Log.e("OppoAd", "广告播放失败 : " + error.toString());

			// 0 表示无网络
			if (RaceActivity.getInstance().getNetworkState() == 0) {

				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity, "请连接网络后重试", 0).show();
				Log.e("OppoAd", "请连接网络 ");
			}

		}

		@Override
		public void onAdEvent(AdEvent eventType) {

			try {
				switch (eventType.mType) {
				case 2: // 广告关闭

					oppoAdShow = false;

					if (clickAndClose) {
						oppoAdClick = true;
						clickAndClose = false;
					}

					adListener.gameAdClose();

					Log.e("OppoAd", "用户关闭了广告");

					break;

				case 1: // 广告点击

					clickAndClose = true;

					adListener.gameAdClick();

					Log.e("OppoAd", "用户点击了广告");

					break;

				default:
					break;
				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		@Override
		public void onAdLoaded() {

			oppoAdShow = true;

			try {
				// A loaded ad that isn't ready is reported only by a toast, and the listener gets
				// no failure call.
				if (!interstitialAd.isReady()) {

					oppoAdShow = false;

					Toast.makeText(activity, "广告播放失败请重试", 0).show();

				} else {
					
					interstitialAd.show();
					
				}

			} catch (Exception e) {

			}

		}

		@Override
		public void onViewCreated(View view) {

		}

	}

}
