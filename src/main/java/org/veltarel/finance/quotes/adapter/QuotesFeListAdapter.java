/*
 * Extends IndustryAdapter with its own bottom row: quotes with an empty id are drawn by
 * CustomFeBottomItem built from the constructor's category, and all others fall back to
 * IndustryQuoteItem.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.adapter.items.CustomFeBottomItem;

public class QuotesFeListAdapter extends IndustryAdapter {
    private String category;
    /**
     * A separate copy of the constructor's context, used only for the bottom item.
     */
    private Context context5;

    public QuotesFeListAdapter(Context ctx, List<QuotesBean> list, String category) {
        super(ctx, list);
        this.category = category;
        context5 = ctx;
    }

    @Override
    public Object getDataType(QuotesBean bean) {
        return bean.getId();
    }

    @Override
    public AdapterItem createItem(Object object) {
        // The type key is the value from getDataType, read as a CharSequence so TextUtils.isEmpty
        // can test it; null counts as empty.
        CharSequence itemType = (CharSequence) object;
        if (TextUtils.isEmpty(itemType)) {
            return new CustomFeBottomItem(category, context5);
        }
        return super.createItem(object);
    }
}
