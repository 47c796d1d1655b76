/*
 * Carries the login profile returned by the server and turns it into a UserBean. getAuthModel
 * copies most fields across one by one and adds all tags to the bean's own set. It also builds a
 * device label from the phone model and Android release. String fields start empty and role starts
 * at -9, so an unfilled model converts to a bean holding those defaults.
 */
package com.veltarel.sign.model;

import android.os.Build;

import java.util.HashSet;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.bean.UserBean;

public class AuthLoginModel extends BaseModel {

    public String uid = "";//用户id
    public String key = "";//通讯密钥
    public String imei = "";//设备标记
    public String accessToken = "";//登录令牌
    public String user = "";//用户名
    public double balance = 0.0;//可用资金
    public double freeze = 0.0;//冻结资金
    public double bullions = 0.0;//银条数量
    public String phone = "";//手机号码
    public String email = "";//邮箱
    public int vip_level = 0;
    public boolean phoneValide = false;//手机号是否验证
    public String avatar = "";//头像
    public boolean tradePwdSetted = false;//是否设置交易密码
    public String nick = "";
    public String qrcode = "";
    public boolean joinBao = false; //是否购买银行客户端
    public int role = -9; //用户类型，-9：未登录用户  -1：企业认证   0：未认证用户；1：身份认证
    public String qq = "";
    public int authenticate;//是否进行了实名认证 (0:未实名认证, !0：已经实名认证)
    public int has_secretary = 0;
    public KfBean secretary_info = new KfBean();
    public int fansNum; //粉丝数量
    public int focusNum; //关注数量
    public int messageNum; //未读消息数量
    public String client = "Android";
    public HashSet<String> tags = new HashSet<>();

    /**
     * Reads only from the argument, never from this instance, so the caller picks which model is
     * converted; imei and client are not copied.
     */
    public UserBean getAuthModel(AuthLoginModel authLoginModel) {
        UserBean data = new UserBean();
        data.uid = authLoginModel.uid;
        data.key = authLoginModel.key;
        data.accessToken = authLoginModel.accessToken;
        data.authenticate = authLoginModel.authenticate;
        data.user = authLoginModel.user;
        data.balance = authLoginModel.balance;
        data.freeze = authLoginModel.freeze;
        data.bullions = authLoginModel.bullions;
        data.phone = authLoginModel.phone;
        data.email = authLoginModel.email;
        data.role = authLoginModel.role;
        data.avatar = authLoginModel.avatar;
        data.qq = authLoginModel.qq;
        data.nick = authLoginModel.nick;
        data.vip_level = authLoginModel.vip_level;
        data.phoneValide = authLoginModel.phoneValide;
        data.joinBao = authLoginModel.joinBao;
        data.tradePwdSetted = authLoginModel.tradePwdSetted;
        data.qrcode = authLoginModel.qrcode;
        data.has_secretary = authLoginModel.has_secretary;
        data.fansNum = authLoginModel.fansNum;
        data.focusNum = authLoginModel.focusNum;
        data.fansNum = authLoginModel.fansNum;
        data.messageNum = authLoginModel.messageNum;
        // The KfBean reference is assigned, not cloned, so bean and model share one secretary
        // object.
        data.secretary_info = authLoginModel.secretary_info;
        // Copies the elements into the bean's existing set instead of sharing the model's HashSet,
        // so adding or removing tags in one set does not change the other.
        data.tags.addAll(authLoginModel.tags);
        // Spaces and dots become underscores below, so model "AB 7" on release "8.1.0" ends as
        // "AB_7_ANDROID_8_1_0".
        data.device = Build.MODEL + "_" + "ANDROID" + "_" + Build.VERSION.RELEASE;
        data.device = data.device.replace(" ", "_");
        data.device = data.device.replace(".", "_");
        return data;
    }

}
