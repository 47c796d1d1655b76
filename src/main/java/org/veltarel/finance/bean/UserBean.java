/*
 * Holds a user's profile: tokens, balances, authentication and binding lists, counts, permission
 * codes, contact details and third-party login fields. Three helpers turn raw codes into booleans:
 * hasPermission checks policyPermission for 2, hasVideoPermission checks the private
 * videoPermission for 1, and hasNamedAuth scans authenticationDetail. Strings default to empty and
 * numbers to zero, except role, which starts at -9. The tags, bind and bindChannels collections
 * start empty, while the other lists start null.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 用户信息
 */

public class UserBean extends BaseModel {
    public String uid = "";
    public String key = "";
    public String key1 = "";
    public String key2 = "";
    public String key3 = "";
    public String key4 = "";
    public String key5 = "";
    public String key6 = "";
    public String key7 = "";
    public String key8 = "";
    public String key9 = "";
    public String keya = "";
    public String keyb = "";
    public String keyc = "";

    public String imei = "";

    public String accessToken = "";
    public String user = "";
    public String desc = "";
    public double balance = 0.0;
    public double freeze = 0.0;
    public int isFreeze = 0;
    public double bullions = 0.0;

    // 1、是否有身份认证信息：只要有任何一条则为 1，没任何都不有则为 0
    public int authenticate;
    /**
     * Null by default; hasNamedAuth treats null and empty alike and returns false for both.
     */
    public ArrayList<AuthenticationBean> authenticationDetail;

    // 2、绑定列表信息：有任何一条则为 1，没任何都不有则为 0
    public ArrayList<BindType> binding;

    // 3、粉丝数量
    public int fansNum;

    // 4、关注数量
    public int focusNum;

    // 5、是否有消息：有任意一条则为 1，没任何都不有则为 0
    public int messageNum;

    // 6、用户购买产品数量
    public String purchaseNum;

    // 7、是否有策略管理权限（运营后台设置）：2-有
    public int policyPermission;

    // 8、用户会员数据
    public List<PayOrdersBean> payOrders;

    // 9、直播间购买记录
    public LiveRoom liveRoomOrders;

    // 10、是否有视频权限
    private int videoPermission;

    // 11、身份标识信息，authensticate=1 和videoPermission=1 同时满足情况下才有值
    public ArrayList<Integer> identificationDetail;

    // 12、手机号是否已注册标记 0:未注册 1:已注册
    public int registerFlag;

    /**
     * True only when policyPermission is exactly 2; the values 0, 1 and any other value give
     * false.
     */
    public boolean hasPermission() {
        return policyPermission == 2;
    }

    /**
     * True only when the private videoPermission field is 1; this check is the only public view of
     * that field.
     */
    public boolean hasVideoPermission() {
        return videoPermission == 1;
    }

    /**
     * Returns true at the first entry that has authenticationStatus 1 and type 0 or 5, and skips
     * entries with any other combination. Example: entries (type 3, status 1) then (type 5, status
     * 0) give false, and adding (type 0, status 1) gives true.
     */
    public boolean hasNamedAuth() {
        if (authenticationDetail == null || authenticationDetail.size() == 0) {
            return false;
        }

        for (AuthenticationBean authenticationBean : authenticationDetail) {
            if (authenticationBean.type == 0 && authenticationBean.authenticationStatus == 1) {
                // 实名认证（包括认证成功信息）
                return true;
            }
            if (authenticationBean.type == 5 && authenticationBean.authenticationStatus == 1) {
                // 企业认证
                return true;
            }
        }

        return false;
    }

    public String phone = ""; // 手机(第三方用户手机号码为md5)
    public String email = ""; // 邮箱(第三方用户邮箱为md5)
    public String device = ""; // 设备编号
    public String client = "Android"; // 客户端类型
    public int role = -9; // 用户角色ID　RISE角色ID
    public String avatar = "";
    public String qq = ""; // QQ号
    public String nick = ""; // 用户昵称
    public int vip_level = 0; // VIP等级,0为普通用户,默认0
    public boolean phoneValide = false; // 手机号是否验证
    public boolean joinBao = false;
    public boolean tradePwdSetted = false; // 是否设定过密码(保证金)(默认false)
    public String qrcode = "";

    public int has_secretary = 0;  //是否拥有秘书
    public KfBean secretary_info = new KfBean();
    //1.标签
    public HashSet<String> tags = new HashSet<>();
    //2.登录类型
    public HashMap<String, String> bind = new HashMap<>();

    public String authOpenid = "";         // 第三方id
    public String authAccessToken = "";    // 第三方token
    public String authLoginType = "";      // 0:qq 1:微信 2:微博

    public long register_timestamp = 0;
    public HashSet<String> bindChannels = new HashSet<>();

    /**
     * A non-static inner class, so each BindType instance is tied to an enclosing UserBean.
     */
    public class BindType {
        public String isBinding = "";
        public String type = "";
    }
}
