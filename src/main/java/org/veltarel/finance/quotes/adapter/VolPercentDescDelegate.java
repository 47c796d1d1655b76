/*
 * Binds the description row under the volume share list: handleData loads a font from the app
 * assets, applies it to the icon text view and sets the icon tip string.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.VolPercentModule;

public class VolPercentDescDelegate implements AdapterItem<VolPercentModule> {
    private Context context;
    private String fontName;
    private CommonRcvAdapter.RcvAdapterItem currentItem;

    public VolPercentDescDelegate(Context context, String fontName) {
        this.context = context;
        this.fontName = fontName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vol_percent_desc;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void handleData(Object o, VolPercentModule volPercentModule, int position) {
        currentItem = (CommonRcvAdapter.RcvAdapterItem) o;
        // The typeface is created from the asset file again on every bind of this row.
        Typeface mTypeFont = Typeface.createFromAsset(context.getAssets(), "gkoudai_deal.ttf");
        TextView mIco = (TextView) currentItem.getView(R.id.tv_ico);
        mIco.setTypeface(mTypeFont);
        // The icon text comes from a string resource, so it follows the app's current resource
        // configuration.
        Resources resources = context.getResources();
        mIco.setText(resources.getString(R.string.icon_deal_tips));
    }

    @Override
    public void recycle() {

    }
}
