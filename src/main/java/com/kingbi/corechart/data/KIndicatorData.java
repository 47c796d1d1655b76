package com.kingbi.corechart.data;

import java.util.List;

/**
 * Result of one run of the indicator engine, read from its JSON answer: one item per output
 * line or draw call.
 */
public class KIndicatorData {
    private List<KIndicatorItemData> out_vars;

    public List<KIndicatorItemData> getOut_vars() {
        return out_vars;
    }
}
