/*
 * Network model for one row of a created-or-joined list, carrying display fields, prices and
 * status strings plus int codes for layout. itemType chooses the row kind, and the named int
 * constants give the codes that these fields are compared against.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class CattleModule extends BaseModel {

    //牛仔列表空布局状态
    public int emptyType = 1;

    //牛仔我的数据页面：对应剩余数据
    public int dataType = 2;

    /**
     * These constants reuse the values 1 and 2, as NB_NOCREATE_DATA and NB_PERSON_DATA also do, so
     * a code only has meaning against the field it belongs to.
     */
    public static final int NB_MY_DATA_BOTTOM_LINE = 1;     //隐藏
    public static final int NB_HAVE_CREATE_DATA = 2;


    //我的牛仔列表  2  0创建 1加入
    //广场
    public int itemType = 1;

    public boolean isGoneLine = false;
    //牛仔列表空布局状态
    public static final int NB_NOCREATE_DATA = 1;
    public static final int NB_PERSON_DATA = 2;

    /**
     * The six row-kind codes are distinct from each other, from 1 to 6.
     */
    public static final int TITLE_CREATE = 1;
    public static final int ITEM_CREATE = 2;
    public static final int TITLE_JOIN = 3;
    public static final int ITEM_JOIN = 4;
    public static final int EMPTY_JOIN = 5;
    public static final int ITEM_LINE_GONE = 6;

    public String title = "";

    public String cowName = "";

    /**
     * Fields without an initializer stay null until the response fills them.
     */
    public String type;
    public String id;

    public String subscribeNum;
    public String avatar;
    public String monthPrice;
    public String yearPrice;
    public String maxSubscriptionTime;//订阅最大时间

    public String createTime; //创建时间
    public String firstStrategyId;
    public String name;//牧场名称
    public String describe;  // 描述
    public String seasonPrice;

    public String nickName;//用户名

    public String backgroundUrl = "";

    public String uid;//用户id

    /**
     * The value is a string, so checks must compare against "0", "1" or "2", not ints.
     */
    public String subscriptionStatus;  //0:可订阅 1：自己创建的 2：过期了

}
