/*
 * A GameAdListener that logs a marker line when an ad closes and ignores failure and click events.
 */
package com.raldador.race.ad;

import android.util.Log;

public class GameAdListenerInstance implements GameAdListener{

	@Override
	public void gameAdClose() {
		Log.e("GameAdListenerInstance", "------------");
		
	}

	@Override
	public void gameAdFailed() {
		
		
	}

	@Override
	public void gameAdClick() {
		
	}

}
