package com.raldador.tools;

import android.os.Message;

/**
 * NotificationCenter listener. Returning true stops delivery to later listeners.
 */
public interface NotifyInterface {
	boolean onNotify(String ev, Message msg);
}
