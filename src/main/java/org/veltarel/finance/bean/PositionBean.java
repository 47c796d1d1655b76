package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 持仓
 */
public class PositionBean extends BaseModel {

    /** 多单或空单的持仓 */
    public static class Hold extends BaseModel {
    }
}
