package com.kingbi.corechart.listener;

/** The time chart's highlighted point: isAction while the finger holds it, index -1 when cleared. */
public interface TimeDetailListener {
    void onTimeMoreDetail(boolean isAction, int lastPointIndex, float highlightX);
}
