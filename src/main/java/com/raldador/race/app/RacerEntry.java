/*
 * Splash activity: onCreate schedules one message 2000 ms ahead, and handleMessage then opens
 * RaceActivity and finishes this one. onDestroy drops the pending message, so a splash closed
 * early does not launch the game.
 */
package com.raldador.race.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

// 此activity用于展示logo等信息
// 停留 2s
public class RacerEntry extends Activity implements Handler.Callback{

	Handler handler = new Handler(this);
	
	@Override
	public boolean handleMessage(Message message) {
		
		// 打开主activity
		startActivity(new Intent(this, RaceActivity.class));
		// 结束自身
		this.finish();
		
		return true;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}
	
	
}
