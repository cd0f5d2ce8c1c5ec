package com.raldador.race.data;

/**
 * World rank from the total score on a fixed curve: 100000 (unranked) at 0, rank 1 from about
 * 54000 on.
 */
public class RankManager {
	public static int getRank(int totalScore) {
		return Math.max(1, (int) (100000 * Math.exp(-totalScore / 5000.0)));
	}
}
