/*
 * Draws one horizontal bar whose length is this row's percent relative to scale, split left to
 * right into a buy part, a sell part and a neutral remainder by volume. setData and onSizeChanged
 * each store their half. Each calls layoutBars only when the other half is present, so the widths
 * are computed once both data and a size exist, whichever arrives last. onDraw paints three
 * rectangles from those cached widths.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.util.CommonUtils;

import cn.feng.skin.manager.loader.SkinManager;

public class FractionalDealPriceView extends View {

    private Context context;

    private int width;

    private int height;

    private int buyColor;

    private int sellColor;

    private int neutralColor;

    private Paint paint;

    private float totalWidth;

    private float buyWidth;

    private float sellWidth;

    private float neutralWidth;

    private TradePriceBean priceBean;

    private float density;

    private double scale;

    public FractionalDealPriceView(Context context) {
        super(context);
        initView(context);
    }

    public FractionalDealPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FractionalDealPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        int upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        int downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);

        density = CommonUtils.dpToPx(this.context, 1f);

        // With the color setting enabled, buy uses the up color; otherwise buy and sell swap
        // colors.
        if (SettingData.getInstance(context).isColorEnabled()) {
            buyColor = upColor;
            sellColor = downColor;
        } else {
            buyColor = downColor;
            sellColor = upColor;
        }

        neutralColor = SkinManager.getInstance().getColor(R.color.sk_dim_text_color);
        paint = new Paint();
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
    }

    public void setData(TradePriceBean data, double scale){
        // Null data or a zero scale is ignored and the previous bar stays; scale is a divisor in
        // layoutBars.
        if(data == null || scale == 0){
            return;
        }
        priceBean = data;
        this.scale = scale;
        if(width != 0 && height != 0) {
            layoutBars();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (priceBean != null) {
            layoutBars();
        }
    }

    private void layoutBars(){
        // Example: percent "30", scale 60 and width 200 give a total of 100px. With buyVol "40",
        // sellVol "35" and allVolInt 100, buy is 40px, sell 35px and neutral 25px.
        totalWidth = (float) (SafeNumber.parseDoubleSafe(priceBean.percent) / scale * width);
        buyWidth = (float) (SafeNumber.parseDoubleSafe(priceBean.buyVol) / priceBean.allVolInt * totalWidth);
        sellWidth = (float) (SafeNumber.parseDoubleSafe(priceBean.sellVol) / priceBean.allVolInt * totalWidth);
        neutralWidth = totalWidth - buyWidth - sellWidth;
        // postInvalidate schedules the redraw and may be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before the first size is known.
        if (width == 0 || height == 0) {
            return;
        }

        paint.setColor(buyColor);
        canvas.drawRect(0, 0, buyWidth, height, paint);

        paint.setColor(sellColor);
        canvas.drawRect(buyWidth, 0, buyWidth + sellWidth, height, paint);

        paint.setColor(neutralColor);
        // The neutral part spans from the end of sell to totalWidth.
        canvas.drawRect(buyWidth + sellWidth, 0, totalWidth, height, paint);
    }
}
