package a5game.common.media;

import a5game.common.XTool;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 此类封装了android的声音播放接口，使用此类可以方便的声音播放；
 * 此类使用了SoundPool，此类适用于短声播放。如果要播放长声请使用XMusic类
 */
public class XSound {
	// 用于播放和释放的声音池SoundPool,所有声音共用
	private static SoundPool pool = null;
	// 此声音标识号
	private int soundID;
	// 此声音是否已经被close
	private boolean bClosed;

	/**
	 * 构造函数
	 * 
	 * @param resID
	 *            要播放的声音文件的资源ID
	 */
	public XSound(int resID) {
		// The pool is created on first use and shared by every XSound; after release() the next
		// constructor builds a new one.
		initSoundPool();
		// 加载资源文件，并取得声音ID
		soundID = pool.load(XTool.getActivity(), resID, 1);
		// 此声音没有被关闭
		bClosed = false;

	}

	/**
	 * 构造函数
	 * 
	 * @param fileName
	 *            要播放声音的文件名
	 */
	public XSound(String fileName) {
		// If the asset cannot be opened, the exception is only printed, and soundID keeps its
		// default of 0.
		try {
			initSoundPool();

			AssetManager assetManager = XTool.getAssets();
			AssetFileDescriptor fd = assetManager.openFd(fileName);

			// 加载资源文件，并取得声音ID
			soundID = pool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
			fd.close();

			// 此声音没有被关闭
			bClosed = false;
		} catch (Exception e) {
			// 打印堆栈错误
			e.printStackTrace();
		}

	}

	/**
	 * 初始化声音池
	 */
	private static void initSoundPool() {
		// At most ten streams play at once on the music stream; the sample-rate quality argument
		// is 0.
		if (pool == null) {
			pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
	}

	/**
	 * 释放SoundPool，释放声音时，需要释放声音池 在退出应用程序时，请调用此函数来释放SoundPool。
	 */
	public static void release() {
		if (pool != null) {
			pool.release();
			// Clearing the field lets the next XSound constructor create a fresh pool.
			pool = null;
		}
	}

	/**
	 * 播放声音，播放一次
	 */
	public void play() {
		// 检测当前声音是否已经关闭
		if (bClosed != true) {
			play(0, 0, 1f);
		}
	}

	/**
	 * 播放声音，可以指定播放的优先级
	 * 
	 * @param priority
	 *            播放优先级，其值越高越优先播放
	 */
	public void play(int priority) {
		if (!bClosed) {
			play(priority, 0, 1f);
		}
	}

	/**
	 * 播放声音，可以指定播放的优先级、播放次数
	 * 
	 * @param priority
	 *            播放优先级，其值越高播放越优先
	 * @param loop
	 *            播放次数：0代表播放一次，-1代表播放无数次
	 */
	public void play(int priority, int loop) {
		// 检测当前声音是否已经关闭
		if (bClosed != true) {
			play(priority, loop, 1f);
		}
	}

	/**
	 * 播放声音，可以指定播放的优先级、播放次数、播放速率等
	 * 
	 * @param priority
	 *            播放优先级，其值越高，播放越优先
	 * @param loop
	 *            循环次数：0代表播放一次，-1代表播放无数次
	 * @param rate
	 *            播放速率：最小为0.5，最大为2，1为正常速率
	 */
	public void play(int priority, int loop, float rate) {
		// 检测当前声音是否已经关闭
		if (!bClosed) {
			// Left and right volume are both full; priority, loop and rate are passed through
			// unchanged.
			pool.play(soundID, 1.0f, 1f, priority, loop, rate);
		}
	}

	/**
	 * 关闭当前声音(释放此声音为它动态分配的资源)
	 */
	public void close() {
		// 卸载声音，卸载声音时，需要此声音池
		pool.unload(soundID);
		// 将是否被关闭设置为true
		bClosed = true;
	}

	/**
	 * 判断当前声音是否已经被关闭
	 * 
	 * @return true：已经被关闭、false：没有被关闭
	 */
	public boolean isClosed() {
		return bClosed;
	}

}
