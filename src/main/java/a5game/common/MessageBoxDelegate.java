package a5game.common;

/**
 * Called when a MessageBox closes; its result is already set.
 */
public interface MessageBoxDelegate {
	void onMessageBoxClose(MessageBox box);
}
