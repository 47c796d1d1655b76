/*
 * One contract category with its name, its instrument list, a check flag and a parent exchange
 * name string, sitting between MainFutureExchangeItem and InstumentItem.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ContractCategoryItem extends BaseModel {

    public String contractName;
    public List<InstumentItem> instrumentList;
    public boolean isCheck;
    public String parentExchangeName;

    public ContractCategoryItem() {
    }

    /**
     * Leaves parentExchangeName null; callers set it separately when they need it.
     */
    public ContractCategoryItem(String contractName, List<InstumentItem> instrumentList, boolean isCheck) {
        this.contractName = contractName;
        this.instrumentList = instrumentList;
        this.isCheck = isCheck;
    }
}
