/*
 * Static helpers for an Android game, sharing one Context and one attached Activity held in static
 * fields. The resource, toast, vibration and memory helpers read through that Activity, so
 * attachActivity must run before them; after detachActivity clears it they throw a
 * NullPointerException. getBitmap reads the Context instead, so setAppContext must have run before
 * it. Everything else works without shared state: clamping and easing math, random sampling built
 * on randomInRange and randomPerm, bitmask status fields, rectangle tests, stream and file
 * input/output, and angle wrapping.
 */
package com.raldador.race.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldador.race.data.Rect;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class Utils {

	/**
	 * Cache for getSpeed5AGDir. Null means it has not been computed yet; an empty string means
	 * storage was not mounted on the first call, and it is then never checked again.
	 */
	private static String strLocalPath;
	private static Context context = null;
	private static Activity activity = null;
	public static Object leak = null;

	public static void setAppContext(Context c) {
		context = c;
	}

	public static Context getAppContext() {
		return context;
	}

	public static void attachActivity(Activity activity) {
		Utils.activity = activity;
	}

	/**
	 * Clears the reference only when the same Activity is passed, so a late detach from an old
	 * Activity cannot wipe a newer one that has already attached.
	 */
	public static void detachActivity(Activity activity) {
		if (Utils.activity != null) {
			if (Utils.activity == activity) {
				Utils.activity = null;
			}
		}
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * Returns availMem, the bytes currently free, not the device's total memory.
	 */
	public static long getSystemMemorySize() {
		ActivityManager MyManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		MyManager.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * 按文件名（去掉扩展名）查找raw资源的ID
	 * 
	 * @param filename
	 */
	public static int rawID(String filename) {
		// Cuts at the first dot, so "track.a.gz" looks up "track". A leading dot is kept because
		// the index must be above 0. getIdentifier returns 0 when no match is found.
		int index = filename.indexOf(".");
		if (index > 0) {
			filename = filename.substring(0, index);
		}
		Resources r = activity.getResources();
		return r.getIdentifier(filename, "raw", activity.getPackageName());
	}

	public static InputStream rawIS(String fileName) {
		int id = rawID(fileName);
		// An id of 0 is only logged. openRawResource(0) then throws Resources.NotFoundException,
		// which rawGZIS catches and turns into a null return.
		if (id == 0) {
			Log.e("TAR", "未找到资源文件:" + fileName);
		}
		return activity.getResources().openRawResource(id);
	}

	public static InputStream rawGZIS(String filename) {
		InputStream ins = null;
		try {
			// The GZIPInputStream constructor reads the gzip header at once, so a resource that is
			// not gzip data also ends up returning null.
			ins = new GZIPInputStream(rawIS(filename));
		} catch (Exception ex) {
			Debug.loge("TAR_UTILS", "file " + filename + " not found");
		}
		return ins;
	}

	public static InputStream assetIS(String filename) throws Exception {
		InputStream ins = activity.getResources().getAssets().open(filename);
		return ins;
	}

	public static InputStream assetGZIS(String filename) {
		InputStream gzis = null;
		try {
			InputStream is = assetIS(filename);
			gzis = new GZIPInputStream(is);
		} catch (Exception e) {
			gzis = null;
		}
		return gzis;
	}

	/**
	 * Expects the "R.type.name" shape: "R.string.title" becomes getIdentifier("title", "string",
	 * package). A string with fewer than three dot-separated parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getResourceID(String s) {
		String[] ss = s.split("\\.");
		return activity.getResources().getIdentifier(ss[2], ss[1],
				activity.getPackageName());
	}

	public static String getString(String name) {
		int resID = getResourceID("R.string." + name);
		// A missing string yields "" rather than an exception.
		if (resID > 0) {
			return activity.getString(resID);
		} else {
			return "";
		}
	}

	public static int getScreenWidth() {
		return (int) ScreenManager.sharedScreenManager().getOrgWidth();
	}

	public static int getScreenHeight() {
		return (int) ScreenManager.sharedScreenManager().getOrgHeight();
	}

	public static void showNotificationToast(String s) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(
				getResourceID("R.layout.speed_toast"), null);
		TextView text = (TextView) view
				.findViewById(getResourceID("R.id.toasttext"));
		text.setText(s);
		Toast toast = new Toast(getAppContext());
		// Centres the toast and moves it 40 pixels down from the centre.
		toast.setGravity(Gravity.CENTER, 0, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public static void vibrate() {
		Vibrator vibrator = (Vibrator) activity
		        .getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
	
	public static boolean isLowEndDevice() {
		int version = Build.VERSION.SDK_INT;
		Log.v("Android Version", Integer.toString(version));
		// SDK levels below 14 count as low-end.
		return version < 14;
	}

	// 数学类
	public static float clamp(float min, float max, float value) {
		// Arguments are ordered (min, max, value). The upper bound is tested first, so it wins if
		// min is greater than max.
		if (value > max) {
			return max;
		}
		if (value < min) {
			return min;
		}
		return value;
	}

	public static int clamp(int min, int max, int value) {
		if (value > max) {
			return max;
		}
		if (value < min) {
			return min;
		}
		return value;
	}

	public static float lerp(float f1, float f2, float t) {
		return f1 + t * (f2 - f1);
	}

	public static float lerpSafe(float x, float y, float t) {
		// Clamping t keeps the result between x and y: lerpSafe(10, 20, 1.5) gives 20.
		return lerp(x, y, clamp(0, 1, t));
	}

	public static SimpleVector lerp(SimpleVector v1, SimpleVector v2, float t) {
		// Builds a new vector with each component clamped through lerpSafe; v1 and v2 are only
		// read.
		SimpleVector v = new SimpleVector();
		v.x = lerpSafe(v1.x, v2.x, t);
		v.y = lerpSafe(v1.y, v2.y, t);
		v.z = lerpSafe(v1.z, v2.z, t);
		return v;
	}

	// 浮点型区间随机
	public static float randomInRange(float min, float max) {
		// Math.random is in [0, 1), so the result lies in [min, max); the clamp guards against
		// float rounding.
		float ret = (float) (min + (max - min) * Math.random());
		ret = clamp(min, max, ret);
		return ret;
	}

	public static int randomInRange(int min, int max) {
		// The upper bound is exclusive: (0, 3) yields 0, 1 or 2. randomPerm relies on this to
		// index its list.
		int ret = (int) Math.floor(min + (max - min) * Math.random());
		ret = clamp(min, max - 1, ret);
		return ret;
	}

	// 按百分比生成长度为100的桶序号数组：0号桶的位置均匀分散，其余桶的序号随机排列
	public static int[] flatRandom(float[] chances) {
		// The first n-1 percentages are rounded to whole slots and the last bucket takes the
		// remainder, so the counts total 100. Example: {0.25, 0.5, 0.25} gives counts 25, 50, 25.
		int[] chancesInt = new int[chances.length];
		int u0 = 0;
		for (int i = 0; i < chancesInt.length - 1; i++) {
			chancesInt[i] = Math.round(chances[i] * 100);
			u0 += chancesInt[i];
		}
		chancesInt[chancesInt.length - 1] = 100 - u0;
		int[] listFirstValue = new int[chancesInt[0]];
		// Splits 100 slots into equal windows, one per bucket-0 entry. With 25 entries winSize is
		// 4, and entry i falls at random in [round(4i), round(4i+4)). The windows are disjoint and
		// ascending, so the positions come out sorted.
		float winSize = (float) 100 / (float) chancesInt[0];
		for (int i = 0; i < chancesInt[0]; i++) {
			int maxHere = Math.round((i + 1) * winSize);
			int minHere = Math.round(i * winSize);
			int v = Utils.randomInRange(minHere, maxHere);
			listFirstValue[i] = v;
		}
		int[] listOtherValues = new int[100 - chancesInt[0]];
		int p = 0;
		// Writes each non-zero bucket's index count times, giving 50 ones and then 25 twos in the
		// example. These are shuffled through randomPerm below.
		for (int i = 1; i < chancesInt.length; i++) {
			int m = chancesInt[i];
			for (int j = 0; j < m; j++) {
				listOtherValues[p] = i;
				p++;
			}
		}
		int[] rp = Utils.randomPerm(100 - chancesInt[0]);
		int[] ret = new int[100];
		u0 = 0;
		p = 0;
		for (int i = 0; i < ret.length; i++) {
			// The positions are sorted, so one pointer p finds each bucket-0 slot in order. Every
			// other slot takes the next shuffled value, and exactly 100 - chancesInt[0] of them
			// are consumed.
			if (p < listFirstValue.length && i == listFirstValue[p]) {
				ret[i] = 0;
				p++;
				continue;
			}
			ret[i] = listOtherValues[rp[u0]];
			u0++;
		}
		return ret;
	}

	public static int[] randomPerm(int n) {
		// Draws without replacement from the remaining values, so each of 0..n-1 appears exactly
		// once.
		ArrayList list = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			list.add(new Integer(i));
		}
		int[] ret = new int[n];
		for (int i = 0; i < n; i++) {
			int r = randomInRange(0, list.size());
			Integer integer = (Integer) list.get(r);
			ret[i] = integer.intValue();
			list.remove(r);
		}
		return ret;
	}

	/**
	 * 根据元素的序号范围以及概率值，确定一种可能的概率产生结果
	 * 
	 * @param chances
	 */
	public static int randomBucketFromPercentage(float[] chances) {
		int result = 0;
		// Builds cumulative bounds: {0.2, 0.5, 0.3} gives 0, 0.2, 0.7, 1.0, and f = 0.45 selects
		// bucket 1. A value exactly on a boundary goes to the lower bucket because of the break.
		// If f is above every bound, result stays 0.
		float[] bounds = new float[chances.length + 1];
		bounds[0] = 0;
		for (int i = 0; i < bounds.length - 1; i++) {
			bounds[i + 1] = bounds[i] + chances[i];
		}
		float f = randomInRange(0f, 1f);
		for (int i = 0; i < bounds.length - 1; i++) {
			if (bounds[i] <= f && bounds[i + 1] >= f) {
				result = i;
				break;
			}
		}
		return result;
	}

	// easeType 0无 1Ease out 3Elastic 5Back 7Pulse
	public static float interpolate(float value, float easeType, float extra) {
		float ret = 0;
		// Inputs outside (0, 1) snap to 0 or 1. easeType is compared exactly, and any other type
		// returns 0 for inner values.
		if (value <= 0) {
			ret = 0;
		} else if (value >= 1) {
			ret = 1;
		} else {
			if (easeType == 0.0f) {
				ret = value;
			} else if (easeType == 1.0f) {// Ease out
				// Cubic ease-out: value 0.5 gives f = -0.5 and a result of 1 - 0.125 = 0.875.
				float f = value - 1;
				ret = 1 + f * (f * f);
			} else if (easeType == 7.0f) {// pulse 0.5之前上升到1，0.5之后下降到0
				if (value <= 0.5f) {
					// Rises to 1 at 0.5 and falls back, so both 0.25 and 0.75 give 0.5.
					ret = 2 * value;
				} else {
					ret = 1 - 2 * (value - 0.5f);
				}
			} else if (easeType == 5.0f) {// back
				if (value <= 0) {
					ret = 0;
				} else if (value >= 1) {
					ret = 1;
				} else {
					// extra sets the overshoot, and 0 or less uses 1.70158. At value 0.8, f = -0.2
					// and the result is 1 + 0.04 * 1.161 ≈ 1.046, passing 1 before settling.
					float p = extra;
					if (p <= 0) {
						p = 1.70158f;
					}
					float a = 1;
					float f = value - 1;
					ret = 1 + a * (f * f) * (f * (p + 1) + p);
				}
			} else if (easeType == 3.0f) {// elastic
				if (value <= 0.0) {
					ret = 0;
				} else if (value >= 1.0) {
					ret = 1;
				} else {
					// Decaying sine with period 0.5 and phase offset 0.125. At value 0.5 the
					// amplitude factor is 1 - sqrt(0.75) ≈ 0.134 and sin(1.5π) = -1, giving ≈
					// 0.866.
					double a = 1.0, p = 0.5, s = p / 4;
					ret = (float) ((1.0 - Math.sqrt(1.0f - (value - 1.0f) * (value - 1.0f))) * a
							* Math.sin((value - (float) s) * 2.0 * Math.PI / p) + 1.0);
				}
			}
		}
		return ret;
	}

	// 一组带整型标号的状态集合
	public static boolean isStatus(int status_src, int status_criterion,
			int mask) {
		// mask selects a bit field, and the field must equal criterion exactly.
		return (status_src & mask) == status_criterion;
	}

	public static int setStatus(int status, int code, int mask) {
		// Clears the masked field and then ORs in code: status 0b1011, mask 0b0011, code 0b0001
		// gives 0b1001. code is not masked, so any of its bits outside mask are set as well.
		return status & (~mask) | code;
	}

	public static boolean isBeyondStatus(int status_src, int status_criterion,
			int mask) {
		// Compares the masked field as a number, so it only makes sense when the field's values
		// are ordered.
		return (status_src & mask) >= status_criterion;
	}

	public static boolean hasStatus(int status_src, int item, int mask) {
		// True if any bit of item lies inside mask and is set.
		return (status_src & mask & item) != 0;
	}

	public static int clearStatus(int status_src, int mask) {
		return status_src & (~mask);
	}
	
	public static boolean isPointInRect(int x, int y, int rx, int ry, int w , int h){
		// The left and top edges are inclusive, the right and bottom edges exclusive.
		if(x<rx || x >= rx + w){
			return false;
		}
		if(y<ry || y >= ry + h){
			return false;
		}
		return true;
	}

	public static Rect resizeRect(int x, int y, int w,
			int h, float scale, int type) {
		// Type -1 scales both sides, 0 only the width, 1 only the height; any other value leaves
		// the size unchanged. The centre is kept: x = 0, w = 10, scale 2, type 0 gives x -5 and
		// width 20.
		float ws = (type == -1 || type == 0) ? scale : 1.0f;
		float hs = (type == -1 || type == 1) ? scale : 1.0f;
		float cx = x + Math.round(w * 0.5f);
		float cy = y + Math.round(h * 0.5f);
		float nw = Math.round(w * ws);
		float nh = Math.round(h * hs);
		float nx = cx - nw * 0.5f;
		float ny = cy - nh * 0.5f;
		return new Rect(Math.round(nx), Math.round(ny),
				Math.round(nw), Math.round(nh));
	}

	// 文件读写
	public static String readLine(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int c;
		while (true) {
			// Reads one byte at a time up to '\n' or the end of the stream. The newline itself is
			// dropped.
			c = is.read();
			if (c == -1 || c == '\n') {
				break;
			} else {
				baos.write(c);
			}
		}
		// Bytes are decoded with the platform default charset. Everything from the last '\r' on is
		// cut, which removes a "\r\n" ending.
		String ret = new String(baos.toByteArray());
		if (ret.length() > 0 && ret.lastIndexOf('\r') != -1) {
			ret = ret.substring(0, ret.lastIndexOf('\r'));
		}
		// null marks the end of the stream only when nothing was read, so a blank line in the
		// middle of the stream comes back as "".
		if (c == -1 && ret.length() <= 0) {
			return null;
		}
		return ret;
	}

	public static String[] readAllLines(InputStream is) throws Exception {
		ArrayList temp = new ArrayList();
		String r = readLine(is);
		while (r != null) {
			temp.add(r);
			r = readLine(is);
		}
		// Returns null instead of an empty array for an empty stream, so callers must check for
		// null.
		if (temp.size() > 0) {
			String[] ret = new String[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				ret[i] = (String) temp.get(i);
			}
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * Reads to the end and decodes with the default charset. The stream is left open.
	 */
	public static String readFullText(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true) {
			int c = is.read();
			if (c == -1) {
				break;
			}
			baos.write(c);
		}
		String ret = new String(baos.toByteArray());
		return ret;
	}

	public static String getValue(String text, String key) {
		String ret = null;
		if (text != null && key != null) {
			// The key is matched as a substring, so "speed" also matches inside "maxspeed". The
			// value runs from the next '=' after the key up to the newline: text "a=1\nspeed=3\n"
			// with key "speed" gives "3".
			int index = text.indexOf(key);
			int equ = text.indexOf('=', index + key.length());
			if (index >= 0) {
				ret = text.substring(equ + 1);
				int nd = ret.indexOf('\n');
				if (nd != -1) {
					ret = ret.substring(0, nd);
				}
			}
		}
		return ret;
	}

	/**
	 * 用于字符串编码
	 * 
	 * @param source
	 *            需要编码的字符串
	 * @param charset
	 *            编码所用的字符集
	 */
	public static String urlEncode(String source, String charset) {
		String result = source;
		try {
			// Falls back to the unencoded source if the charset is not supported.
			result = URLEncoder.encode(source, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 对于一个给定文件名（带扩展名），返回对应的带序号文件名
	 * 
	 * @param fileName
	 *            文件名fileName.dsf
	 * @param seqNum
	 *            序号
	 * @return 带序号的文件名 fileName_seqNum.dsf
	 */
	public static String getSequenceFileName(String fileName, int seqNum) {
		// The name must contain a dot, otherwise substring throws. Splitting at the last dot keeps
		// "a.b.dsf" with 2 as "a.b_2.dsf".
		int index = fileName.lastIndexOf('.');
		String shortFileName = "";
		String extension = "";
		shortFileName = fileName.substring(0, index);
		extension = fileName.substring(index, fileName.length());
		String newFileName = String.format("%s_%d%s", shortFileName, seqNum,
				extension);
		return newFileName;
	}

	public static void writeToFile(StringBuffer data, String path) {
		try {
			File f = new File(path);
			// createNewFile does nothing if the file exists. FileOutputStream then truncates it,
			// so old contents are replaced. Errors are only printed.
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			try {
				// Encodes with the platform default charset.
				fos.write(data.toString().getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeToFile(byte[] data, String path) {
		try {
			File f = new File(path);
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确保一个路径的目录结构存在，若不存在便创建之
	 */
	public static void ensurePath(String path) {
		File rootPathFile = new File(path);
		if (!rootPathFile.exists()) {
			// mkdirs also creates missing parent folders; its result is not checked.
			rootPathFile.mkdirs();
		}
	}

	public static byte[] readFully(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads 1024-byte chunks until -1 and leaves the stream open.
		int size = is.read(buffer);
		while (size != -1) {
			if (size > 0) {
				baos.write(buffer, 0, size);
			}
			size = is.read(buffer);
		}
		return baos.toByteArray();
	}

	// 跳过开头的4字节整数，再解压其后的GZIP数据
	public static byte[] unzipFully(InputStream is) throws Exception {
		DataInputStream is2 = new DataInputStream(is);
		// The integer is read and thrown away. A stream shorter than 4 bytes throws EOFException.
		is2.readInt();
		GZIPInputStream gzis = new GZIPInputStream(is2);
		byte[] ret = readFully(gzis);
		return ret;
	}

	public static boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 取得本地保存的文件路径，如果SDCard不存在，返回空字符串
	 */
	public static String getSpeed5AGDir() {
		if (strLocalPath == null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// The path ends in "/speed/" and is not created here; ensurePath can create it.
				strLocalPath = new StringBuilder(String.valueOf(Environment
						.getExternalStorageDirectory().getAbsolutePath()))
						.append("/speed/").toString();
			} else {
				strLocalPath = "";
			}
		}
		return strLocalPath;
	}

	/**
	 * 获得位图文件
	 * 
	 * @param resId
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getBitmap(int resId) {
		// 全局颜色模式
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel with no alpha. The purgeable and shareable flags let the
		// system free decoded pixel memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 获取资源图片
		InputStream is = Utils.getAppContext().getResources()
				.openRawResource(resId);
		// The finally block closes the raw stream even when decoding throws.
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清理位图内存
	 * 
	 * @param image
	 */
	public static void cleanBitmap(Bitmap image) {
		// Once the bitmap is recycled, later calls do nothing. System.gc only requests a
		// collection.
		if (!image.isRecycled()) {
			image.recycle();
			System.gc();
		}
	}
	
	/**
	 * 网络连接
	 * @param context
	 */
	public static boolean isNetworkConnected(Context context) {  
		  
	    // A null context, or no active network, both give false.
	    if (context != null) {  
	      
		    ConnectivityManager connectivityManager = (ConnectivityManager) context  
	            .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        
	        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
	        if (info != null) {  
	            return info.isAvailable();  
	        }
	    }
	    
	    return false;  
	}

	/**
	 * 加解密钥匙
	 */
	public static int SECRET_KEY = 0xAABBCDEF;
	
	/**
	 * 加密数字
	 * @param n
	 */
	public static int encryptNumber(int n) {
		// XOR with the same key both ways, so decryptNumber(encryptNumber(n)) returns n.
		return SECRET_KEY ^ n;
	}

	/**
	 * 解密数字
	 * @param en
	 */
	public static int decryptNumber(int en) {
		return SECRET_KEY ^ en;
	}
	
	/**
	 * 计算两个日期相隔天数
	 * @param d1
	 * @param d2
	 */
	public static int daysBetween(long d1, long d2) {
		// Takes millisecond timestamps in either order. Integer division drops partial days, so 36
		// hours counts as 1.
		return Math.abs((int) ((d2 - d1) / (1000 * 60 * 60 * 24)));
	}
	
	/**
	 * 重启应用
	 * @param activity
	 */
	public static void restartApplication(Activity activity) {
		final Intent intent = activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName());
		// CLEAR_TOP, then finishing the caller, leaves the launch activity as the one running.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * 角度转弧度
	 * @param angle
	 */
	public static float angleToRadian(float angle) {
		// The constant is π/180, so 180 degrees becomes π.
		return (float) (angle * 0.01745329251994);
	}

	/**
	 * 将角度归一化
	 * @param angle
	 */
	public static float normalAngle(float angle) {
		// The cast truncates toward zero, so the sign is kept: 370 gives 10, -370 gives -10, and
		// results lie in (-360, 360).
		return angle - ((int) (angle / 360)) * 360;
	}

	/**
	 * 将弧度归一化
	 * @param radian
	 */
	public static float normalRadian(float radian) {
		// Same truncation over 2π: 7 gives 7 - 2π ≈ 0.717.
		return (float) (radian - ((int) (radian / Math.PI * 0.5)) * Math.PI * 2.0);
	}
}
