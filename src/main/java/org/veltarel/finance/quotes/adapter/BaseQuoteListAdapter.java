/*
 * Base adapter for quote lists that replaces the whole list on setData and patches single rows on
 * updateQuote. Both share lastUpdateTime, so single-row updates are dropped until 2 seconds after
 * the last full reload.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.veltarel.finance.bean.QuotesBean;

public abstract class BaseQuoteListAdapter extends CommonRcvAdapter<QuotesBean> {


	private long lastUpdateTime;
	private int lastPosition2 = -1;

	public BaseQuoteListAdapter(Context ctx, List<QuotesBean> list) {
		super(list);
		this.context = ctx;
	}

	@Override
	public void setData(List<QuotesBean> quotes) {
		lastUpdateTime = System.currentTimeMillis();
		// Copying before clear keeps this correct even if quotes is the adapter's own dataList.
		List<QuotesBean> rows = new ArrayList<>(quotes);
		dataList.clear();
		dataList.addAll(rows);
		notifyDataSetChanged();
	}

	public void updateQuote(QuotesBean quote) {
		if(!isUpdateThrottled()) {
			// 几秒内不再刷新
			return;
		}

		List<QuotesBean> list = getData();
		if(list != null && list.size() > 0) {
			int position = -1;
			boolean found = false;
			// position ends at the index of the first row whose id matches (compared with
			// TextUtils.equals); with no match found stays false and nothing changes.
			for (QuotesBean qb : list) {
				position++;
				if (TextUtils.equals(qb.id, quote.id)) {
					found = true;
					break;
				}
			}

			if(found && position > -1) {
				list.set(position, quote);
				LogUtil.info("TestFutureQuotes", "==" + position + "==" + list.get(position).name);
				// The change is reported at the list index plus one, so the adapter's row
				// numbering runs one ahead of the data list.
				notifyItemChanged(position + 1);
			}
		}
	}

	private boolean isUpdateThrottled() {
		int refreshInterval = 2000;	// 刷新间隔2秒
		return (System.currentTimeMillis() - lastUpdateTime) > refreshInterval;
	}
}
