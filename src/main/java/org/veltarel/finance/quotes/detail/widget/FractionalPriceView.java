/*
 * Paints a stacked horizontal bar for one price row. Its length is the row's percent divided by
 * scale, times the view width. The bar is divided into buy, sell and neutral segments in
 * proportion to their volumes. Data and size may arrive in either order: layoutBars runs when the
 * second of the two arrives, caches the widths and requests a redraw, and onDraw only paints the
 * cached rectangles.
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

import cn.feng.skin.manager.loader.SkinManager;

public class FractionalPriceView extends View {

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

    private double scale;

    public FractionalPriceView(Context context) {
        super(context);
        initView(context);
    }

    public FractionalPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FractionalPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        // The setting decides which of the two tinted colors marks buying; the other marks
        // selling.
        if (SettingData.getInstance(context).isColorEnabled()) {
            buyColor = context.getResources().getColor(R.color.quote_red_color40);
            sellColor = context.getResources().getColor(R.color.quote_green_color40);
        } else {
            buyColor = context.getResources().getColor(R.color.quote_green_color40);
            sellColor = context.getResources().getColor(R.color.quote_red_color40);
        }

        neutralColor = SkinManager.getInstance().getColor(R.color.qo_trade_price_gray);
        paint = new Paint();
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
    }

    public void setData(TradePriceBean data, double scale){
        // A zero scale would divide the length, so such calls, like null data, keep the current
        // bar.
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
        // Example: percent "50", scale 100 and width 300 give 150px. With buyVol "60", sellVol
        // "30" and allVolInt 120, buy is 75px, sell 37.5px and neutral the remaining 37.5px.
        totalWidth = (float) (SafeNumber.parseDoubleSafe(priceBean.percent) / scale * width);
        buyWidth = (float) (SafeNumber.parseDoubleSafe(priceBean.buyVol) / priceBean.allVolInt * totalWidth);
        sellWidth = (float) (SafeNumber.parseDoubleSafe(priceBean.sellVol) / priceBean.allVolInt * totalWidth);
        neutralWidth = totalWidth - buyWidth - sellWidth;
        // postInvalidate works from any thread, so layoutBars need not run on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first size change there is no area to fill.
        if (width == 0 || height == 0) {
            return;
        }

        paint.setColor(buyColor);
        canvas.drawRect(0, 0, buyWidth, height, paint);

        paint.setColor(sellColor);
        canvas.drawRect(buyWidth, 0, buyWidth + sellWidth, height, paint);

        paint.setColor(neutralColor);
        // The neutral segment fills whatever totalWidth leaves after buy and sell.
        canvas.drawRect(buyWidth + sellWidth, 0, totalWidth, height, paint);
    }
}
