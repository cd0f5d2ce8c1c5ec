package com.raldador.race.data;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

/**
 * Player names for the leaderboard, joined from a random surname and a random given name of
 * data/names_data.xd (records: UTF surname, UTF given name).
 */
public class NameConfig {
	private static NameConfig instance = null;

	private ArrayList<String> surnames = new ArrayList<String>();
	private ArrayList<String> givenNames = new ArrayList<String>();

	public static NameConfig instance() {
		if (instance == null) {
			instance = new NameConfig();
		}
		return instance;
	}

	private NameConfig() {
		XDReader reader = XDReader.create("data/names_data.xd");
		if (reader != null) {
			for (int i = 0; i < reader.getRecordCount(); i++) {
				surnames.add(reader.readString());
				givenNames.add(reader.readString());
			}
			reader.close();
		}
	}

	public String getRandomName() {
		return surnames.get(Utils.randomInRange(0, surnames.size()))
				+ givenNames.get(Utils.randomInRange(0, givenNames.size()));
	}
}
