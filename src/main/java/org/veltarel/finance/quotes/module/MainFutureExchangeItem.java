/*
 * One exchange with its name, category list and check flag; each ContractCategoryItem carries a
 * parentExchangeName string of its own.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class MainFutureExchangeItem extends BaseModel {

    public String exchangeName;

    public List<ContractCategoryItem> contractCategoryList;

    public boolean isCheck;

    /**
     * Stores the given list reference, so later changes made by the caller show up here.
     */
    public MainFutureExchangeItem(String exchangeName, List<ContractCategoryItem> contractCategoryList, boolean isCheck) {
        this.exchangeName = exchangeName;
        this.contractCategoryList = contractCategoryList;
        this.isCheck = isCheck;
    }

    /**
     * No-arg form leaves fields null and isCheck false.
     */
    public MainFutureExchangeItem() {
    }
}
