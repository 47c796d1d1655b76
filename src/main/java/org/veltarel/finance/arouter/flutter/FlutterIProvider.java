package org.veltarel.finance.arouter.flutter;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 flutter module 对外暴露方法
 */

public interface FlutterIProvider extends BaseIProvider {
}
