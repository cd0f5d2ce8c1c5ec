package a5game.common;

/**
 * XList page turn and item touch callback.
 */
public interface XListDelegate {
	void onListPageTurning(XList list);

	void onListItemTouched(XList list);
}
