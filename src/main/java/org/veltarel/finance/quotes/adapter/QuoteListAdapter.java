/*
 * Quote list adapter that keys row types on the quote id: a row with an empty or null id becomes a
 * ScanBottomItem, any other an IndustryQuoteItem given the current item count.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.adapter.items.IndustryQuoteItem;
import org.veltarel.finance.quotes.adapter.items.ScanBottomItem;

public class QuoteListAdapter extends BaseQuoteListAdapter {

	public QuoteListAdapter(Context ctx, List<QuotesBean> list) {
		super(ctx, list);
	}

	@Override
	public Object getDataType(QuotesBean bean) {
		return bean.id;
	}

	@Override
	public AdapterItem createItem(Object type) {
		// The type key is the id returned by getDataType, so each distinct id is its own type key.
		String itemType = (String) type;
		if (TextUtils.isEmpty(itemType)) {
			return new ScanBottomItem();
		} else {
			return new IndustryQuoteItem(context, getItemCount());
		}
	}
}
