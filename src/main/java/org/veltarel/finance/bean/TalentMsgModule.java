/*
 * Parcelable network model describing one profile's listing status, subscription and VIP pricing,
 * verification, permission codes and several lists of screenshot URLs. writeToParcel lets
 * BaseModel write first and then writes every field in a fixed sequence. The Parcel constructor
 * reads that sequence back after super(in), and readFromParcel refills an existing instance with
 * the same subclass sequence. CREATOR builds instances through the constructor.
 * hasPolicyPermission and hasVideoPermission turn the two int permission codes into booleans, and
 * most other status codes stay strings.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TalentMsgModule extends BaseModel {

    //	talentStatus
    //专业达人页面的状态
    //0-等待开通,1-资料完善中,2,3-待上架,4-已上架,5-已下架,6-上架审核中
    public String talentStatus;

    //	userLogo
    //用户头像
    public String userLogo;

    //userName
    //用户名
    public String userName;

    //Introduction
    //钻石解说
    public String introduction;

    //note
    //审核拒绝原因
    public String note;

    //shelvesStatus
    //达人上下架状态：（1-上架,2-下架）
    public String shelvesStatus;

    //fansNum
    //粉丝数
    public String fansNum;

    //{attentionNum}
    //关注的数量
    public String attentionNum;

    //subscribeNum
    //达人的订阅数
    public String subscribeNum = "0";

    //talentId
    //达人id
    public String talentId;

    //subscribeTime
    //订阅到期时间
    public String subscribeTime;

    //exchangeId
    //交易所id
    public String exchangeId;

    //vipFlag
    //是否是VIP用户  1,是VIP用户    2,不是VIP用户
    public String vipFlag;

    //V包名称"vipName": "价值1888元",
    public String vipName;

    //原价"vipPrice": "888",
    public String vipPrice;

    //VIP等级
    public String vipLevel;

    //默认V包价格
    public String defaultPrice;
    //V包有效期
    public String vipDay;
    /**
     * This field has no comment of its own. It is parcelled right after vipDay and is null until
     * set.
     */
    public String defaultDay;

    //认证状态 0未认证，2.审核中 3.审核失败、1.审核成功
    public String authenticate;

    //0未开启，1开启，2禁用
    public String liveRoomFlag;

    //0 未解除  1解除
    public String defriend;

    //用户是否关注
    public String focusedStatus;
    //"订阅状态：
    //0-无订阅权限
    //1-有订阅权限
    //2-已订阅",
    public String subscribeStatus;

    //0,策略达人访问 1,私人服务达人访问
    public String fromTalentStatus;

    //是否拥有分析策略权限：
    //1-没有分析策略权限
    //2-有分析策略权限
    public int policyPermission;

    //达人认证类型: 0-未认证,1-身份验证,2-资格验证
    public String certification;

    //达人认证的符号1 红色 2绿色
    //identificationDetail
    public ArrayList<Integer> identificationDetail;

    //vip购买跳转下单接口的参数
    public String payCode;

    //1 普通环境0无窗口
    public int envStatus;

    //银行名称
    public String bankName;

    //spdImageList浦发银行流水截图
    public List<String> spdImageList;

    //icbcImageList中国工商银行流水截图
    public List<String> icbcImageList;

    //qhimageList期货账户-信托截图
    public List<String> qhimageList;

    //zhjimageList银行账户-招商证券流水截图
    public List<String> zhjimageList;

    //mockImageList模拟账户-招商证券流水截图
    public List<String> mockImageList;

    //达人认证类型列表
    public List<TalentTypeItemModule> talentTypes;

    // 视频直播权限
    public int videoPermission;

    /**
     * The protected Parcel constructor is reached through this CREATOR, both when unparcelling and
     * for typed lists of this class.
     */
    public static final Parcelable.Creator<TalentMsgModule> CREATOR = new Parcelable.Creator<TalentMsgModule>() {
        @Override
        public TalentMsgModule createFromParcel(Parcel source) {
            return new TalentMsgModule(source);
        }

        @Override
        public TalentMsgModule[] newArray(int size) {
            return new TalentMsgModule[size];
        }
    };

    /**
     * Only code 2 counts. Code 1 and the unset default 0 both return false.
     */
    public boolean hasPolicyPermission() {
        return policyPermission == 2;
    }

    /**
     * Only 1 counts, so the default 0 or any other code returns false.
     */
    public boolean hasVideoPermission() {
        return videoPermission == 1;
    }

    /**
     * Keeps the declared defaults: subscribeNum starts as "0", while other strings and lists are
     * null and ints are 0.
     */
    public TalentMsgModule() {
    }

    /**
     * super(in) must come first because writeToParcel writes the parent's data before any field
     * here.
     */
    protected TalentMsgModule(Parcel in) {
        super(in);
        this.talentStatus = in.readString();
        this.userLogo = in.readString();
        this.userName = in.readString();
        this.introduction = in.readString();
        this.note = in.readString();
        this.shelvesStatus = in.readString();
        this.fansNum = in.readString();
        this.attentionNum = in.readString();
        this.subscribeNum = in.readString();
        this.talentId = in.readString();
        this.subscribeTime = in.readString();
        this.exchangeId = in.readString();
        this.vipFlag = in.readString();
        this.vipName = in.readString();
        this.vipPrice = in.readString();
        this.vipLevel = in.readString();
        this.defaultPrice = in.readString();
        this.vipDay = in.readString();
        this.defaultDay = in.readString();
        this.authenticate = in.readString();
        this.liveRoomFlag = in.readString();
        this.defriend = in.readString();
        this.focusedStatus = in.readString();
        this.subscribeStatus = in.readString();
        this.fromTalentStatus = in.readString();
        // policyPermission is the first int slot in the sequence. Reading it with readString would
        // misalign every later field.
        this.policyPermission = in.readInt();
        this.certification = in.readString();
        // A fresh list is needed because readList adds into the list it is given. Integer's class
        // loader resolves the boxed values that writeList stored.
        this.identificationDetail = new ArrayList<>();
        in.readList(this.identificationDetail, Integer.class.getClassLoader());
        this.payCode = in.readString();
        this.envStatus = in.readInt();
        this.bankName = in.readString();
        // createStringArrayList returns a new list, or null when writeStringList was given a null
        // list.
        this.spdImageList = in.createStringArrayList();
        this.icbcImageList = in.createStringArrayList();
        this.qhimageList = in.createStringArrayList();
        this.zhjimageList = in.createStringArrayList();
        this.mockImageList = in.createStringArrayList();
        // videoPermission is read before talentTypes, although the fields are declared in the
        // other order. Parcel order, not declaration order, must match writeToParcel.
        this.videoPermission = in.readInt();
        // TalentTypeItemModule.CREATOR rebuilds each element. This read must stay last, to mirror
        // the final writeTypedList.
        this.talentTypes = in.createTypedArrayList(TalentTypeItemModule.CREATOR);
    }

    /**
     * Every write here needs a matching read at the same position in both the Parcel constructor
     * and readFromParcel, so a new field must be added to all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.talentStatus);
        dest.writeString(this.userLogo);
        dest.writeString(this.userName);
        dest.writeString(this.introduction);
        dest.writeString(this.note);
        dest.writeString(this.shelvesStatus);
        dest.writeString(this.fansNum);
        dest.writeString(this.attentionNum);
        dest.writeString(this.subscribeNum);
        dest.writeString(this.talentId);
        dest.writeString(this.subscribeTime);
        dest.writeString(this.exchangeId);
        dest.writeString(this.vipFlag);
        dest.writeString(this.vipName);
        dest.writeString(this.vipPrice);
        dest.writeString(this.vipLevel);
        dest.writeString(this.defaultPrice);
        dest.writeString(this.vipDay);
        dest.writeString(this.defaultDay);
        dest.writeString(this.authenticate);
        dest.writeString(this.liveRoomFlag);
        dest.writeString(this.defriend);
        dest.writeString(this.focusedStatus);
        dest.writeString(this.subscribeStatus);
        dest.writeString(this.fromTalentStatus);
        dest.writeInt(this.policyPermission);
        dest.writeString(this.certification);
        // writeList stores each Integer with a type tag, which readList decodes on the way back
        // in.
        dest.writeList(this.identificationDetail);
        dest.writeString(this.payCode);
        dest.writeInt(this.envStatus);
        dest.writeString(this.bankName);
        // The five screenshot lists go out in the fixed order spd, icbc, qh, zhj, mock, and the
        // readers expect exactly that order.
        dest.writeStringList(this.spdImageList);
        dest.writeStringList(this.icbcImageList);
        dest.writeStringList(this.qhimageList);
        dest.writeStringList(this.zhjimageList);
        dest.writeStringList(this.mockImageList);
        dest.writeInt(this.videoPermission);
        // writeTypedList also handles a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.talentTypes);
    }

    /**
     * Refills this instance in place with the same field sequence that the Parcel constructor
     * reads after super(in), and it makes no parent read itself.
     */
    public void readFromParcel(Parcel in) {
        this.talentStatus = in.readString();
        this.userLogo = in.readString();
        this.userName = in.readString();
        this.introduction = in.readString();
        this.note = in.readString();
        this.shelvesStatus = in.readString();
        this.fansNum = in.readString();
        this.attentionNum = in.readString();
        this.subscribeNum = in.readString();
        this.talentId = in.readString();
        this.subscribeTime = in.readString();
        this.exchangeId = in.readString();
        this.vipFlag = in.readString();
        this.vipName = in.readString();
        this.vipPrice = in.readString();
        this.vipLevel = in.readString();
        this.defaultPrice = in.readString();
        this.vipDay = in.readString();
        this.defaultDay = in.readString();
        this.authenticate = in.readString();
        this.liveRoomFlag = in.readString();
        this.defriend = in.readString();
        this.focusedStatus = in.readString();
        this.subscribeStatus = in.readString();
        this.fromTalentStatus = in.readString();
        this.policyPermission = in.readInt();
        this.certification = in.readString();
        // The list is replaced rather than reused, so values from before the refill are not kept
        // ahead of the new ones.
        this.identificationDetail = new ArrayList<>();
        in.readList(this.identificationDetail, Integer.class.getClassLoader());
        this.payCode = in.readString();
        this.envStatus = in.readInt();
        this.bankName = in.readString();
        this.spdImageList = in.createStringArrayList();
        this.icbcImageList = in.createStringArrayList();
        this.qhimageList = in.createStringArrayList();
        this.zhjimageList = in.createStringArrayList();
        this.mockImageList = in.createStringArrayList();
        this.videoPermission = in.readInt();
        this.talentTypes = in.createTypedArrayList(TalentTypeItemModule.CREATOR);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
