/*
 * Leaf level of the exchange, category and instrument tree: display code, base name, qid, a check
 * flag and the parent contract name.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class InstumentItem extends BaseModel {

    public String showCode;
    public String baseName;
    public String qid;
    public boolean isCheck;
    public String parentContractName;

    public InstumentItem() {
    }

    /**
     * Leaves parentContractName null for the caller to fill.
     */
    public InstumentItem(String showCode, String baseName, String qid, boolean isCheck) {
        this.showCode = showCode;
        this.baseName = baseName;
        this.qid = qid;
        this.isCheck = isCheck;

    }
}
