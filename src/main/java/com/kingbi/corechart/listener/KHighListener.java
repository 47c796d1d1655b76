package com.kingbi.corechart.listener;

import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.CandleEntry;

/** The highlighted point of a time chart (line) or K-line (candle). */
public interface KHighListener {
    void onLineHighlighted(CandleEntry entry, float preClose, int index, AverageEntry average);

    void onCandleHighlighted(CandleEntry entry, CandleEntry preEntry, int index);
}
