/*
 * Draws a quote-detail header as a grid of three label/value columns straight onto a Canvas, with
 * colors taken from the skin manager. Construction loads labels, colors and paints, then fixes the
 * column x positions from the screen width. setData takes a model, fills placeholders and unit
 * text, then sets sign and percent text and the auxiliary labels before it invalidates and
 * relayouts. onDraw picks a layout from the model's showType: 0–2 draw full rows, 3–5 draw compact
 * rows, and extra rows follow when expanded, while onMeasure derives the height from the same row
 * counts. labelPaint's text size is shared state: shrinkLabelToFit lowers it and resetLabelSize
 * restores it.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.veltarel.common.screen.ScreenMetrics;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.QuoteDetailModel;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;

/**
 * 详情行情头 view
 */

public class QuotesHeaderView extends View implements cn.feng.skin.manager.listener.ISkinUpdate {
    // 绘制左列起始点x坐标
    private float leftStartX;
    // 绘制中间列起始点x坐标
    private float middleStartX;
    // 绘制右列起始点x坐标
    private float rightStartX;
    // 绘制左列数据结束点x坐标
    private float leftEndX;
    // 绘制中间列数据结束点x坐标
    private float middleEndX;
    // 绘制右列数据结束点x坐标
    private float rightEndX;
    // 各列相距
    private float sideGap;
    // 当前view宽度
    private int viewWidth;
    // 数据文字的基线
    float baseline;
    // 标志位，是否展开
    private boolean expanded;
    // 文字高度的缩放系数
    float scaleFactor = 0.79580575f;
    /**
     * Draws every label left-aligned at a column's start x; its text size can be lowered for one
     * label by shrinkLabelToFit.
     */
    private Paint labelPaint;
    /**
     * Assigned in init but neither paint reads it; valuePaint gets its own typeface in initPaint.
     */
    private Typeface typeface;
    /**
     * Right-aligned, so the x passed to drawText is where a value ends; its color is changed
     * before many values and stays set for later draws.
     */
    private Paint valuePaint;
    private int textColor;
    private int labelColor;
    private Context context;
    /**
     * Full font height of labelPaint at the default size; each row advances by this times
     * scaleFactor plus a gap.
     */
    private float textHeight;
    /**
     * 5dp gap between rows of one group, also used as the per-row gap in onMeasure.
     */
    private int labelGap;
    /**
     * 4dp extra space added between row groups.
     */
    private int smallGap;
    /**
     * Set to a placeholder model in init and replaced by setData with the caller's object, which
     * is then changed in place.
     */
    private QuoteDetailModel quoteData;
    private int upColor;
    private int downColor;
    private int neutralColor;
    /**
     * Chosen from quoteData.marginState and only read through getPriceColor; drawing in this view
     * does not use it.
     */
    private int priceColor;
    private NumberFormatter formatter;
    /**
     * The two auxiliary labels switch text with showType in formatChangeAndLabels.
     */
    private String buyLabel;
    private String sellLabel;
    private String highLabel;
    private String lowLabel;
    private String openLabel;
    private String prevCloseLabel;
    /**
     * 16dp horizontal margin; the left column starts at it and the right column ends at screen
     * width minus it.
     */
    private int margin;
    /**
     * Values shown beside buyLabel and sellLabel; settlement price and holdNum for showType 0 or
     * 2, otherwise buy and sell prices.
     */
    private String leftAuxValue;
    private String rightAuxValue;
    /**
     * Width of one column; with sideGap it splits the width between the margins into three columns
     * and two gaps.
     */
    private float columnWidth;
    /**
     * Fixed label texts for the expanded rows of the full layout.
     */
    private String high52wLabel = "52周最高";
    private String low52wLabel = "52周最低";
    private String limitUpLabel = "涨停价";
    private String limitDownLabel = "跌停价";
    private String volumeLabel = "成交量";
    private String turnoverLabel = "成交额";
    private String allTimeHighLabel = "历史最高";
    private String allTimeLowLabel = "历史最低";
    private String openInterestLabel = "持仓量";
    private String spreadLabel = "点差";
    private String amplitudeLabel = "振幅";
    private String dailyOiIncreaseLabel = "日增仓";
    private String ytdLabel = "当年至今";
    private String mtdLabel = "当月至今";

    /**
     * Chains to the two-argument and then the three-argument constructor, so init runs once.
     */
    public QuotesHeaderView(Context context) {
        this(context, null);
    }

    /**
     * The only constructor that calls init; the others delegate here.
     */
    public QuotesHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public QuotesHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fills labels, colors, paints, sizes and column positions; the call order matters because
     * each step reads fields set by an earlier one.
     */
    private void init(Context context) {
        this.context = context;
        formatter = new NumberFormatter();
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        highLabel = "最高";
        lowLabel = "最低";
        openLabel = "今开";
        prevCloseLabel = "昨收";
        sellLabel = "卖出";
        buyLabel = "买入";

        // initColor must come first because initPaint copies labelColor and textColor into the
        // paints; the reverse order would leave both paint colors at 0.
        initColor();
        initPaint();

        // Must run after initPaint, because it measures labelPaint. margin must be set before
        // initSpace, which reads it. initColor must run before initEmptyData, whose call to formatChangeAndLabels()
        // picks colors.
        textHeight = getTextHeight(labelPaint);
        // Gaps and margin are converted from dp to pixels once and then used by both drawing and
        // measuring.
        labelGap = ToastUtils.dpToPx(context, 5.0f);
        smallGap = ToastUtils.dpToPx(context, 4.0f);
        margin = ToastUtils.dpToPx(context, 16.0f);

        initEmptyData();
        // initSpace reads margin, and initPos reads columnWidth and sideGap, so these two must
        // keep this order.
        initSpace();
        initPos();
    }

    /**
     * Both paints share one text size; labels align left and values align right, so within a
     * column a label starts at the start x and its value ends at the end x.
     */
    private void initPaint() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf"));
        // These colors come from initColor, which init calls before this method.
        labelPaint.setColor(labelColor);
        valuePaint.setColor(textColor);
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));
        valuePaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));

        labelPaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * With a 1080px screen and a 48px margin, sideGap is 984 * 0.0466 = 45.85 and columnWidth is
     * (1080 - 91.71 - 96) / 3 = 297.43, so the columns and gaps fill exactly 984px.
     */
    private void initSpace() {
        // 列间距：(屏幕宽度 - 2 * 边距) * 0.0466
        sideGap = (ScreenMetrics.screenWidth - 2 * margin) * 0.0466f;
        // 列宽：(屏幕宽度 - 2 * 列间距 - 2 * 边距) / 3
        columnWidth = (ScreenMetrics.screenWidth - 2 * sideGap - 2 * margin) / 3.0f;
    }

    /**
     * Each coordinate builds on the one before it, from left to right. Continuing the 1080px
     * example: left 48 to 345.43, middle 391.28 to 688.72, right 734.57 to 1032, which is the
     * screen width minus the margin. Positions follow ScreenMetrics.screenWidth, not the measured
     * view width.
     */
    private void initPos() {
        // A coordinate is set only while it is still 0, so later calls keep the first positions.
        if (leftStartX == 0) {
            leftStartX = margin;
        }

        if (leftEndX == 0) {
            leftEndX = margin + columnWidth;
        }

        if (middleStartX == 0) {
            middleStartX = leftEndX + sideGap;
        }

        if (middleEndX == 0) {
            middleEndX = middleStartX + columnWidth;
        }


        if (rightStartX == 0) {
            rightStartX = middleEndX + sideGap;
        }

        if (rightEndX == 0) {
            rightEndX = rightStartX + columnWidth;
        }
    }

    /**
     * Gives the view a complete model before any data arrives, with every price field set to the
     * null_data resource string.
     */
    private void initEmptyData() {
        quoteData = new QuoteDetailModel();
        String unavailable = getContext().getString(R.string.null_data);
        quoteData.lastClose = unavailable;
        quoteData.openPrice = unavailable;
        quoteData.buyPrice = unavailable;
        quoteData.sellPrice = unavailable;
        quoteData.nowPrice = unavailable;
        quoteData.highPrice = unavailable;
        quoteData.lowPrice = unavailable;
        quoteData.limitUp = unavailable;
        quoteData.limitDown = unavailable;
        quoteData.settlementPrice = unavailable;
        quoteData.holdNum = unavailable;
        // Runs the same sign, percent and label logic as setData, so the auxiliary labels and
        // values match showType from the start.
        formatChangeAndLabels(quoteData);
    }

    /**
     * Reads skin colors for plain text, labels and the neutral price.
     */
    private void initColor() {
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);

        labelColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_secondary_text_color);
        // The setting swaps the up and down colors: when enabled, up uses the red resource and
        // down uses the green one; otherwise the two are reversed.
        boolean isColorEnabled = SettingData.getInstance(getContext()).isColorEnabled();
        if (isColorEnabled) {
            upColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            downColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            upColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            downColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
        neutralColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    }

    /**
     * bottom minus top covers the whole line box of the font, including the space above ascent and
     * below descent.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Keeps the caller's model and rewrites its fields in place. Placeholders and unit formatting
     * in fillMissingValues() run before formatChangeAndLabels() adds signs and "%". requestLayout is needed because the measured
     * height depends on showType.
     */
    public void setData(QuoteDetailModel quoteDetailData) {
        // quoteData must be replaced first, because formatChangeAndLabels takes priceColor from
        // quoteData.marginState while it reads everything else from its argument; here both are
        // the same object.
        quoteData = quoteDetailData;
        fillMissingValues(quoteData);
        formatChangeAndLabels(quoteDetailData);
        invalidate();
        requestLayout();
    }

    /**
     * Turns a field into "--" when it is empty, or when it parses to zero or less and the quote is
     * not subscribed. Then four count fields are rewritten with units.
     */
    private void fillMissingValues(QuoteDetailModel quoteDetailData) {

        /**
         *<pre>
         * 若请求失败就置为--
         * 若有0且没订阅的就置为--
         *</pre>
         */

        boolean isLoginSubscribe = QuotesUtils.isSubscribed(quoteDetailData.quoteId);
        if (quoteDetailData != null) {
            // && binds tighter than ||, so an empty value always becomes "--", while a value of
            // zero or less becomes "--" only when not subscribed. For example, "0" becomes "--"
            // when unsubscribed and stays "0" when subscribed.
            if (TextUtils.isEmpty(quoteDetailData.max52WeekPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.max52WeekPrice) <= 0 && !isLoginSubscribe) {
                quoteDetailData.max52WeekPrice = "--";
            }
            if (TextUtils.isEmpty(quoteDetailData.min52WeekPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.min52WeekPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.min52WeekPrice = "--";
            }
            if (TextUtils.isEmpty(quoteDetailData.upPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.upPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.upPrice = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.downPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.downPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.downPrice = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.dealVol) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.dealVol) <= 0 && !isLoginSubscribe) {

                quoteDetailData.dealVol = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.dealMoney) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.dealMoney) <= 0 && !isLoginSubscribe) {

                quoteDetailData.dealMoney = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.maxHistoryPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.maxHistoryPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.maxHistoryPrice = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.minHistoryPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.minHistoryPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.minHistoryPrice = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.trueHoldNum) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.trueHoldNum) <= 0 && !isLoginSubscribe) {

                quoteDetailData.trueHoldNum = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.maxYearPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.maxYearPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.maxYearPrice = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.minYearPrice) ||
                    SafeNumber.parseDoubleSafe(quoteDetailData.minYearPrice) <= 0 && !isLoginSubscribe) {

                quoteDetailData.minYearPrice = "--";
            }

            // These five fields are replaced only when empty; zero or negative values are kept
            // whatever the subscription state.
            if (TextUtils.isEmpty(quoteDetailData.spread)) {

                quoteDetailData.spread = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.incRange)) {

                quoteDetailData.incRange = "--";
            }


            if (TextUtils.isEmpty(quoteDetailData.dayIncrHoldNum)) {

                quoteDetailData.dayIncrHoldNum = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.yearToday)) {

                quoteDetailData.yearToday = "--";
            }

            if (TextUtils.isEmpty(quoteDetailData.monthToday)) {

                quoteDetailData.monthToday = "--";
            }

            // Formatting runs after the placeholder pass, so these fields go through
            // formatWithUnits even when they already hold "--".
            quoteDetailData.dealVol = formatter.formatWithUnits(quoteDetailData.dealVol);
            quoteDetailData.dealMoney = formatter.formatWithUnits(quoteDetailData.dealMoney);
            quoteDetailData.trueHoldNum = formatter.formatWithUnits(quoteDetailData.trueHoldNum);
            quoteDetailData.dayIncrHoldNum = formatter.formatWithUnits(quoteDetailData.dayIncrHoldNum);
        }
    }

    /**
     * Does not call invalidate, so the caller has to request a redraw; the auxiliary values are
     * overwritten by the next formatChangeAndLabels.
     */
    public void clearValues() {
        leftAuxValue = rightAuxValue = "--";
        quoteData.reset();
    }

    /**
     * Rewrites the change fields of the model in place and picks labels, auxiliary values and
     * priceColor for the current showType.
     */
    void formatChangeAndLabels(QuoteDetailModel quoteDetailData) {
        // A positive margin gets a "+" prefix, exactly zero becomes "0.00", and any other value
        // keeps marginText as it is.
        quoteDetailData.changeRate = quoteDetailData.getMarginValue() > 0 ? "+" + quoteDetailData.marginText : (quoteDetailData.getMarginValue() == 0 ? "0.00" : (quoteDetailData.marginText));

        double marginDouble = CommonUtils.parseNumber(quoteDetailData.marginPercent);
        // For example "1.25" becomes "+1.25%", "0" becomes "0.00%" and "-0.5" becomes "-0.5%"; the
        // field is overwritten, so the result depends on what the field held before.
        quoteDetailData.marginPercent = marginDouble > 0 ? "+" + quoteDetailData.marginPercent + "%" : (marginDouble == 0 ? "0.00" + "%" : quoteDetailData.marginPercent + "%");

        // getShowType reads quoteData rather than the argument, so the argument must already be
        // stored in quoteData, as setData and initEmptyData both do.
        if (getShowType() == 0 || getShowType() == 2) {
            buyLabel = "昨结";
            sellLabel = "现手";
            leftAuxValue = quoteDetailData.settlementPrice;
            rightAuxValue = quoteDetailData.holdNum;
        } else {
            buyLabel = "买入";
            sellLabel = "卖出";
            leftAuxValue = quoteDetailData.buyPrice;
            rightAuxValue = quoteDetailData.sellPrice;
        }

        // Uses the stored model, not the parameter, for the color choice.
        if (quoteData.marginState == 1) {
            priceColor = upColor;
        } else if (quoteData.marginState == 2) {
            priceColor = downColor;
        } else {
            priceColor = neutralColor;
        }
    }

    // 当前view宽度为0（初始化显示）或无数据时不处理
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || quoteData == null)
            return;
        // The first baseline sits one scaled text height below the top; with textHeight 40 that is
        // about 31.83px. The parameters of the row methods shadow this field, so their advances
        // stay local.
        baseline = (0 + textHeight * scaleFactor);

        int showType = getShowType();

        // A showType outside 0–5 draws nothing.
        switch (showType) {
            case 0:
            case 1:
            case 2:
                drawFullRows(baseline, canvas);
                break;
            case 3:
            case 4:
            case 5:
                drawCompactRows(baseline, canvas);
                break;
        }
    }


    /**
     * 大行情数据模块
     */
    private void drawFullRows(float baseline, Canvas canvas) {
        // Each type draws two base rows whose values differ: type 1 shows buy and sell, type 0
        // shows turnover and open interest, and type 2 shows open interest and the daily increase;
        // open, high, previous close and low are the same in all three.
        if (getShowType() == 1) {

            canvas.drawText(buyLabel, getLeftStartX(), baseline, labelPaint);
            // The color comes from valueColor, which compares the value with
            // quoteData.getChangeValue().
            valuePaint.setColor(valueColor(true, quoteData.buyPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.buyPrice, getLeftTextEndx(), baseline, valuePaint);

            canvas.drawText(openLabel, getMiddleStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.openPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.openPrice, getMiddleTextEndx(), baseline, valuePaint);

            canvas.drawText(highLabel, getRightStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.highPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.highPrice, getRightTextEndx(), baseline, valuePaint);

            // Row step is labelGap plus the scaled text height; with labelGap 15 and textHeight 40
            // that is about 46.83px.
            baseline += labelGap + textHeight * scaleFactor;

            canvas.drawText(sellLabel, getLeftStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.sellPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.sellPrice, getLeftTextEndx(), baseline, valuePaint);

            // valuePaint still holds the color of the value drawn before it, so it is reset before
            // the previous close, which is always drawn in plain text color.
            valuePaint.setColor(textColor);
            canvas.drawText(prevCloseLabel, getMiddleStartX(), baseline, labelPaint);
            canvas.drawText(quoteData.lastClose, getMiddleTextEndx(), baseline, valuePaint);

            canvas.drawText(lowLabel, getRightStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.lowPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.lowPrice, getRightTextEndx(), baseline, valuePaint);
        } else if (getShowType() == 0) {

            valuePaint.setColor(textColor);
            canvas.drawText(turnoverLabel, getLeftStartX(), baseline, labelPaint);
            canvas.drawText(quoteData.dealMoney, getLeftTextEndx(), baseline, valuePaint);

            canvas.drawText(openLabel, getMiddleStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.openPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.openPrice, getMiddleTextEndx(), baseline, valuePaint);

            canvas.drawText(highLabel, getRightStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.highPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.highPrice, getRightTextEndx(), baseline, valuePaint);

            baseline += labelGap + textHeight * scaleFactor;

            valuePaint.setColor(textColor);
            canvas.drawText(openInterestLabel, getLeftStartX(), baseline, labelPaint);
            canvas.drawText(quoteData.trueHoldNum, getLeftTextEndx(), baseline, valuePaint);

            canvas.drawText(prevCloseLabel, getMiddleStartX(), baseline, labelPaint);
            canvas.drawText(quoteData.lastClose, getMiddleTextEndx(), baseline, valuePaint);

            canvas.drawText(lowLabel, getRightStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.lowPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.lowPrice, getRightTextEndx(), baseline, valuePaint);
        } else if (getShowType() == 2) {

            canvas.drawText(openInterestLabel, getLeftStartX(), baseline, labelPaint);
            valuePaint.setColor(textColor);
            canvas.drawText(quoteData.trueHoldNum, getLeftTextEndx(), baseline, valuePaint);

            canvas.drawText(openLabel, getMiddleStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.openPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.openPrice, getMiddleTextEndx(), baseline, valuePaint);

            canvas.drawText(highLabel, getRightStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.highPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.highPrice, getRightTextEndx(), baseline, valuePaint);

            baseline += labelGap + textHeight * scaleFactor;

            valuePaint.setColor(textColor);
            canvas.drawText(dailyOiIncreaseLabel, getLeftStartX(), baseline, labelPaint);
            canvas.drawText(quoteData.dayIncrHoldNum, getLeftTextEndx(), baseline, valuePaint);

            canvas.drawText(prevCloseLabel, getMiddleStartX(), baseline, labelPaint);
            canvas.drawText(quoteData.lastClose, getMiddleTextEndx(), baseline, valuePaint);

            canvas.drawText(lowLabel, getRightStartX(), baseline, labelPaint);
            valuePaint.setColor(valueColor(true, quoteData.lowPrice, quoteData.getChangeValue()));
            canvas.drawText(quoteData.lowPrice, getRightTextEndx(), baseline, valuePaint);
        }

        // Clears any up or down color left from the base rows and adds smallGap to separate the
        // expanded block from the base rows.
        valuePaint.setColor(textColor);
        baseline = baseline + (labelGap + textHeight * scaleFactor + smallGap);

        // Expanded rows: type 1 adds four, type 0 four, and type 2 three; onMeasure adds the same
        // counts to its two base rows.
        if (expanded) {
            if (getShowType() == 1) {


                // Shrinks the label to fit beside its value, draws it, then restores the default
                // size before the next label; the value uses valuePaint, which the shrink does not
                // touch.
                shrinkLabelToFit(getLeftStartX(), getLeftTextEndx(), allTimeHighLabel, quoteData.maxHistoryPrice);
                canvas.drawText(allTimeHighLabel, getLeftStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.maxHistoryPrice, getLeftTextEndx(), baseline, valuePaint);

                canvas.drawText(limitUpLabel, getMiddleStartX(), baseline, labelPaint);
                valuePaint.setColor(valueColor(true, quoteData.upPrice, quoteData.getChangeValue()));
                canvas.drawText(quoteData.upPrice, getMiddleTextEndx(), baseline, valuePaint);
                valuePaint.setColor(textColor);

                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), high52wLabel, quoteData.max52WeekPrice);
                canvas.drawText(high52wLabel, getRightStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.max52WeekPrice, getRightTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor;

                shrinkLabelToFit(getLeftStartX(), getLeftTextEndx(), allTimeLowLabel, quoteData.minHistoryPrice);
                canvas.drawText(allTimeLowLabel, getLeftStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.minHistoryPrice, getLeftTextEndx(), baseline, valuePaint);

                canvas.drawText(limitDownLabel, getMiddleStartX(), baseline, labelPaint);
                valuePaint.setColor(valueColor(true, quoteData.downPrice, quoteData.getChangeValue()));
                canvas.drawText(quoteData.downPrice, getMiddleTextEndx(), baseline, valuePaint);
                valuePaint.setColor(textColor);

                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), low52wLabel, quoteData.min52WeekPrice);
                canvas.drawText(low52wLabel, getRightStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.min52WeekPrice, getRightTextEndx(), baseline, valuePaint);

                // smallGap again splits the price rows from the period and spread rows.
                baseline += labelGap + textHeight * scaleFactor + smallGap;

                canvas.drawText(ytdLabel, getLeftStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.yearToday, getLeftTextEndx(), baseline, valuePaint);

                canvas.drawText(spreadLabel, getMiddleStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.spread, getMiddleTextEndx(), baseline, valuePaint);

                canvas.drawText(amplitudeLabel, getRightStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.incRange, getRightTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor;

                canvas.drawText(mtdLabel, getLeftStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.monthToday, getLeftTextEndx(), baseline, valuePaint);

            } else if (getShowType() == 0) {

                // Cells in this row are drawn right, middle, then left; each uses its own x, so
                // the order does not change the output.
                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), high52wLabel, quoteData.max52WeekPrice);
                canvas.drawText(high52wLabel, getRightStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.max52WeekPrice, getRightTextEndx(), baseline, valuePaint);

                canvas.drawText(limitUpLabel, getMiddleStartX(), baseline, labelPaint);
                valuePaint.setColor(valueColor(true, quoteData.upPrice, quoteData.getChangeValue()));
                canvas.drawText(quoteData.upPrice, getMiddleTextEndx(), baseline, valuePaint);
                valuePaint.setColor(textColor);

                // In type 0, sellLabel is 现手 and rightAuxValue is holdNum, both set in
                // formatChangeAndLabels(QuoteDetailModel).
                canvas.drawText(sellLabel, getLeftStartX(), baseline, labelPaint);
                // Drawn in the left column here, although it is the right auxiliary value.
                canvas.drawText(rightAuxValue, getLeftTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor;

                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), low52wLabel, quoteData.min52WeekPrice);
                canvas.drawText(low52wLabel, getRightStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.min52WeekPrice, getRightTextEndx(), baseline, valuePaint);

                canvas.drawText(limitDownLabel, getMiddleStartX(), baseline, labelPaint);
                valuePaint.setColor(valueColor(true, quoteData.downPrice, quoteData.getChangeValue()));
                canvas.drawText(quoteData.downPrice, getMiddleTextEndx(), baseline, valuePaint);
                valuePaint.setColor(textColor);

                // dealVol already carries unit text from fillMissingValues.
                canvas.drawText(volumeLabel, getLeftStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.dealVol, getLeftTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor + smallGap;

                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), allTimeHighLabel, quoteData.maxHistoryPrice);
                canvas.drawText(allTimeHighLabel, getLeftStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.maxHistoryPrice, getLeftTextEndx(), baseline, valuePaint);

                canvas.drawText(ytdLabel, getMiddleStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.yearToday, getMiddleTextEndx(), baseline, valuePaint);

                // For type 0, buyLabel and leftAuxValue are the settlement label and price set in
                // formatChangeAndLabels.
                canvas.drawText(buyLabel, getRightStartX(), baseline, labelPaint);
                canvas.drawText(leftAuxValue, getRightTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor;

                shrinkLabelToFit(getLeftStartX(), getLeftTextEndx(), allTimeLowLabel, quoteData.minHistoryPrice);
                canvas.drawText(allTimeLowLabel, getLeftStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.minHistoryPrice, getLeftTextEndx(), baseline, valuePaint);

                canvas.drawText(mtdLabel, getMiddleStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.monthToday, getMiddleTextEndx(), baseline, valuePaint);

                canvas.drawText(amplitudeLabel, getRightStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.incRange, getRightTextEndx(), baseline, valuePaint);

            } else if (getShowType() == 2) {

                // Type 2 puts the all-time high and low in the right column and the auxiliary pair
                // in the left column.
                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), allTimeHighLabel, quoteData.maxHistoryPrice);
                canvas.drawText(allTimeHighLabel, getRightStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.maxHistoryPrice, getRightTextEndx(), baseline, valuePaint);

                canvas.drawText(limitUpLabel, getMiddleStartX(), baseline, labelPaint);
                valuePaint.setColor(valueColor(true, quoteData.upPrice, quoteData.getChangeValue()));
                canvas.drawText(quoteData.upPrice, getMiddleTextEndx(), baseline, valuePaint);
                valuePaint.setColor(textColor);

                canvas.drawText(buyLabel, getLeftStartX(), baseline, labelPaint);
                canvas.drawText(leftAuxValue, getLeftTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor;

                shrinkLabelToFit(getRightStartX(), getRightTextEndx(), allTimeLowLabel, quoteData.minHistoryPrice);
                canvas.drawText(allTimeLowLabel, getRightStartX(), baseline, labelPaint);
                resetLabelSize();
                canvas.drawText(quoteData.minHistoryPrice, getRightTextEndx(), baseline, valuePaint);

                canvas.drawText(limitDownLabel, getMiddleStartX(), baseline, labelPaint);
                valuePaint.setColor(valueColor(true, quoteData.downPrice, quoteData.getChangeValue()));
                canvas.drawText(quoteData.downPrice, getMiddleTextEndx(), baseline, valuePaint);
                // The label goes through labelPaint, so drawing it before the value color is reset
                // has no effect on its color.
                canvas.drawText(sellLabel, getLeftStartX(), baseline, labelPaint);
                valuePaint.setColor(textColor);
                canvas.drawText(rightAuxValue, getLeftTextEndx(), baseline, valuePaint);

                baseline += labelGap + textHeight * scaleFactor + smallGap;

                valuePaint.setColor(textColor);
                canvas.drawText(volumeLabel, getLeftStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.dealVol, getLeftTextEndx(), baseline, valuePaint);

                canvas.drawText(ytdLabel, getMiddleStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.yearToday, getMiddleTextEndx(), baseline, valuePaint);

                canvas.drawText(mtdLabel, getRightStartX(), baseline, labelPaint);
                canvas.drawText(quoteData.monthToday, getRightTextEndx(), baseline, valuePaint);

            }
        }


    }

    /**
     * 紧凑型数据模块
     */
    private void drawCompactRows(float baseline, Canvas canvas) {

        // 第一行
        drawLeftColumn(canvas, "今开", quoteData.getOpenPriceText(), baseline, valueColor(true, quoteData.openPrice, quoteData.getChangeValue()));

        // Compact layouts read values through model getters, and their labels are literals rather
        // than fields.
        drawMiddleColumn(canvas, "最高", quoteData.getHighPrice(), baseline, valueColor(true, quoteData.highPrice, quoteData.getChangeValue()));

        // The measured value carries the "手" suffix, the same text that is drawn, so the fit
        // matches what appears.
        shrinkLabelToFit(getRightStartX(), getRightTextEndx(), "成交量", quoteData.getDealVol() + "手");
        drawRightColumn(canvas, "成交量", quoteData.getDealVol() + "手", baseline, textColor);

        // The right-column label was drawn with the shrunk size, and the size is restored only
        // now, before the second row.
        resetLabelSize();

        // 第二行
        baseline += labelGap + textHeight * scaleFactor;
        drawLeftColumn(canvas, "昨收", quoteData.getLastClose(), baseline, textColor);

        drawMiddleColumn(canvas, "最低", quoteData.getLowPrice(), baseline, valueColor(true, quoteData.lowPrice, quoteData.getChangeValue()));

        drawRightColumn(canvas, "成交额", quoteData.getDealMoney(), baseline, textColor);

        // showType 3 adds six more rows; types 4 and 5 add two, which matches the 8 and 4 rows
        // used by onMeasure.
        if (expanded) {
            // 展开后的行
            if (getShowType() == 3) {
                drawCompactLongExtraRows(canvas, baseline);

            } else {
                drawCompactExtraRows(canvas, baseline);
            }
        }
    }

    /**
     * 紧凑型行情头第三、四行
     */
    private void drawCompactExtraRows(Canvas canvas, float baseline) {
        // smallGap separates the extra rows from the two base rows.
        baseline += labelGap + textHeight * scaleFactor + smallGap;

        // 第三行
        drawLeftColumn(canvas, "振幅", quoteData.getIncRange(), baseline, textColor);

        drawMiddleColumn(canvas, "流通值", quoteData.getCirculationValue(), baseline, textColor);

        drawRightColumn(canvas, "总市值", quoteData.getTotalMarketValue(), baseline, textColor);

        // 第四行
        baseline += labelGap + textHeight * scaleFactor;

        drawLeftColumn(canvas, "上涨", quoteData.getRose(), baseline, textColor);

        drawMiddleColumn(canvas, "平家", quoteData.getFlat(), baseline, textColor);

        drawRightColumn(canvas, "下跌", quoteData.getFall(), baseline, textColor);

    }

    /**
     * 紧凑型行情头第三~八行
     */
    private void drawCompactLongExtraRows(Canvas canvas, float baseline) {
        // Six rows in three groups: ratios and totals, then (after smallGap) limit prices with the
        // 52-week and all-time extremes.
        baseline += labelGap + textHeight * scaleFactor + smallGap;

        // 第三行
        drawLeftColumn(canvas, "换手率", quoteData.getTurnoverRate(), baseline, textColor);

        // Only the longer labels are shrunk; each shrink pairs with a reset right after its column
        // is drawn.
        shrinkLabelToFit(getMiddleStartX(), getMiddleTextEndx(), "市盈率TTM", quoteData.getPeRatioTtm());
        drawMiddleColumn(canvas, "市盈率TTM", quoteData.getPeRatioTtm(), baseline, textColor);
        resetLabelSize();

        drawRightColumn(canvas, "总市值", quoteData.getTotalMarketValue(), baseline, textColor);

        // 第四行
        baseline += labelGap + textHeight * scaleFactor;
        drawLeftColumn(canvas, "量比", quoteData.getQuantityRelativeRatio(), baseline, textColor);

        drawMiddleColumn(canvas, "市盈率(静)", quoteData.getPeRatioStatic(), baseline, textColor);

        drawRightColumn(canvas, "总股本", quoteData.getTotalEquity(), baseline, textColor);

        // 第五行
        baseline += labelGap + textHeight * scaleFactor;
        drawLeftColumn(canvas, "委比", quoteData.getTheCommittee(), baseline, textColor);

        drawMiddleColumn(canvas, "市盈率(动)", quoteData.getPeRatioDynamic(), baseline, textColor);

        drawRightColumn(canvas, "流通值", quoteData.getCirculationValue(), baseline, textColor);

        // 第六行
        baseline += labelGap + textHeight * scaleFactor;
        drawLeftColumn(canvas, "振幅", quoteData.getIncRange(), baseline, textColor);

        drawMiddleColumn(canvas, "市净率", quoteData.getPbRatio(), baseline, textColor);

        drawRightColumn(canvas, "流通股", quoteData.getCirculationStockValue(), baseline, textColor);

        // 第七行
        baseline += labelGap + textHeight * scaleFactor + smallGap;
        // The limit prices are colored against the change value like the base prices, while the
        // other extra values stay in plain text color.
        drawLeftColumn(canvas, "涨停价", quoteData.getUpPrice(), baseline, valueColor(true, quoteData.getUpPrice(), quoteData.getChangeValue()));

        shrinkLabelToFit(getMiddleStartX(), getMiddleTextEndx(), "52周最高", quoteData.getMax52WeekPrice());
        drawMiddleColumn(canvas, "52周最高", quoteData.getMax52WeekPrice(), baseline, textColor);
        resetLabelSize();

        shrinkLabelToFit(getRightStartX(), getRightTextEndx(), "历史最高", quoteData.getMaxHistoryPrice());
        drawRightColumn(canvas, "历史最高", quoteData.getMaxHistoryPrice(), baseline, textColor);
        resetLabelSize();

        // 第八行
        baseline += labelGap + textHeight * scaleFactor;
        drawLeftColumn(canvas, "跌停价", quoteData.getDownPrice(), baseline, valueColor(true, quoteData.getDownPrice(), quoteData.getChangeValue()));

        shrinkLabelToFit(getMiddleStartX(), getMiddleTextEndx(), "52周最低", quoteData.getMin52WeekPrice());
        drawMiddleColumn(canvas, "52周最低", quoteData.getMin52WeekPrice(), baseline, textColor);
        resetLabelSize();

        shrinkLabelToFit(getRightStartX(), getRightTextEndx(), "历史最低", quoteData.getMinHistoryPrice());
        drawRightColumn(canvas, "历史最低", quoteData.getMinHistoryPrice(), baseline, textColor);
        resetLabelSize();

    }

    /**
     * The three column helpers differ only in x positions; each sets the value color on the shared
     * valuePaint, and the color stays set after the call.
     */
    private void drawLeftColumn(Canvas canvas, String label, String value, float baseline, int valueTextColor) {
        canvas.drawText(label, getLeftStartX(), baseline, labelPaint);
        valuePaint.setColor(valueTextColor);
        canvas.drawText(value, getLeftTextEndx(), baseline, valuePaint);
    }

    private void drawMiddleColumn(Canvas canvas, String label, String value, float baseline, int valueTextColor) {
        canvas.drawText(label, getMiddleStartX(), baseline, labelPaint);
        valuePaint.setColor(valueTextColor);
        canvas.drawText(value, getMiddleTextEndx(), baseline, valuePaint);
    }

    private void drawRightColumn(Canvas canvas, String label, String value, float baseline, int valueTextColor) {
        canvas.drawText(label, getRightStartX(), baseline, labelPaint);
        valuePaint.setColor(valueTextColor);
        canvas.drawText(value, getRightTextEndx(), baseline, valuePaint);
    }

    /**
     * @return 右列标签起始点x坐标
     */
    private float getRightStartX() {
        return rightStartX;
    }

    /**
     * Right edge for right-aligned values; in the 1080px example it is 1032.
     */
    private float getRightTextEndx() {
        return rightEndX;
    }

    private float getMiddleTextEndx() {
        return middleEndX;
    }

    private float getMiddleStartX() {
        return middleStartX;
    }

    private float getLeftStartX() {
        return leftStartX;
    }

    /**
     * @return 左列数值Text 结束点x坐标
     */
    private float getLeftTextEndx() {
        return leftEndX;
    }

    /**
     * Falls back to type 0 when there is no model, so measuring and drawing still pick a layout.
     */
    private int getShowType() {
        if (quoteData == null) {
            return 0;
        }

        return quoteData.showType;
    }

    // 缩小标签字号，直到标签与数值在列内不重叠
    private void shrinkLabelToFit(float startX, float endX, String labelText, String valueText) {

        // Shrinks the label by 1px per pass until its right edge (startX + label width) no longer
        // passes the left edge of the right-aligned value (endX - value width). For example, with
        // startX 48 and a label 60 wide, the label ends at 108; with endX 300 and a value 200
        // wide, the value starts at 100, so the label shrinks. The size stays on labelPaint, so
        // every call must be followed by resetLabelSize() after the label is drawn, or later labels stay small.
        while (labelPaint.getTextSize() > 1f && (labelPaint.measureText(labelText) + startX) > (endX - valuePaint.measureText(valueText))) {
            // The 1px floor ends the loop even when the value alone is too wide for the column.
            labelPaint.setTextSize(labelPaint.getTextSize() - 1f);
        }

    }

    /**
     * Restores the label size to the default dimension after a fit from shrinkLabelToFit(startX, endX, label,
     * value). It pairs with each such call.
     */
    private void resetLabelSize() {
        // Uses the same dimension as initPaint, which is also the size textHeight was measured at.
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_text));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 宽度为 AT_MOST 时使用屏幕宽度
        if (widthMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the width is the full screen width instead of the offered size.
            widthSize = ScreenMetrics.screenWidth;
        }

        int descH = (labelGap);

        // Height is computed only when unspecified; EXACTLY and AT_MOST keep the height from the
        // parent.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // This local margin hides the 16dp field and serves only as top padding for the
            // height.
            int margin = CommonUtils.dpToPx(context, 4.0f);
            int neededHeight = margin;
            int unitCounts;

            // Rows times scaled text height plus one labelGap between each pair of rows.
            // Collapsed, with margin 12, textHeight 40 and labelGap 15: 12 + (int) (63.66 + 15) =
            // 90. Expanded type 0: 12 + (int) (190.99 + 75) = 277, plus 2 * smallGap.
            if (expanded) {
                if (getShowType() == 0) {
                    unitCounts = 6;
                    neededHeight += (int) (unitCounts * (textHeight * scaleFactor) + (unitCounts - 1) * descH);
                } else if (getShowType() == 3) {
                    unitCounts = 8;
                    neededHeight += (int) (unitCounts * (textHeight * scaleFactor) + (unitCounts - 1) * descH);
                } else if (getShowType() == 2) {
                    unitCounts = 5;
                    neededHeight += (int) (unitCounts * (textHeight * scaleFactor) + (unitCounts - 1) * descH);
                } else if (getShowType() == 1) {
                    unitCounts = 6;
                    neededHeight += (int) (unitCounts * (textHeight * scaleFactor) + (unitCounts - 1) * descH);
                } else {
                    unitCounts = 4;
                    neededHeight += (int) (unitCounts * (textHeight * scaleFactor) + (unitCounts - 1) * descH);
                }

                if (expanded) {
                    // Covers the two smallGap steps that the expanded layouts insert between row
                    // groups.
                    neededHeight += smallGap * 2;
                }
            } else {
                unitCounts = 2;
                neededHeight += (int) (unitCounts * (textHeight * scaleFactor) + (unitCounts - 1) * descH);
            }

            heightSize = neededHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept only so onDraw can skip drawing before the first layout.
        viewWidth = w;
    }

    /**
     * 设置展开状态
     */
    public void setExpanded(boolean expanded) {
        // Stores the flag only; the caller has to invalidate and requestLayout, because both the
        // row count and the measured height depend on it.
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * Set by formatChangeAndLabels(QuoteDetailModel): marginState 1 gives upColor, 2 gives downColor, and anything
     * else the neutral color.
     */
    public int getPriceColor() {
        return priceColor;
    }

    /**
     * Returns textColor when the value parses to 0 or coloring is off; otherwise downColor below
     * the reference, upColor above it, and textColor when equal. For example "10.5" against 10.2
     * gives upColor. Every call in this view passes true.
     */
    private int valueColor(boolean isEnabled, String currentText, double lastText) {
        if (SafeNumber.parseDoubleSafe(currentText) == 0) {
            return textColor;
        }
        if (!isEnabled) {
            return textColor;
        }
        if (SafeNumber.parseDoubleSafe(currentText) < lastText) {
            return downColor;
        } else if (SafeNumber.parseDoubleSafe(currentText) > lastText) {
            return upColor;
        }
        return textColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with the skin manager only while attached; the matching detach is in
        // onDetachedFromWindow.
        cn.feng.skin.manager.loader.SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in onAttachedToWindow.
        cn.feng.skin.manager.loader.SkinManager.getInstance().detach(this);
    }
}
