package com.raldador.lib.opevents.fortunewheel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.lib.GLibServer;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.race.service.Utils;

/**
 * Fortune-wheel event of the server named by the string resource libopevent_fortunewheel_url:
 * GET url?op=list answers the prizes, "type,num,label|type,num,label" (empty when no event runs);
 * GET url?op=spin answers the prize drawn, "type,num". The front page is a plain dialog.
 */
public class LibFortuneWheel {

	/**
	 * Told on the main looper.
	 */
	public interface CallBack {
		/**
		 * status 1 when the event runs, 0 when it doesn't or the server gave no answer.
		 */
		void onLoginCheckFinished(int status);

		/**
		 * prize is "type,num".
		 */
		void onPrizeAwarded(String prize);

		void onUserInfoUploadFinished();

		void onCheckEventStatusFinished(int status);

		void onLibUIClosed();
	}

	private static LibFortuneWheel instance = null;
	private Activity activity = null;
	private CallBack callBack = null;
	private String[] prizes = {};

	public static LibFortuneWheel getInstance() {
		if (instance == null) {
			instance = new LibFortuneWheel();
		}
		return instance;
	}

	public void init(Activity activity, CallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	/**
	 * Fetches the prize list. There are no accounts, so login asks for nothing; checkEvent also
	 * reports the status through onCheckEventStatusFinished.
	 */
	public void startLoginCheck(boolean login, final boolean checkEvent) {
		GLibServer.get(url("list"), new GLibHttpCallback() {
			@Override
			public void onError(String log) {
				report(0);
			}

			@Override
			public void onFinished(String body) {
				prizes = body.trim().isEmpty() ? new String[0] : body.trim().split("\\|");
				report(prizes.length > 0 ? 1 : 0);
			}

			private void report(int status) {
				if (checkEvent) {
					callBack.onCheckEventStatusFinished(status);
				}
				callBack.onLoginCheckFinished(status);
			}
		});
	}

	/**
	 * The prizes are goods of the game, so no contact details are needed.
	 */
	public boolean isUserInfoUploadRequired() {
		return false;
	}

	/**
	 * There is nothing to upload, so it is finished at once.
	 */
	public void showDialogUploadContactInfo() {
		callBack.onUserInfoUploadFinished();
	}

	/**
	 * Shows the prizes and a spin button. A spin asks the server for a prize, marks it and reports
	 * it; one spin per showing. When ended, the event is over and the page offers no spin.
	 */
	public void showFrontPage(boolean ended) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("幸运大转盘");
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(24, 24, 24, 24);
		final String[] shown = prizes;
		final TextView[] rows = new TextView[shown.length];
		for (int i = 0; i < shown.length; i++) {
			rows[i] = new TextView(activity);
			rows[i].setText(shown[i].split(",", 3)[2]);
			page.addView(rows[i]);
		}
		final TextView result = new TextView(activity);
		page.addView(result);
		final Button spin = new Button(activity);
		spin.setText("抽奖");
		spin.setEnabled(!ended);
		spin.setOnClickListener(v -> {
			spin.setEnabled(false);
			GLibServer.get(url("spin"), new GLibHttpCallback() {
				@Override
				public void onError(String log) {
					result.setText("网络连接失败，请稍后再试");
					spin.setEnabled(true);
				}

				@Override
				public void onFinished(String body) {
					String prize = body.trim();
					for (int i = 0; i < shown.length; i++) {
						String[] p = shown[i].split(",", 3);
						if (prize.equals(p[0] + "," + p[1])) {
							rows[i].setBackgroundColor(Color.YELLOW);
							result.setText("恭喜获得：" + p[2]);
							callBack.onPrizeAwarded(prize);
							return;
						}
					}
					onError(body);
				}
			});
		});
		page.addView(spin);
		dialog.setContentView(page);
		dialog.setOnDismissListener(d -> callBack.onLibUIClosed());
		dialog.show();
	}

	private String url(String op) {
		return Utils.getString("libopevent_fortunewheel_url") + "?op=" + op;
	}
}
