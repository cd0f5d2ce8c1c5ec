package com.raldador.race.pay;

import com.raldador.race.data.UserData;

/**
 * The default back end, over the GLib library. It places no order (no WeChat order is pending
 * either), so it answers unpaid like FreePay.
 */
public class A5Pay extends FreePay {

	/**
	 * Sharing is not offered, so nothing is posted.
	 */
	public void shareToWeibo(int platform, String text, String image) {
	}

	/**
	 * The game's own about text, as RaldadorPay words it when there is no back end.
	 */
	@Override
	public String getAbout() {
		return "公司名称：示例游戏公司\n客服电话：000-00000000 \n客服邮箱：support@company.example";
	}

	public static boolean hasMusic() {
		return UserData.instance().isMusicEnable();
	}
}
