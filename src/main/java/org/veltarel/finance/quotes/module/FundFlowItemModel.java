package org.veltarel.finance.quotes.module;

import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.netmodel.BaseModel;

public class FundFlowItemModel extends BaseModel {
    public String typeId; //01_全市场 02_上交所 03_深交所 04_郑商所 05_大商所 06_中金所 07_上海能源 08_上期所 09_沪股通 10_深股通
    public String typeCapital;
    public String formatValue;
    public String typeName;
    public String indexCode;

    /**
     * Parses typeCapital on every call; nothing is cached.
     */
    public double getDoubleValue(){
        return SafeNumber.parseDoubleSafe(typeCapital);
    }
}
