/*
 * Saves a network error log only when its message is a key in GloableData.intCache, copying the
 * mapped value into flag before passing the log to LogGatherUtils.updateNetErrLog; empty or
 * unmatched messages are dropped.
 */
package org.veltarel.finance.util.errlog;

import android.text.TextUtils;

import org.ellalix.log.bean.LogDetail;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.loggather.LogGatherUtils;

/**
 * 错误日志帮助类
 */
public class ErrLogHelper {

    /**
     * 配置日志信息并保存
     *
     * @param netErrLog
     */
    public static void fillAndSave(LogDetail netErrLog) {
        if (TextUtils.isEmpty(netErrLog.message)) return;
        if (GloableData.intCache != null && GloableData.intCache.size() > 0) {
            if (GloableData.intCache.containsKey(netErrLog.message)) {
                netErrLog.flag = GloableData.intCache.get(netErrLog.message);
                LogGatherUtils.getInstance().updateNetErrLog(netErrLog);
            }
        }
    }
}
