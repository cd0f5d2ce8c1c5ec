package a5game.common;

/**
 * Click callback of buttons and list items.
 */
public interface XActionListener {
	void actionPerformed(XActionEvent event);
}
