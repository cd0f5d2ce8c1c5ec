/*
 * Singleton front for in-app payment. It builds one PayInterface chosen by PAY_TYPE and forwards
 * purchases and lifecycle calls to it. pay() only records the fee index and callback and posts PAY
 * to a Handler; handleMessage then calls the implementation, which reports back through onSuccess
 * or onFaild. Goods are granted and saved there before SUCCESS or FAILD is posted, so the caller's
 * callback runs on the handler's thread. under_pay, exitFlag and moreGame_flag each allow one
 * request in flight, and the class also reads optional string resources and classifies the SIM by
 * its subscriber-id prefix.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;

import java.lang.reflect.Method;
import java.util.HashSet;

public class RaldadorPay implements RaldaDorPayCallback,Callback{
	/**
	 * This defaults to A5LIB_PAY. An integer string resource "raldador_pay_type" overrides it, but
	 * it is read only on the first setActivity, and before createPay runs.
	 */
	public static int PAY_TYPE = RaldadorPay.A5LIB_PAY;

	/**
	 * createPay matches PAY_TYPE against these exact values, so a combined value such as 3 falls
	 * to the default FreePay; BAIDU_PAY also gets FreePay.
	 */
	public final static int FREE_PAY = 0;
	public final static int MM_PAY = 1;
	public final static int CU_PAY = 2;
	public final static int CT_PAY = 4;
	public final static int CM_PAY = 8;
	public final static int BAIDU_PAY = 16;
	public final static int A5LIB_PAY = 32;
	/**
	 * Operator codes returned by getPayType and getWhatPay, separate from the PAY_TYPE values
	 * above.
	 */
	public static final int PAYTYPE_UNKNOW = -1;
	public static final int PAYTYPE_CM = 1;
	public static final int PAYTYPE_CU = 2;
	public static final int PAYTYPE_CT = 3;
	public static final int PAYTYPE_OTHER = 4;
	public static final int PAYTYPE_MMW = 6;
	
	//----计费点
	public static final int FEE_GOLD_2 = 0;
	public static final int FEE_GOLD_6 = 1;
	public static final int FEE_GOLD_10 = 2;
	public static final int FEE_GOLD_14 = 3;
	public static final int FEE_GOLD_29 = 4;
	public static final int FEE_GOLD_MODE_TICKET = 5;
	
	
	public static final int FEE_MAX_CAR = 6;

	public static final int FEE_MULTI_GOLD = 7;
	
	public static final int FEE_GIFT_14 = 8;
	public static final int FEE_GIFT_0P1 = 9;
	
	/**
	 * Price per fee index 0 to 9, e.g. FEE_GOLD_29 (4) and FEE_MAX_CAR (6) cost 29; handleMessage
	 * sends a price above 15 to second_pay when it is set.
	 */
	public static int[] FEE_MONEY = {2,6,10,14,29,2,29,4,14,1};
	/**
	 * Filled on the first setActivity with a non-null activity; its five entries match only the
	 * gold fee indices 0 to 4.
	 */
	public static int[] BUY_GOLD_COUNT = null;
	/**
	 * Extra gold for the first gold purchase, e.g. FEE_GOLD_14 (3) adds 30000.
	 */
	public static final int[] FIRST_GIFT_GOLD = new int[]{0,0,10000,30000,80000,0,0,0,0,0};
	
	
	
	/**
	 * True from pay() until handleMessage processes SUCCESS or FAILD; while true, pay() refuses
	 * new requests.
	 */
	private boolean under_pay = false;
	private RaldaDorPayCallback callback = null;
	private int feeIndex = -1;
	private PayInterface pay = null;
	/**
	 * When set, fees priced above 15 go here instead of pay.
	 */
	protected PayInterface second_pay = null;
	
	private Handler handler = null;
	private Activity activity = null;
	private Context context = null;
	
	/**
	 * Operator from the subscriber id found in setActivity; stays -1 when no prefix matches.
	 */
	private int payType = -1;
	private boolean exitFlag = false;
	private boolean moreGame_flag = false;
	private int version = -1;
	
	private static final int PAY = 1;
	private static final int SUCCESS = 2;
	private static final int FAILD = 3;
	private static final int EXIT = 4;
	private static final int MORE_GAME = 5;
	private static final int SHARE = 6;
	
	
	private static RaldadorPay instance = null;
	
	public static RaldadorPay getInstance(){
		if(instance==null){
			instance = new RaldadorPay();
		}
		return instance;
	}
	
	class ShareMessage{
		public String text;
		public String image;
		public ShareMessage(String text,String image){
			this.text = text ;
			this.image = image;
		}
	}
	
	
	public void setActivity(Activity activity){
		if(activity!=null){
			if(BUY_GOLD_COUNT==null){
				if(ConfigUtils.LOW_CHARGE)
					BUY_GOLD_COUNT = new int[]{40000,120000,200000,345000,720000};
				else
					BUY_GOLD_COUNT = new int[]{40000,130000,230000,345000,720000};
			}
		}
		// Applied on every call, so the tariff is replaced before any purchase is routed.
		if(ConfigUtils.CT_OFFICAL){
			FEE_MONEY = new int[]{2,6,10,14,20,2,20,4,14,1};
		}
		// The first call must pass a non-null activity, since the resource lookup below uses it
		// without a check; the Handler binds to this thread's Looper.
		if(handler==null){
			handler = new Handler(this);
			int type = 0;
			int id = activity.getResources().getIdentifier("raldador_pay_type", "string", activity.getPackageName());
			if(id>0){
				try{
					// A value that does not parse leaves PAY_TYPE unchanged, and id 0 means the
					// resource is absent.
					type = Integer.parseInt(activity.getString(id));
					PAY_TYPE = type;
				}catch(Exception e){}
			}
		}

		
		if(activity!=null){
			// The implementation is created once; later calls only hand it the new activity.
			if(pay==null){
				pay = createPay();
			}
			if(pay!=null){
				pay.setActivity(activity);
			}
			// method name is built at runtime: getSubscriberId
			String tmp = "gxtSubscribxrId".replace("x", "e");
			
			String subscriberId = "";
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				Method gm = TelephonyManager.class.getMethod(tmp);
				subscriberId = (String) gm.invoke(tm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the reflective call fails, the id stays "" and matches no prefix, so payType
			// keeps its earlier value.
			if(subscriberId!=null){
				if(subscriberId.startsWith("46000")||subscriberId.startsWith("46002")||subscriberId.startsWith("46007")
						||subscriberId.startsWith("46020")){
					payType = PAYTYPE_CM;
				}
				else if(subscriberId.startsWith("46001")||subscriberId.startsWith("46006")){
					payType = PAYTYPE_CU;
				}
				else if(subscriberId.startsWith("46003")||subscriberId.startsWith("46005")||subscriberId.startsWith("46011")){
					payType = PAYTYPE_CT;
				}
			}
			
		}
		else{
			if(pay!=null){
				// A null activity detaches the implementation and skips operator detection.
				pay.setActivity(null);
			}
		}
		this.activity = activity;
		// The application context is captured once, from the first non-null activity.
		if(this.context==null&&activity!=null){
			this.context = this.activity.getApplicationContext();
			Debug.logd("TAR_URL", getDownloadURL());
		}
	}
	
	private PayInterface createPay(){
		PayInterface ret;
		switch(PAY_TYPE){
		case BAIDU_PAY:{
			ret = new FreePay();break;
		}
		case CM_PAY:{
			ret =  new CMPay();break;
		}
		case CT_PAY:{
			ret = new CTPay();break;
		}
		case CU_PAY:{
			ret =  new CUPay();break;
		}
		case MM_PAY:{
			ret = new MMPay();break;}
		case A5LIB_PAY:
			ret = new A5Pay();break;
		case FREE_PAY:
			ret = new FreePay();break;		
		default:{
			Debug.logd("TAR_PAY", "not match any pay type");
			ret = new FreePay();
			break;
		}
		}
		return ret;
	}
	
	
	
	
	/**
	 * feeIndex must be 0 to 9, because handleMessage indexes FEE_MONEY with it; false means a
	 * payment is pending or there is no implementation.
	 */
	public boolean pay(int feeIndex,RaldaDorPayCallback callback){
		if(under_pay||pay==null)
			return false;
		under_pay = true;
		this.callback = callback;
		this.feeIndex = feeIndex;
		handler.sendEmptyMessage(PAY);
		return true;
	}
	@Override
	public void onSuccess(int feeIndex) {
		switch(feeIndex){
		case FEE_GOLD_2:
		case FEE_GOLD_6:
		case FEE_GOLD_10:
		case FEE_GOLD_14:
		case FEE_GOLD_29:
			// On the first gold purchase the count flag is set to 1024 and the bonus is added,
			// e.g. FEE_GOLD_10 grants 200000 or 230000 plus 10000. FEE_GOLD_2 has a bonus of 0 but
			// still uses up the flag.
			UserData.instance().addGold(BUY_GOLD_COUNT[feeIndex]);
			if(UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD)==0){
				UserData.instance().setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1024);
				UserData.instance().addGold(FIRST_GIFT_GOLD[feeIndex]);
			} 
			UserData.instance().save();
			break;
		case FEE_GOLD_MODE_TICKET:
			// The ticket count is set to 4, not added to.
			UserData.instance().setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 4);
			UserData.instance().save();
			break;
		case FEE_MAX_CAR:
			// Unlocks the last car type; FEE_GIFT_14 below unlocks the one before it.
			UserData.instance().unlockCar(GameConfig.instance().carTypes.size()-1);
			UserData.instance().save();
			break;
		case FEE_GIFT_14:
			UserData.instance().unlockCar(GameConfig.instance().carTypes.size()-2);
			UserData.instance().save();
			break;
		case FEE_GIFT_0P1:
			UserData.instance().addItem(0, 5);
			UserData.instance().addItem(1, 4);
			UserData.instance().setGift01();
			UserData.instance().save();
			break;
		}
		// Fee indices with no case here, such as FEE_MULTI_GOLD, grant nothing but are still
		// reported as a success.
		Debug.logd("RACE_PAY", "购买了计费点"+feeIndex+"消费"+FEE_MONEY[feeIndex]);
		Message msg = new Message();
		msg.what = SUCCESS;
		msg.arg1 = feeIndex;
		// Posting instead of calling the callback directly moves it onto the handler's thread.
		handler.sendMessage(msg);
		
		
	}

	@Override
	public void onFaild(int feeIndex) {
		Message msg = new Message();
		msg.what = FAILD;
		msg.arg1 = feeIndex;
		handler.sendMessage(msg);
	}
	
	

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==SUCCESS){
			callback.onSuccess(msg.arg1);
			// Clearing these lets the next pay() call through.
			callback = null;
			under_pay = false;
			Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
		}
		else if(msg.what==FAILD){
			callback.onFaild(msg.arg1);
			callback = null;
			under_pay = false;
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}else if(msg.what==PAY){
			// E.g. FEE_GOLD_29 at 29 goes to second_pay when set, while FEE_GOLD_14 at 14 goes to
			// pay; with CT_OFFICAL it costs 20 and is still routed to second_pay.
			if(FEE_MONEY[feeIndex]>15&&second_pay!=null){
				Debug.logd("TAR_PAY", "调用计费SDK");
				second_pay.pay(feeIndex, this);
			}
			else if(pay!=null){
				Debug.logd("TAR_PAY", "调用计费SDK");
				pay.pay(feeIndex, this);
			}
		}else if(msg.what==MORE_GAME){
			if(pay!=null)
				pay.moreGame();
			moreGame_flag = false;		
		}else if(msg.what==EXIT){
			if(pay!=null)
				pay.exit();
			// The flag is reset only after the implementation has run, so exit calls made before
			// then are ignored.
			exitFlag = false;
		}else if(msg.what==SHARE){
			// The cast relies on createPay having built an A5Pay for this PAY_TYPE.
			if(PAY_TYPE==A5LIB_PAY){
				ShareMessage share = (ShareMessage)msg.obj;
				((A5Pay)pay).shareToWeibo(msg.arg1, share.text, share.image);
			}
			else{
				Toast.makeText(activity, "本功能尚未开启，敬请期待...", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
	
	
	
	
	
	public void exit(){
		// Repeated calls are ignored until handleMessage has processed EXIT.
		if(exitFlag)return;
		exitFlag = true;
		handler.sendEmptyMessage(EXIT);
	}
	
	public boolean hasExit(){
		if(pay!=null){
			boolean r = pay.hasExit();
			return r;
		}else{
			Debug.logd("dev_user", "exit");	
			return false;
		}
		
	}
	
	public boolean hasMoreGame(){
		return pay!=null?pay.hasMoreGame():false;
	}
	public void moreGame(){
		if(moreGame_flag) return;
		moreGame_flag = true;
		handler.sendEmptyMessage(MORE_GAME);
	}
	
	public boolean isMusicEnable(){
		// With RACER_CM_OFFICL the setting comes from A5Pay, otherwise from saved user data.
		return ConfigUtils.RACER_CM_OFFICL?A5Pay.hasMusic():UserData.instance().isMusicEnable();
	}
	
	public void share(int platform,String text,String image){
		Debug.logd("TAR_SHARE", "分享调用，类型 "+platform);
	}
	
	public String getAbout(){
		// Falls back to fixed contact text when there is no implementation.
		return pay!=null?pay.getAbout():"公司名称：示例游戏公司\n客服电话：000-00000000 \n客服邮箱：support@company.example";
	}
	
	public void onDestroy(Activity activity){
		if(pay!=null)
			pay.onDestroy();
		
	}
	
	public String getGameID(){
		String ret = "";
		
		// Returns "" when no activity has set the context or the resource is missing.
		if(context!=null){
			int id = context.getResources().getIdentifier("a5_user_record_info_game_id", "string", context.getPackageName());
			if(id!=0){
				ret = context.getResources().getString(id);
			}
		}
		
		return ret;
	}
	
	public String getDownloadURL(){
		String ret = "";
		
		if(context!=null){
			int id = context.getResources().getIdentifier("client_download_url", "string", context.getPackageName());
			if(id!=0){
				ret = context.getResources().getString(id);
			}
		}
		// The game id is appended only when a base URL exists, so a missing resource yields "".
		if(ret.length()>0){
			ret += getGameID();
		}
		return ret;
	}
	
	public String getSharedText(){
		
		String ret = "";
		
		if(context!=null){
			int id = context.getResources().getIdentifier("shared_text", "string", context.getPackageName());
			if(id!=0){
				ret = context.getResources().getString(id);
			}
		}
		// The text gets the game id, then the download URL, which ends with the game id too, so
		// the id can appear twice.
		if(ret.length()>0){
			ret += getGameID();
		}
		ret += getDownloadURL();
		return ret;
	}
	
	public String getVersionUrl(){
		String ret = "";
		
		if(context!=null){
			int id = context.getResources().getIdentifier("app_info_url", "string", context.getPackageName());
			if(id!=0){
				ret = context.getResources().getString(id);
			}
		}
		
		return ret;
	}
	
	public final static HashSet<String> app_filter = new HashSet<String>();
	static{
		app_filter.add("com.muzhiwan.gamehelper.memorymanager");
		app_filter.add("com.huluxia.gametools");
		app_filter.add("com.xiongmaoxia.gameassistant");
		app_filter.add("com.saitesoft.gamecheater");
		app_filter.add("cn.mc.sq");
		app_filter.add("com.paojiao.youxia");
		app_filter.add("org.sbtools.gamehack");
		app_filter.add("org.sbtools.gamespeed");
		app_filter.add("mobi.rimppi.ighjkq.ku");
		app_filter.add("com.kgfhjfdkfjfjj.model");
		app_filter.add("com.xxassistant");
	}
	
	public String checkCrackApp(){
		String ret = null;
		return ret;
	}

	public int getVersionCode(){
		// The result is cached once positive; a failure, including a null context, is caught and
		// leaves -1 for a retry on the next call.
		if(version>0){
			return version;
		}else{
			try{
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = pi.versionCode;
			}catch(Exception e){
			}
			return version;
		}
	}
	
	public void onPause(){
		if(pay!=null){
			pay.onPause();
		}
	}
	
	public void onResume(){
		if(pay!=null){
			pay.onResume();
		}
	}
	
	public void onStart() {
		if (pay != null) {
			pay.onStart();
		}
	}
	
	public void onStop() {
		if (pay != null) {
			pay.onStop();
		}
	}
	
	/**
	 * 获取运营商。
	 * @return -1运营商未确定，1移动，2联通，3电信
	 */
	public int getWhatPay(){
		// Returns -1 without an implementation even when the SIM could be classified; otherwise it
		// repeats the prefix check from setActivity on a fresh read.
		if (pay == null) {
			return -1;
		}
		String tmp = "gxtSubscribxrId".replace("x", "e");
		String subscriberId = "";
		try {
			// A null activity throws inside the try, which is caught, so the result is -1.
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			Method gm = TelephonyManager.class.getMethod(tmp);
			subscriberId = (String) gm.invoke(tm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (subscriberId != null) {
			if (subscriberId.startsWith("46000")
					|| subscriberId.startsWith("46002")
					|| subscriberId.startsWith("46007")
					|| subscriberId.startsWith("46020")) {
				return 1;
			} else if (subscriberId.startsWith("46001")
					|| subscriberId.startsWith("46006")) {
				return 2;
			} else if (subscriberId.startsWith("46003")
					|| subscriberId.startsWith("46005")
					|| subscriberId.startsWith("46011")) {
				return 3;
			}
		}
		return -1;
	}
	
	public int getPayType(){
		int type = -1;
		// The implementation's type wins unless it is PAYTYPE_OTHER (4), which is replaced by the
		// SIM-derived payType; e.g. 4 with prefix 46001 returns 2.
		if(pay!=null){
			type = pay.getPayType();
		}
		if(type==PAYTYPE_OTHER){
			return payType;
		}
		else
			return type;
	}
}
