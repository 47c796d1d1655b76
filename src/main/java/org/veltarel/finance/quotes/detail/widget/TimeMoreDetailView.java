/*
 * Shows one chart point's details: time, latest price, average price, and volume with amount,
 * filled through chainable setters. setChangeColor only stores a color, and setNewPrice applies
 * it, so the change must be set before the price for the color to match. reset restores the "--"
 * placeholders, and setViewVisible hides the panel through alpha.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kingbi.corechart.data.AverageEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.toast.NumberUtils;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;

public class TimeMoreDetailView extends FrameLayout {

    private int upColor;

    private int downColor;

    private int neutralColor;

    private int currentColor;

    private View parentLayout;

    private TextView averagePriceView, conclusionView;

    private TextView newPriceView, timeView;

    /**
     * When false, an average price of exactly 0 is shown as "--" instead of a formatted zero.
     */
    private boolean canZero;

    public TimeMoreDetailView(Context context) {
        this(context, null);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeMoreDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TimeMoreDetailView);

        //回收
        t.recycle();

        //填充Layout
        View v = inflate(context, R.layout.view_time_more_detail, this);

        parentLayout = v.findViewById(R.id.cl_parent);
        averagePriceView = (TextView) v.findViewById(R.id.tv_average_price);
        conclusionView = (TextView) v.findViewById(R.id.tv_conclude);
        newPriceView = (TextView) v.findViewById(R.id.tv_new_price);
        timeView = (TextView) v.findViewById(R.id.tv_time);
        applyColors();
    }

    public void setCanZero(boolean canZero) {
        this.canZero = canZero;
    }

    /**
     * Up and down colors swap with the color setting; the neutral color comes from the skin
     * manager, while the other two come from resources.
     */
    private void applyColors() {
        if (SettingData.getInstance(getContext()).isColorEnabled()) {
            upColor = getResources().getColor(R.color.quote_red_color);
            downColor = getResources().getColor(R.color.quote_green_color);
        } else {
            downColor = getResources().getColor(R.color.quote_red_color);
            upColor = getResources().getColor(R.color.quote_green_color);
        }
        neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    public TimeMoreDetailView setAveragePrice(AverageEntry average, int decimal) {
        if (canZero) {
            // The average price is formatted to the given number of decimal places, followed by a
            // trailing space.
            averagePriceView.setText(String.format("均价 %s ", NumberUtils.formatDecimalHalfEven(average.getAveragePrice(), decimal, false)));
        } else {
            if (average.getAveragePrice() == 0) {
                averagePriceView.setText("均价 --");
            } else {
                averagePriceView.setText(String.format("均价 %s ", NumberUtils.formatDecimalHalfEven(average.getAveragePrice(), decimal, false)));
            }
        }
        return this;
    }

    public void reset() {
        timeView.setText("时间 --");
        newPriceView.setText("价格 --");
        averagePriceView.setText("均价 --");
        conclusionView.setText("成交量 --   成交额 --");
    }

    /**
     * Colors the price with currentColor from the last setChangeColor call, or 0 if it has never
     * been called.
     */
    public TimeMoreDetailView setNewPrice(float v, int decimal) {
        newPriceView.setText("价格 " + NumberUtils.formatDecimalHalfEven(v, decimal, false));
        updateNewPriceColor();
        return this;
    }

    public TimeMoreDetailView setTime(String time) {
        timeView.setText(time);
        return this;
    }

    public TimeMoreDetailView setChangeColor(double change) {
        try {
            // Rounding to 4 places makes tiny moves neutral: 0.00004 becomes 0.0000 and gets
            // neutralColor. NaN or infinite input makes BigDecimal throw, and the unrounded value
            // is then compared.
            change = new BigDecimal(change).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {

        }
        if (change > 0) {
            currentColor = upColor;
        } else if (change < 0) {
            currentColor = downColor;
        } else {
            currentColor = neutralColor;
        }
        return this;
    }

    public TimeMoreDetailView setVolumeAmount(boolean visibility, float vol, double amt) {

        if (visibility) {
            // A zero volume or amount shows "--". Other values are passed as strings, such as
            // 12345.0 becoming "12345.0", for formatVolume to scale.
            conclusionView.setText(String.format("成交量 %s   成交额 %s", vol == 0 ? "--" : formatVolume("" + vol), amt == 0 ? "--" : formatVolume("" + amt)));
            if (conclusionView.getVisibility() == GONE) {
                conclusionView.setVisibility(VISIBLE);
            }
        } else {
            if (conclusionView.getVisibility() == VISIBLE) {
                conclusionView.setVisibility(GONE);
            }
        }

        return this;
    }

    private String formatVolume(String volume) {

        DecimalFormat decimalFormat0 = new DecimalFormat("0.00");
        decimalFormat0.setRoundingMode(RoundingMode.HALF_UP);

        try {
            Double v = Double.valueOf(volume);
            BigDecimal bigDecimal = new BigDecimal(volume);
            // Picks the largest unit the value exceeds and rounds to two places HALF_UP. 123456789
            // becomes "1.23亿", 56789 becomes "5.68万", and 9999 becomes "9999". Unparsable input is
            // returned unchanged.
            if (v > 1E12) {
                bigDecimal = bigDecimal.divide(new BigDecimal(1000000000000L));
                volume = decimalFormat0.format(bigDecimal) + "万亿";
            } else if (v > 1E8) {
                bigDecimal = bigDecimal.divide(new BigDecimal(100000000));
                volume = decimalFormat0.format(bigDecimal) + "亿";

            } else if (v > 1E4) {
                bigDecimal = bigDecimal.divide(new BigDecimal(10000));
                volume = decimalFormat0.format(bigDecimal) + "万";

            } else {
                bigDecimal = bigDecimal.divide(new BigDecimal(1));
                DecimalFormat decimalFormat1 = new DecimalFormat("0");
                volume = decimalFormat1.format(bigDecimal);
            }
        } catch (Exception e) {

        }
        return volume;
    }

    private void updateNewPriceColor() {
        newPriceView.setTextColor(currentColor);
    }

    public void setViewVisible(boolean visible) {
        if (parentLayout != null) {
            // Alpha 0 hides the panel but keeps it laid out and taking space, unlike GONE.
            parentLayout.setAlpha(visible ? 1f : 0f);
        }
    }

}
