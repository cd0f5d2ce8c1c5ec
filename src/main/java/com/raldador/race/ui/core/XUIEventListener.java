package com.raldador.race.ui.core;

/**
 * Events of the 2D UI for its host.
 */
public interface XUIEventListener {
	void onXUIInitialized();

	void onXUISubStateChanged(int subState);

	void onXUIButtonEvent(int buttonId);
}
