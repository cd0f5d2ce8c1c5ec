/*
 * Shows a borderless modal dialog where the user types a code, then passes the result to a
 * CDKeyCallback. The constructor scales the background bitmap to the screen and sizes the window
 * to it. It then stacks three rows: an empty spacer, a label beside the text field, and a pair of
 * image buttons. The confirm button dismisses the dialog and passes the typed text. The cancel
 * button calls cancel(), which fires the cancel listener and passes null. Every edit runs through
 * afterTextChanged, which filters the text in place.
 */
package com.raldador.race.ui.adv;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class CDKeyDialog extends Dialog
	implements  android.view.View.OnClickListener, TextWatcher
{
	private	CDKeyCallback	callback = null;
	private TextView			tips = null;
	private TextView			title = null;
	private EditText			txt_input;
	private ImageButton			btn_sure;
	private ImageButton			btn_cancel;
	/**
	 * Applied after the character filter, so input of 14 valid characters keeps only its first 11.
	 */
	private int					max_input_limit = 11;
	/**
	 * Multiplied in place by full_height in the constructor, so afterwards they hold pixel
	 * offsets. With a 240-px-high background they become about 53 and 189.
	 */
	private float[] 			scales = {0.22083333f, 0.7875f};
	private float				full_height = 240;
	boolean 					ignore_input = false;
	
	public static synchronized CDKeyDialog create(CDKeyCallback _callback)
	{
		return new CDKeyDialog(_callback);
	}
	
	public CDKeyDialog(CDKeyCallback _callback)
	{
		// The dialog needs an activity context, so it is built on the one XTool holds.
		super(XTool.getActivity());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context activity = XTool.getActivity();
		ScreenManager sm = ScreenManager.sharedScreenManager();
		
		//设置Dialog背景为透明
		BitmapDrawable bkg = getDrawable(ResDefine.BaseRes.COVER_GIFT_BG);
		// A 1x1 transparent bitmap replaces the default dialog frame, so only main_layout's
		// background shows.
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bmp));
		
		// Takes the larger of the two original-to-current ratios. For example, 1440x2560 over
		// 720x1280 gives 2, so a 300-px-wide background yields a 600-px window.
		float scale = Math.max(sm.getOrgWidth()/sm.getWidth(), sm.getOrgHeight()/sm.getHeight());
		float viewWidth = bkg.getBitmap().getWidth() * scale;
		full_height = bkg.getBitmap().getHeight() * scale;
		
		// row boundaries are given as fractions of the dialog height
		for (int i=0;i<scales.length;i++)
			scales[i] *=full_height;
		getWindow().setLayout(Math.round(viewWidth), Math.round(full_height));     
		
		this.callback = _callback;
		LinearLayout main_layout = new LinearLayout(activity);
		main_layout.setBackgroundDrawable(bkg);
		main_layout.setOrientation(LinearLayout.VERTICAL);
		
		//顶部
		title = new TextView(activity);
		title.setText("");
		// The empty title view only reserves space down to the first boundary.
		title.setHeight(Math.round(scales[0]));
		main_layout.addView(title);
		
		//中间
		LinearLayout middle_layout = new LinearLayout(activity);
		middle_layout.setOrientation(LinearLayout.HORIZONTAL);
		// The middle row spans the gap between the two boundaries, 189 - 53 = 136 px in the 240-px
		// example.
		middle_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Math.round(scales[1]-scales[0])));
		middle_layout.setGravity(Gravity.CENTER);
		
			tips = new TextView(activity);
			tips.setText("");
			tips.setWidth(Math.round(viewWidth*0.35f));
			txt_input = new EditText(activity);
			txt_input.setHint("请输入礼包码");
			txt_input.setBackgroundColor(Color.TRANSPARENT);
			txt_input.setTextColor(Color.WHITE);
			txt_input.setSingleLine(true);
			txt_input.setTextSize(20);
			txt_input.setGravity(Gravity.LEFT);
			txt_input.setMaxWidth(Math.round(viewWidth*0.5f));
			txt_input.setWidth(Math.round(viewWidth*0.5f));
			txt_input.addTextChangedListener(this);
		middle_layout.addView(tips);
		middle_layout.addView(txt_input);		
		main_layout.addView(middle_layout);
		
		//底部
		LinearLayout bottom_layout = new LinearLayout(activity);	
		bottom_layout.setOrientation(LinearLayout.HORIZONTAL);	
		bottom_layout.setGravity(Gravity.CENTER);
			
			btn_sure = new ImageButton(activity);
			btn_cancel = new ImageButton(activity);
			BitmapDrawable bmp_btn_sure = getDrawable(ResDefine.BaseRes.GAME_GIFT_BTN01);
			BitmapDrawable bmp_btn_cancel = getDrawable(ResDefine.BaseRes.GAME_GIFT_BTN02);
			btn_sure.setBackgroundDrawable(bmp_btn_sure);
			btn_cancel.setBackgroundDrawable(bmp_btn_cancel);
			
			int width = Math.round(bmp_btn_sure.getBitmap().getWidth() * scale);
			int height = Math.round(bmp_btn_sure.getBitmap().getHeight() * scale);			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);	
			// Each button gets a 25-px margin on its outer side; cancel is added first, so it sits
			// on the left.
			lp.setMargins(25, 0, 0, 0);			
			btn_sure.setLayoutParams(lp);
			
			lp = new LinearLayout.LayoutParams(width, height);	
			lp.setMargins(0, 0, 25, 0);			
			btn_cancel.setLayoutParams(lp);
			
			btn_sure.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			
		bottom_layout.addView(btn_cancel);
		bottom_layout.addView(btn_sure);
		
		main_layout.addView(bottom_layout);
		setContentView(main_layout);
		// The back key and outside touches do not close the dialog. Only btn_cancel reaches
		// cancel() and this listener.
		setCancelable(false);
		
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// A null argument tells the callback the user cancelled. Confirm always passes a
				// string, which may be empty.
				if (callback != null)
					callback.onInputFinish(null);
			}
		});	
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_sure) {
			// dismiss() does not fire the cancel listener, so the callback runs once with the
			// text.
			dismiss();
			if (callback!=null)
				callback.onInputFinish(txt_input.getText().toString());
		}
		else {
			if (v == btn_cancel) {
				cancel();
			}
		}
	}
	
	private BitmapDrawable getDrawable(String resource) 
	{
		Context activity = XTool.getActivity();
		// Wraps the bitmap held by the shared texture cache under the given resource key.
		return new BitmapDrawable(activity.getResources(), XTextureCache.getInstance().getBitmap(resource));
		
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	
	public void onTextChanged(CharSequence s, int start, int before, int count){}
	
	// keep only ASCII letters and digits, up to max_input_limit characters
	@Override
	public void afterTextChanged(Editable input) 
	{
		char ch;
		// Deleting from the Editable inside afterTextChanged makes Android call this method again
		// with the edited text.
		for (int i=0;i<input.length();i++)
		{
			ch = input.charAt(i);
			boolean valid = (ch>='0' && ch<='9') || (ch>='a' && ch<='z') || (ch>='A' && ch<='Z');
			
			if (!valid)
				input.delete(i, i+1);
		}
		
		if (input.length()>max_input_limit)
			input.delete(max_input_limit, input.length());
	}
}
