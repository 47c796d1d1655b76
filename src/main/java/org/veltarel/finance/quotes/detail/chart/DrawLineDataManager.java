package org.veltarel.finance.quotes.detail.chart;

import android.content.Context;

import com.kingbi.corechart.data.KDrawLineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.veltarel.finance.cache.SharedPrefsCache;

/**
 * The lines the user drew on the K-line of one quote and period (stored by SharedPrefsCache), with the
 * bar timestamps of the data now shown mapped to their x indexes, so the lines can be anchored to bars.
 */
public class DrawLineDataManager {

    private final Context context;
    private List<KDrawLineData> lines = new ArrayList<>();
    private final Map<Long, Integer> timestampIndexes = new HashMap<>();
    private long lastTimestamp = -1;
    private int lastIndex = -1;

    public DrawLineDataManager(Context context) {
        this.context = context;
    }

    /** Loads the stored lines of quote qid in period type, and forgets the bar timestamps. */
    public void reset(String qid, int type) {
        List<KDrawLineData> stored = SharedPrefsCache.getInstance(context).getDrawData(String.valueOf(type), qid);
        lines = stored == null ? new ArrayList<KDrawLineData>() : stored;
        reset();
    }

    /** Forgets the bar timestamps (the lines stay). */
    public void reset() {
        timestampIndexes.clear();
        lastTimestamp = -1;
        lastIndex = -1;
    }

    public void bindTimestamp(long timestamp, int index) {
        timestampIndexes.put(timestamp, index);
    }

    /** Marks the last real bar: lines drawn past it are anchored from here. */
    public void markLine(long timestamp, int index) {
        lastTimestamp = timestamp;
        lastIndex = index;
    }

    public List<KDrawLineData> getKlineData() {
        return lines;
    }

    public List<KDrawLineData> getLineData() {
        return lines;
    }

    /** The drawing layer is shown while the quote and period have lines. */
    public boolean isGlobalShow() {
        return !lines.isEmpty();
    }
}
