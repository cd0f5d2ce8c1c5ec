/*
 * Holds one leaderboard entry's rank, display name, reputation and avatar index, set once by the
 * constructor and only read afterwards through the getters.
 */
package com.raldador.race.data;

/**
 * One leaderboard entry.
 */
public class UserInfo {
	private int rank;
	private String name;
	private int reputation;
	private int avatar;

	/**
	 * Stores each argument as given, with no checks, so a null name or any rank value is kept
	 * unchanged.
	 */
	public UserInfo(int rank, String name, int reputation, int avatar) {
		this.rank = rank;
		this.name = name;
		this.reputation = reputation;
		this.avatar = avatar;
	}

	public int getRank() {
		return rank;
	}

	public String getUserName() {
		return name;
	}

	public int getReputation() {
		return reputation;
	}

	/** Index into ResDefine.RankView.RANK_TX. */
	public int getAvatar() {
		return avatar;
	}
}
