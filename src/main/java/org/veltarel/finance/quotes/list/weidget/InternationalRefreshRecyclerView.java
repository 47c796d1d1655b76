package org.veltarel.finance.quotes.list.weidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import org.veltarel.finance.view.pullable.Pullable;

/**
 * The international quote grid inside a PullRefreshLayout: pulling down refreshes only when the
 * list is scrolled to its top.
 */
public class InternationalRefreshRecyclerView extends RecyclerView implements Pullable {

    public InternationalRefreshRecyclerView(Context context) {
        super(context);
    }

    public InternationalRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }
}
