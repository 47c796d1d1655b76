/*
 * Network model for one exchange bound to the user, holding its name, icon, code, status and a
 * nested list of Account entries. Every field is public and is also reached through plain getters
 * and setters that read or assign it directly, with no defaulting or copying. Because no field has
 * an initializer, a missing key leaves a string or the list null and another at 0.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class FutureUserInfoData extends BaseModel {

    /**
     * exchange_name : 示例交易中心
     * exchange_icon : example.png
     * another : 0
     * exchange_code : XX0000
     * status : 0
     * account_list : [{"is_kd":"1","account":"0000000000"}]
     */

    public String exchange_name;
    public String exchange_icon;
    public int another;
    public String exchange_code;
    /**
     * status is a string even though the sample value is 0, so compare it as text.
     */
    public String status;
    /**
     * Setting this list stores the caller's reference, so later changes to that list show through.
     */
    public List<Account> account_list;

    /**
     * Returns the stored reference unchanged, which is null when the response omitted the key.
     */
    public String getExchange_name() {
        return exchange_name;
    }

    public void setExchange_name(String exchange_name) {
        this.exchange_name = exchange_name;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }

    public int getAnother() {
        return another;
    }

    public void setAnother(int another) {
        this.another = another;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Account> getAccount_list() {
        return account_list;
    }

    public void setAccount_list(List<Account> account_list) {
        this.account_list = account_list;
    }


    /**
     * Static nested entry for one account; is_kd and new_jump are ints that default to 0.
     */
    public static class Account {
        public int is_kd;

        public int new_jump;

        public int getIs_kd() {
            return is_kd;
        }

        public void setIs_kd(int is_kd) {
            this.is_kd = is_kd;
        }

        /**
         * Like the other accessors, this returns the raw field with no mapping of its value.
         */
        public int getNew_jump() {
            return new_jump;
        }

        public void setNew_jump(int new_jump) {
            this.new_jump = new_jump;
        }

        /**
         * is_kd : 1
         * account : 0000000000
         */

        public String account;

        /**
         * account is a string, so a number such as 0000000000 keeps its leading zeros.
         */
        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
