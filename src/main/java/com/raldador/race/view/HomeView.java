/*
 * Runs one screen around a single 3D car view and switches between game states on it. setupScreen
 * builds the view once and attaches it to the GL view. The view's load callback then posts either
 * a queued message or the home-screen message, and marks loading complete. handleMessage maps
 * message codes to game states and view modes.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.componements.JPCTCarView3D;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCombat;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.race.xui.gamestate.XGSFreeView;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSSelect;
import com.raldador.race.xui.gamestate.XGSUpgrade;
import com.raldador.tools.Debug;

public class HomeView extends GameStateView {
	JPCTCarView3D view = null;
	float x = -1;
	float y = -1;

	@Override
	protected void init() {
	}

	@Override
	protected void setupScreen() {
		// An empty state holds the screen until the load callback or the branch below chooses the
		// real one.
		uiView.getController().setGameState(new XGSEmpty(this));
		if (view == null) {
			view = new JPCTCarView3D(new Runnable() {
				public void run() {
					// The queued next_msg takes precedence over the home screen, and it is cleared
					// so that it is posted only once.
					if (UserData.instance().isGameTeach(8)) {
						if (next_msg != null) {
							postMessage(next_msg);
							next_msg = null;
						} else {
							// go to the home screen
							postMessage(16777218);
						}
					}
					is_complete_loaded = true;
				}
			});
			glView.replaceView3D(view);
			// When this check is false, the select screen is posted at once instead of after
			// loading.
			if (!UserData.instance().isGameTeach(8)) {
				// go to the car select screen
				postMessage(16777219);
			}
		}

	}

	@Override
	public boolean handleEvent(XMotionEvent me) {
		if (is_complete_loaded) {
			if (view != null && view.getViewMode() == 1) {
				return view.handleEvent(me);
			} else {
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 16711681:
			// show the car given in arg1
			view.selectCar(msg.arg1);
			break;
		case 16777217:
			// upgrade screen
			uiView.getController().setGameState(new XGSUpgrade(this));
			if (view != null) {
				view.selectCar(UserData.instance().getSelectCar());
				view.changeMode(2);
			}
			break;
		case 16777218:
			// home screen
			if (view != null) {
				view.changeMode(0);
			}
			Debug.checkObject(this);
			Debug.checkObject(uiView);
			Debug.checkObject(uiView.getController());
			uiView.getController().setGameState(new XGSHome(this));
			break;
		case 16777219:
			// car select screen
			uiView.getController().setGameState(new XGSSelect(this));
			break;
		case 16777220:
			// enter free view
			if (view != null) {
				view.changeMode(1);
				// Pushed rather than set, so leaving free view pops back to the state that was
				// active before.
				uiView.getController().pushGameState(new XGSFreeView(this));
			}
			break;
		case 16777221:
			// leave free view
			if (view != null) {
				view.changeMode(0);
				uiView.getController().popGameState();
			}
			break;
		case 16777222:
			// combat screen
			uiView.getController().setGameState(new XGSCombat(this));
			break;
		default:
			break;
		}
		return false;

	}

	@Override
	public void cleanUp() {
		// Detaches the 3D view first; nulling the field makes the next setupScreen build a fresh
		// one.
		glView.replaceView3D(null);
		view = null;
		super.cleanUp();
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
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

}
