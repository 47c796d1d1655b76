/*
 * Describes one entry shown in a list of entries: day and night icons, text, an action with its
 * link, login and grouping flags, and red-point state. copy overwrites most fields of this object
 * with another entry's values.
 */
package org.veltarel.finance.init;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 标签和推荐项 model
 */

public class ExplorerItemModule extends BaseModel {
    public String icon = "";
    public String icon_night = "";
    /**
     * 点击跳转
     */
    public String action = "";
    /**
     * 跳转的H5链接
     */
    public String action_detail = "";
    public String text = "";
    public String desc = "";
    public int isPhone;
    /**
     * 类型
     */
    public int type;
    /**
     * 是否需要登录
     */
    public int isLogin;
    /**
     * 分组
     */
    public float group;

    public boolean isCircle;

    /**
     * 标签名
     */
    public String mark = "";
    /**
     * 标签id
     */
    public String activity_id = "";
    public boolean isKnown;
    public boolean isStratege;

    /**
     * 是否显示红点
     */
    public boolean isRedPointShow;

    public String remind = "";//红点显隐

    public String count = "";

    /**
     * 是否需要分割线
     */
    public boolean isNeedShowLine = true;


    /**
     * 小图标 Day
     */
    public String smallIconUrlDay = "";
    /**
     * 小图标 Night
     */
    public String smallIconUrlNight = "";

    /**
     * Copies field by field from module, which must not be null. icon_night, remind,
     * smallIconUrlDay and smallIconUrlNight are not copied, so they keep this object's current
     * values.
     */
    public void copy(ExplorerItemModule module) {
        isPhone = module.isPhone;
        icon = module.icon;
        action = module.action;
        action_detail = module.action_detail;
        text = module.text;
        desc = module.desc;
        isLogin = module.isLogin;
        group = module.group;
        type = module.type;
        mark = module.mark;
        activity_id = module.activity_id;
        isCircle = module.isCircle;
        isKnown = module.isKnown;
        isStratege = module.isStratege;
        isRedPointShow = module.isRedPointShow;
        count = module.count;
        isNeedShowLine = module.isNeedShowLine;
    }
}
