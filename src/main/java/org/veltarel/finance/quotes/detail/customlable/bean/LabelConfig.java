package org.veltarel.finance.quotes.detail.customlable.bean;

import com.veltarel.news.future.widget.CusLabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart label tabs as stored (JSON through Gson): a = the tabs shown, in order; b = the tabs left out.
 */
public class LabelConfig {
    public List<CusLabBean> a = new ArrayList<>();
    public List<CusLabBean> b = new ArrayList<>();
}
