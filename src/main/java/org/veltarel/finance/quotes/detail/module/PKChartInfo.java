/*
 * Response wrapper for comparison chart data. Gson skips the transient maps and start timestamp,
 * so they stay empty until client code fills them in.
 */
package org.veltarel.finance.quotes.detail.module;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class PKChartInfo extends BaseRespModel {

    public PKChartModule data;
    public transient HashMap<String, Long> mEndMap;//保存品种对应最后时间戳
    public transient LinkedHashMap<String, ArrayList<Entry>> mEntryDatas;//保存所有品种的折线坐标点
    public transient long startTimeStamp;
}
