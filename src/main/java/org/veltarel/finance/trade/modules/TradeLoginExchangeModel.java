/*
 * Describes one exchange entry with display text, icons, links, opening steps and the user's
 * exchange accounts; isOpenSuccess scans those accounts to report whether one of them is opened.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradeLoginExchangeModel extends BaseModel {
    public static final int TYPE_DEALERSHIP = 1;
    public static final int TYPE_MATCHMAKING = 2;
    public String id;
    public String name;
    public String name_short;
    public String exchange_code;
    public String title;
    public int tradeable;
    public String short_desc;
    public String sort;
    public String[] icon;
    public String[] action_detail;
    public ArrayList<ExchangeAccountModel> exchange_account;
    public String action;

    public String open_url;
    public String find_password_url;

    public String des;
    public int show_login;
    public int show_open;

    public ArrayList<ExchangeOpenStepModel> step;

    public int is_open_page;

    /**
     * Defaults to 2, the value of TYPE_MATCHMAKING, when never set.
     */
    public int trade_type = 2;

    /**
     * true 已开户
     * false 未开户
     */
    public boolean isOpenSuccess() {
        // Returns true at the first account whose status is 10; a null or empty list, or no such
        // account, gives false.
        if (exchange_account != null && exchange_account.size() > 0) {
            for (int i = 0; i < exchange_account.size(); i++) {
                if (exchange_account.get(i).status == 10) {
                    return true;
                }
            }
        }
        return false;
    }
}
