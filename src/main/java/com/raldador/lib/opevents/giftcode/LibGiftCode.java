package com.raldador.lib.opevents.giftcode;

import android.app.Activity;
import android.net.Uri;

import com.raldador.lib.GLibServer;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.race.service.Utils;

/**
 * Redeems gift codes at the server named by the string resource libopevent_giftcode_url:
 * GET url?code=CODE answers a status line, then a message line.
 */
public class LibGiftCode {

	/**
	 * Told on the main looper. Status 1: message is the award, "type,num|type,num"; other
	 * status: message is a text for the player.
	 */
	public interface CallBack {
		void backMessage(int status, String message);
	}

	private static LibGiftCode instance = null;
	private CallBack callBack = null;
	private String giftCode = null;

	public static LibGiftCode getInstance() {
		if (instance == null) {
			instance = new LibGiftCode();
		}
		return instance;
	}

	public void init(Activity activity, CallBack callBack) {
		this.callBack = callBack;
	}

	public void setGiftCode(String code) {
		giftCode = code;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Redeems the code set last. There are no accounts, so the code goes to the server at once.
	 */
	public void startLoginCheckProcess() {
		GLibServer.get(Utils.getString("libopevent_giftcode_url") + "?code=" + Uri.encode(giftCode), new GLibHttpCallback() {
			@Override
			public void onError(String log) {
				callBack.backMessage(0, "网络连接失败，请稍后再试");
			}

			@Override
			public void onFinished(String body) {
				String[] lines = body.split("\n", 2);
				int status;
				try {
					status = Integer.parseInt(lines[0].trim());
				} catch (NumberFormatException e) {
					onError(body);
					return;
				}
				callBack.backMessage(status, lines.length > 1 ? lines[1].trim() : "");
			}
		});
	}
}
