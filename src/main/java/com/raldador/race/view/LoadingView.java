/*
 * Hands the screen to an XGSLoading state in setupScreen; every message, sensor, UI and lifecycle
 * callback here is empty, and handleMessage reports each message as not handled.
 */
package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.xui.gamestate.XGSLoading;

/**
 * First screen: XGSLoading preloads sounds and models, then switches to CoverView by itself.
 */
public class LoadingView extends GameStateView {

	@Override
	protected void setupScreen() {
		// Unlike CoverView, this neither replaces the 3D view nor sets is_complete_loaded, so both
		// stay as they were before setupScreen.
		uiView.getController().setGameState(new XGSLoading(this));
	}

	@Override
	protected void init() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onXUIInitialized() {
	}

	@Override
	public void onXUISubStateChanged(int state) {
	}

	@Override
	public void onXUIButtonEvent(int id) {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}
}
