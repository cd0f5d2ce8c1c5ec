// Stand-in for the Mi game centre SDK (com.xiaomi.gamecenter.sdk.entry): the game's orientation.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal
}
