/*
 * Supplies a list footer row that inflates a fixed bottom layout and has no child views to bind.
 * Each time the row is bound, it attaches a click handler that opens QuoteSearchVarietyFragment
 * inside EmptyActivity and passes the stored customFe string as the "custom_fe" extra.
 */
package org.veltarel.finance.quotes.adapter.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.finance.util.ActivityLauncher;

public class CustomFeBottomItem implements AdapterItem {
    private String customFe;
    private Context context;

    public CustomFeBottomItem(String customFe, Context context) {
        this.customFe = customFe;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quotes_custom_fe_list_bottom;
    }

    @Override
    public void bindView(View rootView) {
    }

    /**
     * A new listener replaces the old one on every bind. The holder must be a
     * CommonRcvAdapter.RcvAdapterItem, or the cast throws ClassCastException.
     */
    @Override
    public void handleData(Object holder, Object b, int position) {
        ((CommonRcvAdapter.RcvAdapterItem) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("custom_fe", customFe);
                ActivityLauncher.startFragment(context, QuoteSearchVarietyFragment.class.getName(), intent);
            }
        });
    }

    @Override
    public void setViews() {

    }

}
