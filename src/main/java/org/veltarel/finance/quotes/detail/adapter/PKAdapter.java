/*
 * List adapter for a comparison strip of quotes with two row layouts: a quote row showing name,
 * price and change, and an add row whose button calls AddClickListener. For a quote row, convert
 * picks the price by the show-price setting and colors price and change by sign. It flashes the
 * highlight with a short alpha animation when the change differs from what marginByName last
 * recorded for the same name.
 */
package org.veltarel.finance.quotes.detail.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.adapter.CommonAdapter;
import org.ellalix.widget.adapter.CommonHolder;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

public class PKAdapter extends CommonAdapter<QuotesBean> {

    private Context context;
    private int flatColor;
    private int upColor;
    private int downColor;
    private PKAdapter.AddClickListener addListener;

    /**
     * Last change shown per quote name, read on the next bind to decide whether to flash; never
     * cleared.
     */
    private HashMap<String, Double> marginByName = new HashMap<>();

    protected PKAdapter() {
        super(null, null, 0);
    }

    public void setAddListener(PKAdapter.AddClickListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public void convert(int position, CommonHolder holder, QuotesBean quotesBean) {
        // The row type is told apart by the holder's layout id; a holder with any other layout is
        // left untouched.
        if (holder.layoutId == R.layout.item_pk) {
            holder.setText(R.id.tv_kind_name, quotesBean.name);
            Double previous;
            double preValue = 0.0;
            if (marginByName.containsKey(quotesBean.getName()) && (previous = marginByName.get(quotesBean.getName())) != null) {
                preValue = previous;
            }
            ((TextView) holder.getView(R.id.tv_kind_name)).setText(quotesBean.getName());

            final TextView tv_sell_price = (TextView) holder.getView(R.id.tv_sell_price);
            int showPriceType = SettingData.getInstance(context).getShowPriceType();
            // Setting 2 shows the buy price, 3 the sell price, and any other value the current
            // price. A digits value of -1 shows the raw string without reformatting.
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
            final ImageView iv_float = (ImageView) holder.getView(R.id.iv_float);
            // Hidden up front so a recycled row never keeps a highlight from its previous quote;
            // the branches below reveal it only when needed.
            iv_float.setVisibility(View.GONE);
            AnimatorSet animatorSet = new AnimatorSet();
            //闪动 先变亮再变
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_float, "alpha", 0f, 0.4f);
            animator1.setDuration(200);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_float, "alpha", 0.4f, 0f);
            animator2.setDuration(400);
            animatorSet.play(animator2).after(animator1);

            final TextView tv_margin = (TextView) holder.getView(R.id.tv_margin);
            if (quotesBean.getMarginDouble() > 0) {
                iv_float.setVisibility(View.VISIBLE);
                iv_float.setBackgroundColor(upColor);
                tv_sell_price.setTextColor(upColor);
                tv_margin.setText("+" + quotesBean.marginString
                        + " " + "+" + SafeNumber.formatTwoDecimals(quotesBean.getMarginPercent().replace("%", "")) + "%");
                tv_margin.setTextColor(upColor);
                // For an unchanged value the highlight is hidden again instead of animated, so
                // rebinding the same data does not flash.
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
                iv_float.setVisibility(View.GONE);
                tv_sell_price.setTextColor(flatColor);
                // A zero change gets fixed zero text, with the price in flatColor and the change
                // in the gray resource color.
                tv_margin.setText("0.00 0.00%");
                tv_margin.setTextColor(tv_margin.getContext().getResources().getColor(R.color.tr_main_color_gray));

            }
            // Stored after display so the next bind of this name compares with the value shown
            // now.
            marginByName.put(quotesBean.getName(), quotesBean.getMarginDouble());
        } else if (holder.layoutId == R.layout.item_pk_add) {
            // The listener is set anew on every bind. Until setAddListener is called, a click does nothing.
            holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (addListener != null) addListener.onAddClicked();
                }
            });
        }
    }

    public interface AddClickListener {
        void onAddClicked();
    }
}
