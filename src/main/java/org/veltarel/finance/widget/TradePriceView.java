/*
 * Shows one price level as three text fields: level name, price and volume. It colors the price as
 * rising, falling or flat against a reference price, with the three colors fixed once at
 * construction from a color setting. bindViews must run before setViewData, updatePriceColor,
 * setPriceColorByCompare or setLayoutColor, because those use the text fields without null checks.
 * Only the two reset methods check for null and can run earlier. Text and color are set in
 * separate steps: setViewData writes the text and updatePriceColor colors it.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 交易模块，买卖盘中的一档行情
 */
public class TradePriceView extends RelativeLayout {
    private Context context;

    @BindView(R2.id.tv_name)
    public TextView tv_name;        //卖盘 买盘名称
    @BindView(R2.id.tv_price)
    public TextView tv_price;       //价格
    @BindView(R2.id.tv_volume)
    public TextView tv_volume;      //手数

    /**
     * These colors are read only in init. A later change to the color setting or the skin
     * therefore reaches an existing row only when the row is rebuilt.
     */
    private int riseColor;            //涨颜色
    private int fallColor;           //跌颜色
    private int flatColor;            //平盘颜色

    public TradePriceView(Context context) {
        super(context);
        init(context);
    }

    public TradePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With the color setting on, rising prices take the red color and falling prices the green;
     * with it off the two swap. The flat color is sk_main_text either way.
     */
    public void init(Context context) {
        this.context = context;
        boolean colorSwitch = SettingData.getInstance(context).isColorEnabled();
        if (colorSwitch) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        }
    }

    /**
     * Fills tv_name, tv_price and tv_volume from this view's children; they stay null until this
     * runs.
     */
    public void bindViews() {
        ButterKnife.bind(this);
    }

    public void setViewData(TradeTransactionModel.CurFloatPrice curPriceModel) {
        if (curPriceModel == null) {
            return;
        }
        // The model is stored as the tag, so whoever holds this view can get it back with getTag.
        this.setTag(curPriceModel);
        tv_name.setText(curPriceModel.desc);
        // A price that parses to zero or less shows "--". Any other price is shown as its original
        // string, so "12.350" keeps its trailing zero.
        if (SafeNumber.parseDoubleSafe(curPriceModel.price) <= 0) {
            tv_price.setText("--");
        } else {
            tv_price.setText(curPriceModel.price);
        }

        if (curPriceModel.count <= 0) {
            tv_volume.setText("--");
        } else {
            // The count is first turned into a decimal string, so 1500 is passed on as "1500".
            tv_volume.setText(NumberUtils.formatWanYi(curPriceModel.count + ""));
        }
    }

    /**
     * 重置价格
     */
    public void resetPriceViews() {
        if(tv_price==null || tv_volume==null) return;
        tv_price.setText("--");
        tv_volume.setText("--");
        // Only the price color goes back to flat; the volume keeps its current color.
        tv_price.setTextColor(flatColor);
    }

    public void resetName() {
        if(tv_name!=null){
            tv_name.setText("--");
        }
    }

    /**
     * 更新价格颜色
     */
    public void updatePriceColor(TradeTransactionModel.CurFloatPrice curPriceModel,double lastClosePrice){
        if (curPriceModel == null) {
            return;
        }
        // With lastClosePrice 10.0, a price of 10.5 gives the rise color, 9.8 gives the fall color
        // and 10.0 gives flat. A price of 0 sets both price and volume flat before any comparison.
        double price = SafeNumber.parseDoubleSafe(curPriceModel.price);
        if(price<=0){
            tv_price.setTextColor(flatColor);
            tv_volume.setTextColor(flatColor);
            return;
        }
        setPriceColorByCompare(price, lastClosePrice);
        tv_volume.setTextColor(flatColor);
    }

    /**
     * 根据对比结果设置价格颜色
     *
     * @param price        当前价
     * @param lastClose    对比价格，不大于0时不改变颜色
     */
    public void setPriceColorByCompare(double price,
                                       double lastClose) {
        // Without a usable reference price, the price keeps whatever color it had before.
        if (lastClose <= 0) {
            return;
        }
        if (price > lastClose) {
            tv_price.setTextColor(riseColor);
        } else if (price < lastClose) {
            tv_price.setTextColor(fallColor);
        } else {
            tv_price.setTextColor(flatColor);
        }
    }

    /**
     * 设置买盘、卖盘名称、手数颜色
     */
    public void setLayoutColor(boolean isRight) {
        // Both branches apply sk_main_text, so isRight does not change the result. The color is
        // read from SkinManager on each call, unlike the cached price colors.
        if(isRight){
            tv_name.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_volume.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }else{
            tv_name.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_volume.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }
}
