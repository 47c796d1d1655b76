package org.veltarel.finance.quotes.list.weidget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the industry quote list.
 */
public class IndustryLinearLayoutManager extends LinearLayoutManager {

    public IndustryLinearLayoutManager(Context context) {
        super(context);
    }
}
