/*
 * List adapter whose rows are all IndustryQuoteItem, each built with the context and the item
 * count at the moment of creation.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.adapter.items.IndustryQuoteItem;

public class IndustryAdapter extends BaseQuoteListAdapter {

	public IndustryAdapter(Context ctx, List<QuotesBean> list) {
		super(ctx, list);
	}

	@Override
	public AdapterItem<QuotesBean> createItem(Object type) {
		return new IndustryQuoteItem(context, getItemCount());
	}
}
