/*
 * Binds one indicator entry in a recycler list. bindView builds three rounded left-to-right
 * gradient backgrounds from the current skin colors, and handleData later picks one of them by the
 * module's locked and checked flags. handleData also sets the name text and its color, and chooses
 * which of the lock icon and the spacer view are visible. handleData reads the drawables that
 * bindView stores, so bindView must run first on the same instance.
 */
package org.veltarel.finance.quotes.indicator.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.widget.drawable.DrawableUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.indicator.module.IndicatorModule;
import org.veltarel.finance.util.CommonUtils;

public class IndicatorItemBinder implements AdapterItem<IndicatorModule>
{
    /**
     * Built in bindView and read in handleData; these stay null until bindView has run.
     */
    private Drawable lockedBackground;
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    private Context context;

    public IndicatorItemBinder(Context context)
    {
        this.context = context;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_quotes_indicator;
    }

    @Override
    public void bindView(View itemView)
    {
        // 2 dp converted to pixels for the screen density, used as the corner radius of all three
        // backgrounds.
        float radius = CommonUtils.dpToPx(context, 2);
        checkedBackground = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.blue_gradient_start),
                SkinManager.getInstance().getColor(R.color.blue_gradient_end), radius);
        uncheckedBackground = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.blue_gradient_start_20),
                SkinManager.getInstance().getColor(R.color.blue_gradient_end_20), radius);

        // The locked look is one flat skin color rather than a two-color gradient.
        lockedBackground = DrawableUtils.createSingleColorGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.qo_k_indicator_lock), radius);
    }

    @Override
    public void handleData(Object item, IndicatorModule s, int position)
    {
        CommonRcvAdapter.RcvAdapterItem adapterItem = (CommonRcvAdapter.RcvAdapterItem) item;
        adapterItem.setText(R.id.tv_name, s.name);
        // Hidden first so a recycled row keeps no lock icon from an earlier locked item; only the
        // locked branch shows it again.
        adapterItem.setVisibility(R.id.iv_lock, View.GONE);
        // Locked wins over checked: a locked item gets the locked look whatever its checked flag
        // is.
        if (s.locked)
        {
            adapterItem.itemView.setBackground(lockedBackground);
            adapterItem.setVisibility(R.id.iv_lock, View.VISIBLE);
            adapterItem.setVisibility(R.id.view_empty, View.GONE);
            adapterItem.setTextColor(R.id.tv_name, SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        } else
        {
            adapterItem.setVisibility(R.id.view_empty, View.VISIBLE);
            if (s.checked)
            {
                adapterItem.itemView.setBackground(checkedBackground);
                // -1 is the ARGB int 0xFFFFFFFF, opaque white, drawn on the checked gradient.
                adapterItem.setTextColor(R.id.tv_name, -1);
            } else
            {
                adapterItem.itemView.setBackground(uncheckedBackground);
                // Unlike the other colors here, this one comes from app resources, not from
                // SkinManager.
                adapterItem.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.public_blue_color));
            }
        }

    }

    @Override
    public void recycle()
    {

    }
}
