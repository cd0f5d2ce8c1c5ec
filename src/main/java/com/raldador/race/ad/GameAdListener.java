/*
 * Receives an ad's close, failure and click events from the ad code.
 */
package com.raldador.race.ad;

public interface GameAdListener {
	
	void gameAdClose();
	
	void gameAdFailed();
	
	void gameAdClick();
	
}
