package com.kingbi.corechart.baseEntry;

import com.kingbi.corechart.data.GCommonEntry;

/**
 * A line point that carries its source item and the lines of its highlight popup: titles[k] and
 * texts[k] give one "title value" row.
 */
public class DataLineEntry extends GCommonEntry {
    private Object data;
    private String[] texts;
    private String[] titles;

    public DataLineEntry(float value, int xIndex) {
        super(value, xIndex);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setMark(String[] texts, String[] titles) {
        this.texts = texts;
        this.titles = titles;
    }

    public String[] getTexts() {
        return texts;
    }

    public String[] getTitles() {
        return titles;
    }
}
