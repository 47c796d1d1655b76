/*
 * Per-contract quote configuration whose getMiniUnit turns the digits count into the smallest
 * price step as text.
 */
package org.veltarel.finance.bean;

import org.ellalix.toast.NumberUtils;
import org.veltarel.baseModule.netmodel.BaseModel;

public class FuturesConfigModel extends BaseModel {

    /**
     * 行情编号
     */
    public String qid = "";

    /**
     * 合约代码
     */
    public String code = "";

    /**
     * 代码位数（最小交易单位）
     */
    public int digits;

    /**
     * 中文名称
     */
    public String baseName;

    /**
     * 这个此单位生成的价格数字，为0则价格为1位数字等于1块钱
     */
    public int oneHandWeight;

    /**
     * 返回最小单位
     *
     */
    public String getMiniUnit() {
        // When digits is zero or negative, the method returns "1" without calling NumberUtils.
        // Otherwise it returns the text of scaleDown(1, digits).
        if (digits <= 0) {
            return "1";
        }
        return String.valueOf(NumberUtils.scaleDown(1, digits));
    }
}
