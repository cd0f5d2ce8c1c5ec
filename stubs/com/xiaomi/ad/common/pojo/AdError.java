// Stand-in for the Mi ad SDK (com.xiaomi.ad.common.pojo): why an ad failed.
package com.xiaomi.ad.common.pojo;

/**
 * The ads here never fail, so none is made.
 */
public class AdError {
}
