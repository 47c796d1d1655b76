/*
 * Subclasses the Umeng DingCallBack without adding members, so all behavior comes from that
 * library class.
 */
package org.veltarel.finance.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
