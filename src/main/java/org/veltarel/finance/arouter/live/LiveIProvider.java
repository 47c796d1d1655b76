package org.veltarel.finance.arouter.live;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 整合的是哪个模块 名字 就代表是哪个模块 LiveModule
 */

public interface LiveIProvider extends BaseIProvider {


    //开启视频直播
    void startLive();
}
