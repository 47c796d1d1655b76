package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 标题入口栏目的一项（ConfModule.jumpConfigList）
 */
public class ConfigListModule extends BaseModel {
}
