/*
 * Marker routing-service contract that adds no methods to BaseIProvider.
 */
package org.veltarel.finance.arouter.yuanbao;

import org.ellalix.arouter.BaseIProvider;

public interface YuanBaoIProvider extends BaseIProvider {
}
