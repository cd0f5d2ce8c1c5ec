package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.xui.gamestate.XGSCover;

/**
 * Cover screen with no 3D scene; XGSCover holds its buttons.
 */
public class CoverView extends GameStateView {

	@Override
	protected void setupScreen() {
		glView.replaceView3D(null);
		uiView.getController().setGameState(new XGSCover(this));
		// XGSCover ignores touches while this is false, e.g. while a confirm dialog is open.
		is_complete_loaded = true;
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
