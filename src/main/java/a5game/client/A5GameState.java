package a5game.client;

/**
 * A game state the switcher can stop and clean up.
 */
public interface A5GameState {
	void onStop();

	void cleanup();
}
