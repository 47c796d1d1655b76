/*
 * Shows one clickable row per ArbitrageModel, with the row's desc as its title text. A tap first
 * checks login: a logged-out user is sent to the sign-in screen. A logged-in user has the tap
 * recorded as an analytics event with the product name and the row's desc. The row's typeId,
 * prefixQid and lastQid are then handed to the IFutureIProvider that ARouter resolves.
 */
package org.veltarel.finance.quotes.detail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.account.LoginRouter;

import java.util.HashMap;
import java.util.List;

import org.ellalix.analytics.AnalyticsHelper;
import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.ArbitrageModel;

public class ArbitrageAdapter extends BaseAdapter {

    List<ArbitrageModel> models;

    private Activity activity;
    private String mProductName; // 该商品的商品名称

    public ArbitrageAdapter(List<ArbitrageModel> arbitrageModels, Activity activity, String productName){
        models = arbitrageModels;
        this.activity = activity;
        this.mProductName = productName;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position; getItem indexes
        // the list directly and has no such guard.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the view's tag; only newly inflated rows
        // get a fresh holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_arbitrage_view, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title = convertView.findViewById(R.id.tv_taoli_title);
        holder.title.setText(models.get(position).desc);
        // A new listener is set on every bind so the captured position matches the row currently
        // shown, even when the view is recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap stops here, so it neither fires the analytics event nor opens
                // the future screen.
                if(!LoginRouter.isLoggedIn()){
                    LoginRouter.openSignActivity(activity, "", -1);
                    return;
                }
                AnalyticsHelper.trackEvent("trans_arbitrage_click", new HashMap<String, String>(){
                    {
                        put("prod_name", mProductName);
                        put("prod", models.get(position).desc);
                    }
                });
                IFutureIProvider provider =
                        ARouter.getInstance().navigation(IFutureIProvider.class);
                // If no provider is registered, the tap only records the analytics event.
                if (provider != null) {
                    provider.openFuture(activity, models.get(position).typeId, models.get(position).prefixQid,
                            models.get(position).lastQid);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
