/*
 * Models one economic calendar entry as received, with display values kept as strings. It adds
 * client-side fields (viewType, isPublishLastItem, type) that are used for list layout. The nested
 * FinanceInfluenceDescModule pairs a description with an effect int, and FinanceVoteModule holds
 * vote counts as strings and derives option one's share. canByAlert uses timestamp, time and
 * result_publish to decide whether a reminder can still be booked.
 */
package org.veltarel.finance.bean.calendar;

import android.text.TextUtils;

import java.util.ArrayList;

import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 日历
 */

public class FinanceCalendarModule extends BaseModel {

    public static final int TYPE_COMMON = 1;// 普通日历
    /**
     * 未公布标识
     */
    public static final int TYPE_UNPUBLISHED = 3;
    /**
     * 方便 add
     * 已公布标识      可通过 time 和 当前 时间判断 也可以通过 data 标识判断
     */
    public static final int TYPE_TAG_PUBLISHED = 0;
    /**
     * 方便 add
     * 未公布标识   可通过 time 和 当前 时间判断
     */
    public static final int TYPE_TAG_UNPUBLISHED = 2;
    /**
     * 假期
     */
    public static final int TYPE_HOLIDAY = 4;

    /**
     * Equals the number of type values defined above, 0 through 4.
     */
    public static final int TYPE_COUNT = 5;

    /**
     * result : 24.5% ~ 22.1%
     * beginShow : -0.0500
     * forecast : -0.0600
     * date : 2018-01-05 01:30:00
     * country : 德国
     * lastValue : 0.2210
     * timestamp : 1515096600
     * id : 257
     * time : 01:30:00
     * level : 2
     * title_holiday : 新年假期
     * event : Markit德国12月制造业PMI(终值)0
     * endShow : 0.2210
     * sort : 6 // 我们自加的
     * result_publish : 0 // 是否公布了 数据 （1：已公布，0：未公布，本地添加） eg: 未公布数据时显示为 --
     * calendarType : 1
     * canShare : 1
     * influenceDesc : [{"desc":"当PMI位于50值以上，说明制造业处于扩张状态。","effect":0},{"desc":"当PMI位于50值以上，说明制造业处于扩张状态。","effect":-1},{"desc":"当PMI位于50值以上，说明制造业处于扩张状态。","effect":1}]
     * share_title : "2018-01-05,10:00-11:00，德国12月ifo商业景气指数(SA)"}]}
     */

    public String result = "";
    public String beginShow = "";
    public String forecast = "";
    public String date = "";
    public String country = "";
    public String lastValue = "";
    /**
     * Seconds since the epoch, held as text; canByAlert multiplies it by 1000 to compare it with
     * the current time in milliseconds.
     */
    public String timestamp = "";
    public String id = "";
    public String time = "";
    public String level = "";
    public String title_holiday = "";
    public String event = "";
    public String endShow = "";
    public String month = "";
    public String top = "";

    /**
     * Defaults to -1, which is neither published (1) nor unpublished (0), so canByAlert's
     * unpublished shortcut does not fire until a value is set.
     */
    public int result_publish = -1;
    public int sort;
    public int calendarType;
    public String countryImg = "";
    public int canShare = 0;
    public String share_title;
    public ArrayList<FinanceInfluenceDescModule> influenceDesc;

    /**
     * 是否展示在首页中  1：展示  0：不展示
     */
    public int showInHomePage = 0;

    /**
     * ----------  通过前端逻辑设置  --------------------
     */
    // 客户端需要为首页判断是否需要显示
    public int viewType = TYPE_COMMON;
    /**
     * 是否属于已公布最后一条
     */
    public boolean isPublishLastItem = false;

    /**
     * Kept separate from viewType, and toString prints it under the label dataType.
     */
    public int type = -1;

    public static class FinanceInfluenceDescModule extends BaseModel {
        public String desc = "";
        public int effect;
    }

    public static class FinanceVoteModule extends BaseModel {
        public String id = "";
        public String shareDesc = "";
        public String canVote = "1";
        public String vote1 = "";
        public String calendarId = "";
        public String vote2Count = "0";
        public String vote1Count = "0";
        public String voteContent = "";
        public String totalVote = "0";
        public String answer = "";
        public String vote2 = "0";
        public String endTimestamp = "";
        public String userSelect = "";

        /**
         * Any answer other than the string "0" counts as ended, including the default empty
         * string.
         */
        public boolean isEnd() {
            return !"0".equals(answer);
        }

        /**
         * 选项1所占比例，保留4位小数；数据异常时返回 -1
         */
        public float getVote1Percent() {
            if (TextUtils.isEmpty(totalVote)) {
                return -1f;
            }

            // A zero total returns an even 0.5 split instead of dividing by zero.
            if (TextUtils.equals("0", totalVote)) {
                return 0.5f;
            }

            double temp;
            try {
                // Both counts are parsed as ints and divided as doubles, then rounded to 4 places;
                // for example, vote1Count "3" and totalVote "8" give 0.375. A non-numeric count
                // ends in the catch and yields -1.
                temp = SafeNumber.round(Integer.parseInt(vote1Count) * 1.0d / Integer.parseInt(totalVote), 4);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1f;
            }

            return (float) temp;
        }
    }

    /**
     * 是否可预约提醒
     */
    public boolean canByAlert() {
        // The timestamp is in seconds, so it is scaled to milliseconds before the comparison. For
        // example, 1515096600 becomes 1515096600000, and the entry counts as expired once the
        // clock passes that. An empty timestamp is also rejected.
        if (TextUtils.isEmpty(timestamp) || Long.parseLong(timestamp) * 1000L < System.currentTimeMillis()) {
            // 已过期不可预约
            return false;
        }

        if (TextUtils.equals(time, "待定")) {
            // 时间待定 不可预约
            return false;
        }

        // This check runs before the time-format check, so an unpublished entry with a future
        // timestamp is accepted even when time is empty.
        if (result_publish == 0) {
            // 尚未公布数据的判断为可预约
            return true;
        }

        // From here on result_publish is 1 or -1, and the entry qualifies only when time is a
        // clock value. For example, "09:30:50" strips to "093050" and passes, while text
        // containing letters fails.
        if (TextUtils.isEmpty(time))
        //如果 time 为空 判断为不可预约
        {
            return false;
        }

        //如果 time 是纯数字 判断为可预约 (eg: 09:30:50)
        return TextUtils.isDigitsOnly(time.replace(":", ""));

    }

    @Override
    public String toString() {
        // Prints every instance field of this class in declaration order, with type labelled
        // dataType.
        return "FinanceCalendarModule{" +
                "result='" + result + '\'' +
                ", beginShow='" + beginShow + '\'' +
                ", forecast='" + forecast + '\'' +
                ", date='" + date + '\'' +
                ", country='" + country + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", level='" + level + '\'' +
                ", title_holiday='" + title_holiday + '\'' +
                ", event='" + event + '\'' +
                ", endShow='" + endShow + '\'' +
                ", month='" + month + '\'' +
                ", top='" + top + '\'' +
                ", result_publish=" + result_publish +
                ", sort=" + sort +
                ", calendarType=" + calendarType +
                ", countryImg='" + countryImg + '\'' +
                ", canShare=" + canShare +
                ", share_title='" + share_title + '\'' +
                ", influenceDesc=" + influenceDesc +
                ", showInHomePage=" + showInHomePage +
                ", viewType=" + viewType +
                ", isPublishLastItem=" + isPublishLastItem +
                ", dataType=" + type +
                '}';
    }
}
