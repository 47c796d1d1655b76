package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * Review list row; type starts at 3, the passed state, and cowType at 0.
 */
public class NbListModel extends BaseModel {

    public String cowDescribe;
    public String status;//状态
    public String reviewType;//类型
    public int cowType; //0 :未公开    1：私密    2：公开

    public static final int CONTENT_ITEM = 1;
    public static final int TITLE_ITEM = 2;
    public static final int LINE_ITEM_GONE = 3;//线  隐藏

    /**
     * Starts as a content row; TITLE_ITEM and LINE_ITEM_GONE mark title rows and hidden-line rows.
     */
    public int itemType = CONTENT_ITEM;
    public String jumpUrl;//跳转连接
    public String title = "";
    public String failReason;//审核失败原因

    public String createAvatr;//创建人头像
    public String cowName = "";
    public String createName = "";
    public String backGroundUrl = "";
    public String createTime = "";//创建时间

    public String subscribeNum = "";//订阅人数
    public String cowId = "";  //牧场id
    public String firstStrategyId = "";//1级策略id
    public String canCreate;   //0不可创建、1可创建
    public String idForPage = "";//页面使用的id
    public String context;//编辑痕迹的语法资料
    /**
     * 牧场类型
     * 0:未提交
     * 1:已提交待审核
     * 2:未通过
     * 3:已通过
     */
    public int type = 3;

}
