/*
 * Plain data model with string fields only; have defaults to the string "0" whenever nothing else
 * is assigned.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 是否存在套利的model
 */
public class ArbitrageModel extends BaseModel {

    public String typeId;
    public String lastQid;
    public String have = "0";
    public String prefixQid;
    public String desc;
}
