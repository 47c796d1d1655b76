package com.kingbi.corechart.listener;

import com.kingbi.corechart.utils.ViewPortHandler;

/** The K-line was dragged to its oldest candle; the view port is the chart's at that moment. */
public interface LoadMoreListener {
    void onLoadMore(ViewPortHandler viewPort);
}
