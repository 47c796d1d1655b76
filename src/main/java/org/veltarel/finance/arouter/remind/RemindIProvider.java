package org.veltarel.finance.arouter.remind;

import android.content.Context;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 提醒整合 意见统一
 */

public interface RemindIProvider extends BaseIProvider {

    // 打开提醒页面
    void showRemind(Context context, String tag);

    //新开提醒
    void setRemind(Context context, String curQuoteCircle,boolean isInternalSymbol);
    //取消提醒
    void cancelRemind(Context context, String curQuoteCircle,boolean isInternalSymbol);

}
