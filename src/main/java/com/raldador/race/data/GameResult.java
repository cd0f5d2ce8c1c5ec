package com.raldador.race.data;

/**
 * Outcome of one race, handed from the race to the result layers.
 */
public class GameResult {
	/** Level index; 1000 + i for tournament stage i. */
	public int level;
	public int level_type;
	/** 1 is first. */
	public int rank;
	public boolean win;
	public int stars;
	public int score;
	/** Gold picked up in the race. */
	public int gold;
	/** Race time in ms. */
	public long time;
	/** The level's best score before this race (career levels). */
	public int best_before;
}
