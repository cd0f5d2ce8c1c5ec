// Stand-in for the Mi game centre SDK (com.xiaomi.gamecenter.sdk.entry): a logged-in account.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * No login succeeds here, so no account is ever made.
 */
public class MiAccountInfo {
}
