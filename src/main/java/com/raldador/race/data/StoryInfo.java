package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * One story page. Record: int role_id, int role_station, int color_id, UTF role_name, UTF
 * content.
 */
public class StoryInfo {
	private int role_id;
	/** StoryRoleCell.LEFT_ROLE (1) or RIGHT_ROLE (-1). */
	public int role_station;
	/** Index into ResDefine.StoryView.NAME_BOX. */
	public int color_id;
	public String role_name;
	public String content;

	public StoryInfo(XDReader reader) {
		role_id = reader.readInt();
		role_station = reader.readInt();
		color_id = reader.readInt();
		role_name = reader.readString();
		content = reader.readString();
	}

	/** -1 no speaker, 0 the player, else an index into ResDefine.StoryView.ROLE. */
	public int getRoleId() {
		return role_id;
	}
}
