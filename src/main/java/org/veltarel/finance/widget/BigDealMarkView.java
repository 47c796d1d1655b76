/*
 * Draws a fixed-width panel with one block per BubberEntry, each showing time, direction, volume,
 * change and price. Labels are on the left and values are right-aligned. setBigDealItem stores the
 * list, works out the view height from the entry count, and asks for layout and a redraw.
 * onMeasure then reports that fixed size and ignores the parent's limits. Colors come from the
 * color setting in SettingData and from whether an external skin is active.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.kingbi.corechart.data.BubberEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

/**
 * 大单标记气泡view
 */
public class BigDealMarkView extends View {


    /** 时间 欄 */
    private String timeLabel = "时间";
    /** 方向 欄 */
    private String directionLabel = "方向";
    /** 手数 欄 */
    private String volumeLabel = "手数";
    /** 增减 欄 */
    private String changeLabel = "增减";
    /** 价格 欄 */
    private String priceLabel = "价格";
    
    /** 是否靠左显示 */
    private boolean isLeft = true;

    private List<BubberEntry> bigDealList;

    private SimpleDateFormat timeFormat;

    private Paint timePaint;
    private Paint labelPaint;
    private Paint valuePaint;

    private int upColor;
    private int downColor;
    private int valueColor;
    private int timeColor;
    private int labelColor;
    /** text size */
    private int textSize;
    /** text height */
    private int textHeight;
    /** line spacing */
    private int lineSpacing;
    /** text left margin */
    private int marginLeft;
    /** text top margin */
    private int topPadding;
    private int bottomPadding;
    
    private int viewHeight;
    private int viewWidth;
    /** item space */
    private int itemSpacing;

    /** context */
    private Context context;

    public BigDealMarkView(Context context){
        super(context);
        init(context);

    }

    public BigDealMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigDealMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        initTimeFormat();
        // When the color setting is on, up is red and down is green; when it is off, the two are
        // swapped.
        if(SettingData.getInstance(this.context).isColorEnabled()) {
            upColor = this.context.getResources().getColor(R.color.public_red_color);
            downColor = this.context.getResources().getColor(R.color.public_green_color);
        }else{
            upColor = this.context.getResources().getColor(R.color.public_green_color);
            downColor = this.context.getResources().getColor(R.color.public_red_color);
        }
        valueColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        labelColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        if(!SkinManager.getInstance().isExternalSkin()){
            timeColor = Color.parseColor("#5E6B7C");
        }else {
            timeColor = Color.parseColor("#9BACC2");
        }
        textSize = CommonUtils.dpToPx(this.context,10);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(labelColor);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextAlign(Paint.Align.RIGHT);
        timePaint.setTextSize(textSize);
        timePaint.setColor(timeColor);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(valueColor);

        Rect bounds = new Rect();
        // Every row's height uses the bounds of the first character of the time label.
        valuePaint.getTextBounds(timeLabel, 0, 1, bounds);
        textHeight = bounds.height();
        lineSpacing = CommonUtils.dpToPx(this.context,6);
        marginLeft = CommonUtils.dpToPx(this.context,8);
        topPadding = bottomPadding = CommonUtils.dpToPx(this.context,8);
        itemSpacing = CommonUtils.dpToPx(this.context,16);
        viewWidth = CommonUtils.dpToPx(this.context,92);
    }

    public void setBigDealItem(List<BubberEntry> bigDealList){
        
        this.bigDealList = bigDealList;

        if(bigDealList == null){
            return;
        }
        // Each block gets five rows of textHeight + lineSpacing plus one more lineSpacing, with
        // itemSpacing between blocks and 2 dp extra. With textHeight 10, lineSpacing 6,
        // itemSpacing 16 and density 1, two entries give 86 × 2 + 16 + 2 = 190. An empty list
        // gives 2. A null list leaves the previous height unchanged.
        this.viewHeight = ((textHeight + lineSpacing) * 5 + lineSpacing) * bigDealList.size() + itemSpacing * Math.max(bigDealList.size() - 1, 0) + CommonUtils.dpToPx(context,2);
        requestLayout();
        postInvalidate();
    }
    
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size is always the 92 dp width and the height from
        // setBigDealItem.
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bigDealList == null){
            return;
        }
        // y is the baseline of the current row and moves down by one row pitch after each row.
        float y = textHeight + lineSpacing;
        for(int i=0; i<bigDealList.size(); i++) {
            BubberEntry bubberEntry = bigDealList.get(i);

            // The time label and the time value share one paint, so its alignment is switched to
            // left for the label and back to right for the value.
            timePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(timeLabel, marginLeft, y, timePaint);
            
            timePaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatTime(bubberEntry.time), viewWidth - marginLeft, y, timePaint);
            
            y +=  (lineSpacing + textHeight);
            canvas.drawText(directionLabel, marginLeft, y, labelPaint);
            // The direction comes from priceType and the sign of the position difference cut to an
            // int. For example, "-0.7" becomes 0, which selects the neutral wording.
            canvas.drawText(formatAction(bubberEntry.priceType, (int)SafeNumber.parseFloatSafe(bubberEntry.positionVolDifference)), viewWidth - marginLeft, y, valuePaint);
            
            y +=  (lineSpacing + textHeight);
            canvas.drawText(volumeLabel, marginLeft, y, labelPaint);
            canvas.drawText("" + bubberEntry.vol, viewWidth - marginLeft, y, valuePaint);
            
            y +=  (lineSpacing + textHeight);
            canvas.drawText(changeLabel, marginLeft, y, labelPaint);
            // Empty fields are replaced with "--" inside the entry object itself, so the
            // replacement stays in the caller's list for later draws.
            if(TextUtils.isEmpty(bubberEntry.positionVolDifference)){
                bubberEntry.positionVolDifference = "--";
            }
            canvas.drawText(bubberEntry.positionVolDifference, viewWidth - marginLeft, y, valuePaint);

            y +=  (lineSpacing + textHeight);
            canvas.drawText(priceLabel, marginLeft, y, labelPaint);
            if(TextUtils.isEmpty(bubberEntry.price)){
                bubberEntry.price = "--";
            }
            canvas.drawText(bubberEntry.price, viewWidth - marginLeft, y, valuePaint);

            // The next block's time row is drawn on this y, itemSpacing below the price row, with
            // no extra row pitch added.
            y += itemSpacing;
        }
    }

    /**
     * Stored only for getPosition; onDraw does not read it.
     */
    public void setLeft(boolean isLeft){
        this.isLeft = isLeft;
    }
    
    public boolean getPosition(){
        return isLeft;
    }

    private void initTimeFormat() {
        // Uses 24-hour hours, the default locale and the default time zone for the epoch
        // milliseconds passed to formatTime.
        timeFormat =  new SimpleDateFormat("HH:mm:ss");
    }

    protected String formatTime(long time) {
        Date date = new Date(time);
        return timeFormat.format(date);
    }

    /**
     * 以方向标示long或short
     */
    private String formatAction(int priceType, int vol){
        // priceType 0 selects the short wording and 1 the long wording. Any other value falls to
        // the wording for both sides.
        if(priceType == 0){
           return  formatShortAction(vol);
        }else if(priceType == 1){
            return formatLongAction(vol);
        }else {
            return formatBothSidesAction(vol);
        }
    }

    /**
     * 多头行为
     */
    private String formatLongAction(int vol){
        // A positive difference is an opening, a negative one is a closing, and zero is a
        // turnover.
        return vol > 0 ? "多头开仓" : vol < 0 ? "空头平仓" : "多头换手";   
    }

    /**
     * 空头行为
     */
    private String formatShortAction(int vol){
        return vol > 0 ? "空头开仓" : vol < 0 ? "多头平仓" : "空头换仓";
    }

    /**
     * 双方行为
     */
    private String formatBothSidesAction(int vol){
        return vol > 0 ? "双方开仓" : vol < 0 ? "双方平仓" : "双方换手";
    }
}
