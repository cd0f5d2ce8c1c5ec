/*
 * Lets a game switch to another A5GameState through three methods.
 */
package a5game.client;

/**
 * Game-state switcher.
 */
public interface A5Game {
	void setGameState(A5GameState gs);

	void gotoGamestate(A5GameState gs);

	void changeGamestate(A5GameState gs);
}
