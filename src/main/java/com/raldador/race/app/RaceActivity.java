/*
 * Main activity that hosts the game. onCreate builds a layered view with a 3D surface beneath a 2D
 * UI surface, loads settings, user data and sound, and starts accelerometer input. One
 * GameStateView at a time is current; lifecycle, key, sensor and UI callbacks are forwarded to it,
 * and changeGameState swaps it on the UI thread after releasing the old one and purging cached
 * textures. The first state, a LoadingView, is installed when the 2D UI reports that it is
 * initialized.
 */
package com.raldador.race.app;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ad.OppoAd;
import com.raldador.race.data.ScreenSize;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UI;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.pay.LibFortuneWheelSdk;
import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.pay.MiSDK;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.LoadingView;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Logger;
import com.xiaomi.ad.AdSdk;

public class RaceActivity extends Activity implements
		SensorEventListener, XUIEventListener{

	static public RaceActivity instance = null;

	Sensor mAccelerometer;
	
	/**
	 * This is null before the first state is installed or when changeGameState is given null, and
	 * every forwarder checks for that.
	 */
	protected GameStateView current_view = null;

	// 核心对象
	RaceView2D uiView = null;
	JPCTSurfaceView glView = null;
	private FrameLayout main;
	private SensorManager mSensorManager;
	private int sensorRate = SensorManager.SENSOR_DELAY_GAME;
	private Vibrator vibrator = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 初始化jpct  屏蔽log
		Logger.setLogLevel(-1);
		
		instance = this;
		
		ConfigUtils.init();

		// 设置activity
		RaldadorPay.getInstance().setActivity(this);
		
		// 判断是否免人脸判定
		if(RaldadorPay.getInstance().getPayType() != 3){
			// Only pay type 3 leaves RACER_CT_NOFACE as ConfigUtils.init set it.
			ConfigUtils.RACER_CT_NOFACE = false;
		}
		
		OppoAd.getInstance().setActivity(this);
		// 初始化小米
		AdSdk.initialize(this, "YOUR_XIAOMI_AD_APP_ID");
		AdSdk.setDebugOn();
		
		Log.e("--------------------------------","初始化完成");
		
		// 判断破解
		String crack_name = RaldadorPay.getInstance().checkCrackApp();
		// When a name is reported, a dialog that cannot be cancelled ends the process from its
		// button. The return skips all remaining setup, including the views and the sensor.
		if(crack_name != null){
			new AlertDialog.Builder(this)
			.setTitle("警告")
			.setMessage("发现作弊应用：" + crack_name + "\n请卸载该应用后再继续游戏。")
			.setCancelable(false)
			.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			})
			.show();
			return;
		}
		
		 // 获得当前窗口的默认显示对象
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 
		 // Taking max and min gives the long and short sides whatever the current orientation.
		 float d_max = Math.max(dm.widthPixels, dm.heightPixels);
		 float d_min = Math.min(dm.widthPixels, dm.heightPixels);
		 
		 ScreenManager.sharedScreenManager().init(d_max, d_min);
		 
		 ScreenManager.sharedScreenManager().lockHeight(ScreenSize.DEFAULT_SCREEN_HEIGHT);
		 
		 // 主UI容器
		 main = new FrameLayout(this);

		 main.layout(0, 0, 
				 ScreenSize.DEFAULT_SCREEN_WIDTH, 
				 ScreenSize.DEFAULT_SCREEN_HEIGHT);


		 XTool.init(this, main);

		 // The 3D surface is added first and kept off the top, so it stays beneath the 2D UI
		 // surface, which is added after it and placed on top as a media overlay.
		 glView = new JPCTSurfaceView(this);
		 // 注意以下两个参数的设置
		 glView.setZOrderMediaOverlay(false);
		 glView.setZOrderOnTop(false);

		 main.addView(glView);

		 uiView = new RaceView2D(this, 0, this, 0);

		 uiView.setZOrderOnTop(true);
		 uiView.setZOrderMediaOverlay(true);

		 main.addView(uiView);

		 setContentView(main);
		 
		 Utils.setAppContext(getApplicationContext());
		 
		 Utils.attachActivity(this);
		 
		 LibFortuneWheelSdk.getInstance().setActivity(this);
		 
		 LibGiftCodeSdk.getInstance().setActivity(this);
		 
		 // 用于判定点击点
		 UI.set(ScreenSize.DEFAULT_SCREEN_WIDTH, 
				   ScreenSize.DEFAULT_SCREEN_HEIGHT);

		 // 初始化游戏数据读取器
		 UserData.instance().init(this);
		 // 载入数据
		 UserData.instance().load();
		 
		 // 加载设置
		 GameSettings.instance();
		 // These instance calls run only for their side effects; the returned objects are not
		 // kept.
		 GameConfig.instance();

		 //加载初音包
		 SoundManager.instance().init(this);
		 

		// 保持屏幕常亮
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 初始化传感器
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The sensor is registered once here at SENSOR_DELAY_GAME; setSensorEnable can unregister
		// it and register it again.
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		//注册重力传感器
		mSensorManager.registerListener(this, mAccelerometer,
				sensorRate);

		SoundManager.instance().setMusicEnable(RaldadorPay.getInstance().isMusicEnable());
		
		 // 初始化震动
		 vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE); 
		 
		 
		 Debug.loge("onCreat", "onCreat");
		 
		 MiSDK.onCreate(this);

		if(ConfigUtils.RACER_COBAT_SWITCH)
			CombatGame.getInstance().init(this);


	}
	/**
	 * 获取当前网络状态
	 * @return 1 - wifi / 2 - 流量
	 */
	public int getNetworkState(){
		// Returns 1 for Wi-Fi, 2 for any other available network type, and 0 when there is no
		// activity instance or no available active network.
		if(instance != null){
			ConnectivityManager connectionManager = (ConnectivityManager)instance.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isAvailable()){
				int type = networkInfo.getType();
				switch(type){
				case ConnectivityManager.TYPE_WIFI:return 1;
				default:return 2;

				}
			}
		}

		return 0;
	}

	public synchronized void shake(float value){
		if(vibrator != null && vibrator.hasVibrator()){
			// With repeat -1 the pattern plays once: wait 50 ms, then vibrate 50 ms.
			long[] inter = new long[2];
			inter[0] = 50;
			inter[1] = 50;
			vibrator.vibrate(inter, -1);
		}else{
			Debug.loge("RACE_VIBRATOR", "没有振动器");
		}
	}

	public void setSensorEnable(boolean en){
		if(en){
			//注册重力传感器
			Sensor mAccelerometer = mSensorManager.getDefaultSensor(
					Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}else{
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		
		// killProcess ends the app, so the current state and the payment object must get their
		// onDestroy calls before it.
		if(current_view != null){
			current_view.onDestroy();
		}
		
		instance = null;

		super.onDestroy();
		
		
		
		RaldadorPay.getInstance().onDestroy(this);
		
		android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
		System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出 

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onPause() {
		Debug.loge("onPause", "onPause1");
		super.onPause();
		
		if(current_view != null){
			current_view.onPause();
		}
		
		SoundManager.instance().onPause();
		RaldadorPay.getInstance().onPause();

		Debug.loge("onPause", "onPause");

	}

	@Override
	protected void onResume() {
		Debug.loge("onResume", "onResume1");

		super.onResume();
		if(current_view != null){
			current_view.onResume();
		}
		SoundManager.instance().onResume();
		RaldadorPay.getInstance().onResume();

		Debug.loge("onResume", "onResume");

	}

	@Override
	protected void onStart() {
		
		Debug.loge("onStart", "onStart1");
		
		// Calls are forwarded before super in onStart and onStop, but after super in onPause and
		// onResume.
		if(current_view != null){
			current_view.onStart();
		}
		
		super.onStart();
		
		RaldadorPay.getInstance().onStart();
		Debug.loge("onStart", "onStart");
	}

	@Override
	protected void onStop() {
		Debug.loge("onStop", "onStop1");
		
		if(current_view != null){
			current_view.onStop();
		}
		
		super.onStop();
		
		RaldadorPay.getInstance().onStop();
		Debug.loge("onStop", "onStop");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = false;
		
		if(current_view != null){
			handled = current_view.onKeyDown(keyCode, event);
		}
		
		// Back is reported as handled whatever the current state returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		
		return handled;
	}
	
	public static RaceActivity getInstance(){
		return instance;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if(current_view != null){
			current_view.onAccuracyChanged(sensor, accuracy);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(current_view != null){
			current_view.onSensorChanged(event);
		}
	}
	
	public void changeGameState(final GameStateView state){
		
		 // The swap runs on the UI thread, so it may happen after this method returns.
		 runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(current_view != null){
						// The old state and the controller stack are cleaned before the texture
						// cache is purged and a collection is requested, so the new state
						// initializes against an empty cache.
						current_view.cleanUp();
						current_view = null;
					}
					if(uiView != null) {
						if(uiView.getController() != null) {
							uiView.getController().cleanUpStack();
						}
					}
					
					XTextureCache.getInstance().purgeTextureCache();
					
					System.gc();
					System.runFinalization();
					
					current_view = state;
					
					// A null state leaves no current view, and the forwarders then do nothing.
					if(state != null){
						state.initWithParam(RaceActivity.this, main, uiView, glView);
					}
					
				}
			});
		
	}

	@Override
	public void onXUIInitialized() {
		
		Debug.loge("RACE_INIT", "onXUIInitialize " + current_view);
		
		if(current_view != null){
			current_view.onXUIInitialized();
		}else{
			// The first UI initialization with no state yet is what starts the game with the
			// loading screen.
			changeGameState(new LoadingView());
		}
	}

	@Override
	public void onXUISubStateChanged(int state) {
		if(current_view != null){
			current_view.onXUISubStateChanged(state);
		}
	}

	@Override
	public void onXUIButtonEvent(int key) {
		if(current_view != null){
			current_view.onXUIButtonEvent(key);
		}
	}
}
