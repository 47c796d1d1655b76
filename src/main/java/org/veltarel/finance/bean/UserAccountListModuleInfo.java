/*
 * Response model whose data list holds DataBean entries. Each DataBean carries the exchange name,
 * icon and code in both snake_case and camelCase fields, plus an account status, a bank card and a
 * selection flag. It also has a nested AccountListBean list of account numbers, each with two int
 * flags.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseModel;

public class UserAccountListModuleInfo extends BaseRespModel {

    /**
     * Starts as an empty list, so a response without data can still be iterated without a null
     * check.
     */
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean extends BaseModel {
        /**
         * another : 0
         * status : 5
         */

        public String exchange_name = "";
        public String exchange_icon = "";
        public int another; // 1：另一个新账户 0：绑定的账户
        public String exchange_code = "";
        public int status; // 账户状态（5-正常开户，9-预开户）

        public String exchangeName = "";// 交易中心
        public String goldNo = "";// 金投账户
        public String exchangeCode = "";// 交易中心code
        public String exchangeIcon = "";
        public String bankCard = "";// 银行卡
        public boolean isSelected;// 是否被选中
        /**
         * Neither constructor sets this field, so it stays null unless it is assigned elsewhere.
         */
        public List<AccountListBean> account_list;

        public DataBean() {
        }

        /**
         * Copies every scalar field in the order given but leaves account_list untouched;
         * isSelected is the last argument.
         */
        public DataBean(String exchange_name, String exchange_icon, int another, String exchange_code, int status, String exchangeName, String goldNo, String exchangeCode, String exchangeIcon, String bankCard, boolean isSelected) {
            this.exchange_name = exchange_name;
            this.exchange_icon = exchange_icon;
            this.another = another;
            this.exchange_code = exchange_code;
            this.status = status;
            this.exchangeName = exchangeName;
            this.goldNo = goldNo;
            this.exchangeCode = exchangeCode;
            this.exchangeIcon = exchangeIcon;
            this.bankCard = bankCard;
            this.isSelected = isSelected;
        }

        public static class AccountListBean extends BaseModel {
            /**
             * account : 3586
             * new_jump : 0 // 0，账户设置。 1：开户流程。
             * is_kd : 1 // 1为可操作 0 不可操作
             */

            public String account;
            public int new_jump;
            public int is_kd;
        }
    }
}
