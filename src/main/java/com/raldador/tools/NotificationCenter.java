/*
 * Keeps a map from notification name to an ordered listener list. regNotify appends a listener
 * once per name, post walks that list in registration order passing each listener the name and a
 * Message, and unRegNotify takes a listener out. The instance is a lazily created singleton, and
 * nothing in it is synchronized.
 */
package com.raldador.tools;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * 通知中心类
 */
public class NotificationCenter {
	
	/**
	 * A name whose last listener was removed stays mapped to null rather than being deleted, and
	 * post and regNotify treat that null the same as an unknown name.
	 */
	private HashMap<String, ArrayList<NotifyInterface>> noti_map = new HashMap<String, ArrayList<NotifyInterface>>();
	
	private static NotificationCenter g_instance = null;

	public static NotificationCenter sharedNotificationCenter() {
		if (g_instance == null) {
			g_instance = new NotificationCenter();
		}
		return g_instance;
	}

	/**
	 * 使用此方法发送通知
	 * 
	 * @param ev
	 *            要发送的通知的名字
	 * @param msg
	 *            要发送的消息
	 */
	public void post(String ev, Message msg) {
		ArrayList<NotifyInterface> listener_list = noti_map.get(ev);

		if (listener_list != null) {
			Iterator<NotifyInterface> listeners = listener_list.iterator();

			// Registering or unregistering for the same name from inside onNotify changes the list
			// under this iterator, and ArrayList's iterator then throws
			// ConcurrentModificationException on its next step.
			while (listeners.hasNext()) {
				NotifyInterface notify = listeners.next();
				// A listener that returns true consumes the notification, and listeners registered
				// after it are skipped.
				if (notify.onNotify(ev, msg)) {
					break;
				}
			}
		}
	}

	/**
	 * 使用此方法发送通知
	 * 
	 * @param ev
	 *            要发送的通知的名字
	 */
	public void post(String ev) {
		// Sends a fresh empty Message so that listeners never receive null.
		post(ev, new Message());
	}

	/**
	 * 用此方法注册监听事件
	 * 
	 * @param ev
	 *            要监听的通知的名字
	 * @param notify
	 *            事件监听
	 * @return 如果已经注册过则返回false
	 */
	public boolean regNotify(String ev, NotifyInterface notify) {
		if (notify == null)
			return false;

		ArrayList<NotifyInterface> listener_list = noti_map.get(ev);

		if (listener_list == null) {
			listener_list = new ArrayList<NotifyInterface>();
			listener_list.add(notify);
			noti_map.put(ev, listener_list);
		} else {			
			// The duplicate check uses equals, so a listener added twice under one name is stored
			// and called only once.
			if (!listener_list.contains(notify)) {
				listener_list.add(notify);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 用此方法注销事件
	 * 
	 * @param ev
	 *            要发送的通知的名字
	 * @param notify
	 *            事件监听
	 * @return 如果删除成功返回true
	 */
	public boolean unRegNotify(String ev, NotifyInterface notify) {
		ArrayList<NotifyInterface> listener_list = noti_map.get(ev);

		if (listener_list == null) {
			return false;
		} else {
			boolean ret = listener_list.remove(notify);
			// Emptied lists are replaced by null, which is why the null branches above handle both
			// an unknown name and a cleared one.
			if (listener_list.isEmpty())
				noti_map.put(ev, null);

			return ret;
		}
	}
}
