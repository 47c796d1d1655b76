/*
 * Renders one quote cell for a recycler-based comparison strip: a fixed-width container, a colored
 * bar, the name, a price and the change. bindView fixes the cell width for each view it is given.
 * handleData runs on each bind and takes the bar color from rectColors by position. It flashes the
 * highlight only when the change differs from the last value kept for that name in priceMargins.
 * setRectColors must be called before the first handleData, with at least as many colors as there
 * are positions.
 */
package org.veltarel.finance.quotes.detail.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.common.screen.ScreenMetrics;

import java.util.HashMap;

import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.util.CommonUtils;

public class PKItemRenderer implements AdapterItem<QuotesBean> {

    private Context context;
    private int grayColor;
    private int upColor;
    private int downColor;
    /**
     * Last change shown per quote name, shared across all cells this renderer binds and never
     * cleared.
     */
    private HashMap<String, Double> priceMargins = new HashMap<>();

    private int itemWidth;
    private int[] rectColors; // 每个竖形的颜色

    /**
     * grayColor and the skin colors are read once here, and applySkinColors can be called again to
     * refresh the up and down colors.
     */
    public PKItemRenderer(Context context) {
        this.context = context;
        grayColor = context.getResources().getColor(R.color.tr_main_color_gray);
        applySkinColors(context);

        // item宽度按屏幕宽度的比例计算
        itemWidth = (int) (ScreenMetrics.screenWidth * 0.1724);
    }

    public void setRectColors(int[] rectColors) {
        this.rectColors = rectColors;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_pk;
    }

    @Override
    public void bindView(View view) {
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.parent);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Applies the width computed in the constructor: a 1080 px screen times 0.1724 is 186.19,
        // stored as 186. It is set here in bindView, not in handleData.
        lp.width = itemWidth;
        container.setLayoutParams(lp);
    }


    /**
     * With the color setting enabled, rises map to the red text color and falls to the green one;
     * when disabled the two are swapped.
     */
    public void applySkinColors(Context context) {
        if (SettingData.getInstance(context).isColorEnabled()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        } else {
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        }
    }

    @Override
    public void handleData(Object viewHolder, QuotesBean quotesBean, int position) {
        CommonRcvAdapter.RcvAdapterItem holder = (CommonRcvAdapter.RcvAdapterItem) viewHolder;
        holder.setText(R.id.tv_kind_name, quotesBean.name);

        // position indexes rectColors directly, so the array must cover every position the
        // recycler binds.
        holder.getView(R.id.view_rect).setBackgroundColor(rectColors[position]);

        Double previous;
        double preValue = 0.0;
        if (priceMargins.containsKey(quotesBean.getName()) && (previous = priceMargins.get(quotesBean.getName())) != null) {
            preValue = previous;
        }
        ((TextView) holder.getView(R.id.tv_kind_name)).setText(quotesBean.getName());

        final TextView tv_sell_price = (TextView) holder.getView(R.id.tv_sell_price);
        int showPriceType = SettingData.getInstance(context).getShowPriceType();
        // 没有行情数据时使用--显示
        if (!QuotesUtils.isSubscribed(quotesBean.id) && quotesBean.getDoubleNowPrice() == 0) {
            tv_sell_price.setText("--");
        } else {
            // Setting 2 selects buy, 3 sell, and anything else the current price; digits -1 skips
            // formatting and shows the bean's string as is.
            if (showPriceType == 2) {
                if (quotesBean.digits != -1) {
                    tv_sell_price.setText(CommonUtils.formatNumber(quotesBean.getBuy(), quotesBean.digits));
                } else {
                    tv_sell_price.setText(quotesBean.getBuy());
                }
            } else if (showPriceType == 3) {
                if (quotesBean.digits != -1) {
                    tv_sell_price.setText(CommonUtils.formatNumber(quotesBean.getSell(), quotesBean.digits));
                } else {
                    tv_sell_price.setText(quotesBean.getSell());
                }
            } else {
                if (quotesBean.digits != -1) {
                    tv_sell_price.setText(CommonUtils.formatNumber(quotesBean.getNowPrice(), quotesBean.digits));
                } else {
                    tv_sell_price.setText(quotesBean.getNowPrice());
                }
            }
        }

        final ImageView iv_float = (ImageView) holder.getView(R.id.iv_float);
        // Reset first so a recycled cell does not keep the previous quote's highlight.
        iv_float.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        //闪动 先变亮再变
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_float, "alpha", 0f, 0.4f);
        animator1.setDuration(200);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_float, "alpha", 0.4f, 0f);
        animator2.setDuration(400);
        // animator2 starts after animator1 ends, so alpha rises to 0.4 in 200 ms and falls back to
        // 0 in 400 ms.
        animatorSet.play(animator2).after(animator1);

        final TextView tv_margin = (TextView) holder.getView(R.id.tv_margin);
        if (quotesBean.getMarginDouble() > 0) {
            iv_float.setVisibility(View.VISIBLE);
            iv_float.setBackgroundColor(upColor);
            tv_sell_price.setTextColor(upColor);
            tv_margin.setText("+" + quotesBean.marginString
                    + " " + "+" + SafeNumber.formatTwoDecimals(quotesBean.getMarginPercent().replace("%", "")) + "%");
            tv_margin.setTextColor(upColor);
            // Flash only on a new value; the same value as last time hides the highlight instead.
            if (quotesBean.getMarginDouble() != preValue) {
                animatorSet.start();
            } else {
                iv_float.setVisibility(View.GONE);
            }
        } else if (quotesBean.getMarginDouble() < 0) {
            iv_float.setVisibility(View.VISIBLE);
            iv_float.setBackgroundColor(downColor);
            tv_margin.setTextColor(downColor);
            tv_sell_price.setTextColor(downColor);
            tv_margin.setText(quotesBean.marginString
                    + " " + SafeNumber.formatTwoDecimals(quotesBean.getMarginPercent().replace("%", "")) + "%");

            if (quotesBean.getMarginDouble() != preValue) {
                animatorSet.start();
            } else {
                iv_float.setVisibility(View.GONE);
            }
        } else {
            // A zero change gets a gray price, fixed zero text and no highlight.
            iv_float.setVisibility(View.GONE);
            tv_sell_price.setTextColor(grayColor);
            tv_margin.setText("0.00 0.00%");
            tv_margin.setTextColor(context.getResources().getColor(R.color.tr_main_color_gray));

        }
        // Recorded after display so the next bind of this name compares against this value.
        priceMargins.put(quotesBean.getName(), quotesBean.getMarginDouble());
    }

    @Override
    public void setViews() {

    }
}
