package com.raldador.race.ui.adv;

/**
 * Answer of CDKeyDialog.
 */
public interface CDKeyCallback {

	/**
	 * code is the typed text on OK, null on cancel.
	 */
	void onInputFinish(String code);
}
