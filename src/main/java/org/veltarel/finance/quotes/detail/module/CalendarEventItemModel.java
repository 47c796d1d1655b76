/*
 * One economic calendar entry: the event, its country, time and timestamp, its result, forecast
 * and previous value, and its list of effects. Values that are not yet known default to "---". The
 * natural order sorts entries by importance level, highest first.
 */
package org.veltarel.finance.quotes.detail.module;

import com.kingbi.corechart.utils.CalendarEffect;

import java.util.ArrayList;

import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.netmodel.BaseModel;

public class CalendarEventItemModel extends BaseModel implements Comparable<CalendarEventItemModel> {

    /**
     * id : 23464
     * level : 2
     * time : 01:00
     * timestamp : 1480266000
     * event : 墨西哥第三季度国内生产毛值(GDP)(年率)
     * result_publish : 0
     * result : ---
     * forecast : 2.400%
     * lastValue : 1.800%
     * country: "CN",
     * month: "12月",
     * influenceDesc: [
     */

    public int result_publish;
    public String result = "---";
    public String forecast = "---";
    public String date = "";
    public String country = "";
    public String lastValue = "---";
    public String id = "";
    public String timestamp = "";
    public String time = "";
    public String level = "1";
    public String event = "";
    public String month = "";
    public ArrayList<CalendarEffect> influenceDesc = new ArrayList<>();
    // 以下是拼音榜
    public String voteId = "";
    public String bulingbuling = "";
    // 设置数据类型 区分数据model
    public int dataType;

    /**
     * Parses both levels with SafeNumber and sorts them descending, so level "3" comes before "2"
     * and equal levels compare as 0. What a non-numeric level turns into depends on
     * SafeNumber.parseIntSafe.
     */
    @Override
    public int compareTo(CalendarEventItemModel o) {
        int i1 = SafeNumber.parseIntSafe(level);
        int i2 = SafeNumber.parseIntSafe(o.level);

        if (i1 > i2) return -1;
        if (i1 < i2) return 1;
        return 0;
    }
}
