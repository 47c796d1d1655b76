/*
 * Keeps the signed-in user's profile and login details in preference storage, and caches the
 * parsed UserBean in memory after the first read. getUser loads the stored JSON, renames older
 * fields to the current ones and saves the result back. saveUser and saveUserWithPass replace both
 * the cache and the stored JSON, and clearUser resets them along with related keys. A second
 * SecurePrefs file, PFTradeData, holds trade account data read by getAccountByH5Info.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import org.ellalix.cache.EditablePrefs;
import org.ellalix.cache.SecurePrefs;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;

public class UserData extends EditablePrefs {

    /**
     * A separate store for trade data; storeHandle is its editor, created once in the constructor.
     */
    private SecurePrefs prefStore;

    private SecurePrefs.SecureEditor storeHandle;

    /**
     * 交易的用户信息的key
     */
    public String accountByH5InfoKey = "PF_TRADE_ACCOUNTBYH5INFO";


    /**
     * 判定用户是否开通了交易的key
     */
    public String tdStatusKey = "PF_TRADE_ISGETTDSTATUESPRESTRING";


    private UserData(Context context) {
        super(context);

        prefStore = new SecurePrefs(context, "PFTradeData", Context.MODE_PRIVATE);

        if (prefStore != null) {
            storeHandle = prefStore.edit();
        }
    }

    private static UserData instance;


    /**
     * A lazily created singleton: the Context from the first call is kept and later arguments are
     * ignored.
     */
    public static UserData getInstance(Context context) {
        return instance == null ? (instance = new UserData(context)) : instance;
    }

    private UserBean userBean;

    public UserBean getUser() {
        if (userBean == null) {
            // When the key is absent, the JSON of a fresh UserBean serves as the default, so
            // parsing yields a default bean rather than null.
            String content = securePrefs.getString("user_json", GsonHolder.getGson().toJson(new UserBean()));
            if (!TextUtils.isEmpty(content)) {
                //升级数据bean保存更改尝试用的userName在此处
                try {
                    JSONObject jo = new JSONObject(content);
                    LogUtil.debug("userData升级数据改之前content：");
                    // Migration runs only when the old userName field is present. userName becomes
                    // user, vipLevel becomes vip_level, openJiaoyibao becomes joinBao and binding
                    // becomes bind, then the old fields are removed and the new JSON is saved. For
                    // example, {"userName":"a","vipLevel":2} becomes
                    // {"user":"a","vip_level":2,"joinBao":false}, because a missing boolean reads
                    // as false.
                    if (jo.has("userName")) {
                        jo.put("user", jo.optString("userName"));
                        jo.put("vip_level", jo.optInt("vipLevel"));
                        jo.put("joinBao", jo.optBoolean("openJiaoyibao"));
                        JSONObject joBind = jo.optJSONObject("binding");
                        if (joBind != null) {
                            jo.put("bind", joBind);
                        }
                        jo.remove("userName");
                        jo.remove("vipLevel");
                        jo.remove("openJiaoyibao");
                        jo.remove("binding");
                        content = jo.toString();
                        LogUtil.warn("userData升级数据改之后content：");
                        editor.putString("user_json", content);
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userBean = GsonHolder.getGson().fromJson(content, UserBean.class);
            } else {
                userBean = new UserBean();
            }
        }
        return userBean;
    }

    public String getUid() {
        return getUser().uid;
    }

    public String getAccessToken() {
        return getUser().accessToken;
    }

    /**
     * Resets the cached bean and the stored JSON to an empty UserBean and blanks the password and
     * third-party login fields, then commits. It then removes five trade and channel keys, each
     * with its own commit.
     */
    public void clearUser() {
        editor.putLong("open_account_time", 0L);
        editor.putString("pass", "");
        editor.putString("loginName", "");
        editor.putString("authOpenid", "");
        editor.putString("authAccessToken", "");
        editor.putString("authLoginType", "");
        editor.remove("user_bind_qq");
        editor.remove("user_bind_weixin");
        editor.remove("user_bind_sina");
        editor.remove("user_property_status");
        editor.putString("user_json", GsonHolder.getGson().toJson(new UserBean()));
        userBean = new UserBean();
        editor.commit();

        clearDealChannelType();
        clearSelectByUserTradeChannelType();
        clearFlagChannelTrade();
        clearBindChannelTrade();
        clearUserBindAccountList();
    }

    public void saveUserWithPass(UserBean user, String pass) {
        this.userBean = user;
        // Auth fields are written only when authLoginType is non-empty; otherwise the earlier auth
        // values stay in place.
        if (!TextUtils.isEmpty(user.authLoginType)) {
            editor.putString("authOpenid", user.authOpenid);
            editor.putString("authAccessToken", user.authAccessToken);
            editor.putString("authLoginType", user.authLoginType);
        }
        editor.putString("pass", pass);
        editor.putString("user_json", GsonHolder.getGson().toJson(user));
        editor.commit();
    }

    public void saveUser(UserBean user) {
        this.userBean = user;
        if (!TextUtils.isEmpty(user.authLoginType)) {
            editor.putString("authOpenid", user.authOpenid);
            editor.putString("authAccessToken", user.authAccessToken);
            editor.putString("authLoginType", user.authLoginType);
        }
        editor.putString("user_json", GsonHolder.getGson().toJson(user));
        editor.commit();
    }

    public void saveUserBinding(UserBindingBean userBindingBean, String action) {
        // Only qq, weixin and sina are stored; any other action writes nothing but still commits.
        if ("qq".equals(action)) {
            editor.putString("user_bind_qq", GsonHolder.getGson().toJson(userBindingBean));
        } else if ("weixin".equals(action)) {
            editor.putString("user_bind_weixin", GsonHolder.getGson().toJson(userBindingBean));
        } else if ("sina".equals(action)) {
            editor.putString("user_bind_sina", GsonHolder.getGson().toJson(userBindingBean));
        }
        editor.commit();
    }

    public String getAccountByH5Info() {
        // Reads from the PFTradeData store and returns an empty string when the key is missing.
        if (prefStore != null) {
            return prefStore.getString(accountByH5InfoKey, "");
        } else {
            return "";
        }
    }

    public void clearDealChannelType() {
        editor.remove("deal_channel_type");
        editor.commit();
    }

    public void clearSelectByUserTradeChannelType() {
        editor.remove("select_by_user_trade_channel_type");
        editor.commit();
    }

    public void clearFlagChannelTrade() {
        editor.remove("flag_channel_trade");
        editor.commit();
    }

    public void clearBindChannelTrade() {
        editor.remove("bind_channel_trade");
        editor.commit();
    }

    public void clearUserBindAccountList() {
        editor.remove("user_bind_account_List");
        editor.commit();
    }

}
