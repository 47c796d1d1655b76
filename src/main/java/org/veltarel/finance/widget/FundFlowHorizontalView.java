/*
 * Draws a horizontal bar chart of fund flows around a zero axis: up-list rows get red gradient
 * bars growing right from zero, and down-list rows get green bars growing left. setData stores
 * both lists, sizes the view's height from the row count, and calls computeScale. computeScale
 * picks a grid step from the first up value and the last down value, fills nine tick values, then
 * calls computeGridPositions to turn them into x positions. onSizeChanged refreshes those
 * positions when the width changes. onDraw paints the axis, the dashed grid lines, the tick labels
 * and then the rows, sharing Paint objects whose sizes are changed and restored along the way.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.FundFlowItemModel;

public class FundFlowHorizontalView extends View {

    /**
     * Nine ticks give eight equal intervals, which is why computeScale divides the span by 8 and
     * computeGridPositions divides the width by 8.
     */
    private final static int SEGMENT_COUNT = 9;//横坐标刻度数量
    private final static int FOUND_FLOW_BAR_START_COLOR = Color.parseColor("#FF3B30");
    private final static int FOUND_FLOW_BAR_END_COLOR = Color.parseColor("#FF6A48");
    private final static int GAUGE_BAR_START_COLOR = Color.parseColor("#16C375");
    private final static int GAUGE_BAR_END_COLOR = Color.parseColor("#1DA864");
    private int viewWidth;//view的宽
    private float titleTextSize;//刻度文字大小
    private float valueTextSize;//名称文字大小
    private float smallTextSize;//数值文字大小
    private float lineWidth;//坐标线的线宽
    private float verticalGap;//刻度文字与坐标线的垂直间隔
    private float smallGap;//坐标线与第一行的垂直间隔
    private float extraHeight;//额外高度
    private float rowHeight;//行高
    private float leftPadding;//左边padding
    private float rightPadding;//数值文字与零刻度线的间距
    private float barHeight;
    private float minBarWidth;
    private float labelWidth;//标签宽度
    /**
     * The x where the plot area starts; it bounds the width left for up-row value text between the
     * labels and the zero line.
     */
    private float totalLabelWidth = 0;//标签宽度加左边padding
    private int contentHeight;//内容高度
    private int lineColor;//坐标线颜色
    private int dashLineColor;//虚线颜色
    private int redColor;//红色
    private int greenColor;//绿色
    private int mainTextColor;//主文字颜色
    private float titleHeight;//刻度文字高度
    private float valueTextHeight;//名称文字高度
    private float valueHeight;//数字高度
    private float titleBaseline;//名称文字基准线偏移
    private float valueBaseline;//数字基准线偏移
    private Context context;
    private Paint linePaint;
    private Paint dashPaint;
    private Paint textPaint;//刻度及名称文字
    private Paint valuePaint;//数值文字
    private Paint barPaint;
    private Path barPath;
    private List<FundFlowItemModel> upList;//上半部分
    private List<FundFlowItemModel> downList;//下半部分

    private int barRedStart;
    private int barRedEnd;
    private int barGreenStart;
    private int barGreenEnd;

    /**
     * Index of the tick whose value is 0; bars and value text are anchored at gridX[zeroIndex]. It
     * changes only when computeScale finds a zero tick.
     */
    private int zeroIndex;//零刻度索引
    /**
     * Raw amount covered by one grid interval, in the same units as typeCapital; together with
     * unitScale it converts an amount into pixels.
     */
    private double unitValue;
    /**
     * Pixel width of one grid interval, taken as gridX[1] - gridX[0].
     */
    private float unitScale;
    private int[] gridValues;//坐标线刻度
    private float[] gridX;

    public FundFlowHorizontalView(Context context) {
        super(context);
        gridX = new float[SEGMENT_COUNT];
        gridValues = new int[SEGMENT_COUNT];
        initialize(context);
    }

    public FundFlowHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridX = new float[SEGMENT_COUNT];
        gridValues = new int[SEGMENT_COUNT];
        initialize(context);
    }

    /**
     * 初始化参数
     *
     * @param context context
     */
    private void initialize(Context context) {
        // context must be set first because initColorsAndSizes uses it for every dp-to-pixel
        // conversion.
        this.context = context;
        initColorsAndSizes();
        createPaints();
        barPath = new Path();

        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(mainTextColor);
        titleHeight = textHeight(textPaint);
        textPaint.setTextSize(valueTextSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // (bottom - top) / 2 - bottom, taken at valueTextSize, is the offset from a row's vertical
        // centre to the baseline that centres text of that size; drawBars adds it to each row's
        // middle.
        titleBaseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        valueTextHeight = textHeight(textPaint);
        valueHeight = textHeight(valuePaint);
        Paint.FontMetrics fontMetrics1 = valuePaint.getFontMetrics();
        valueBaseline = (fontMetrics1.bottom - fontMetrics1.top) / 2 - fontMetrics1.bottom;
    }

    private void initColorsAndSizes() {
        lineColor = SkinManager.getInstance().getColor(R.color.sk_weight_line);
        dashLineColor = SkinManager.getInstance().getColor(R.color.sk_card_line);
        redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        barRedStart = FOUND_FLOW_BAR_START_COLOR;
        barRedEnd = FOUND_FLOW_BAR_END_COLOR;
        barGreenStart = GAUGE_BAR_START_COLOR;
        barGreenEnd = GAUGE_BAR_END_COLOR;

        // getDimension returns pixels, so all sizes here, like the dp conversions below, are in
        // pixels.
        titleTextSize = getResources().getDimension(R.dimen.public_sub_inferior_text);
        valueTextSize = getResources().getDimension(R.dimen.public_sub_text);
        smallTextSize = getResources().getDimension(R.dimen.public_sub_inferior_text);
        lineWidth = ToastUtils.dpToPx(context, 1);

        verticalGap = ToastUtils.dpToPx(context, 6);
        smallGap = ToastUtils.dpToPx(context, 4);

        rowHeight = ToastUtils.dpToPx(context, 24);
        labelWidth = ToastUtils.dpToPx(context, 42);

        leftPadding = ToastUtils.dpToPx(context, 8);
        totalLabelWidth = labelWidth + leftPadding;
        rightPadding = ToastUtils.dpToPx(context, 8);
        barHeight = ToastUtils.dpToPx(context, 6);
        minBarWidth = ToastUtils.dpToPx(context, 3);

        extraHeight = ToastUtils.dpToPx(context, 20);
    }

    private void createPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        createDashPaint();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(titleTextSize);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(smallTextSize);
        // Value text uses the koudai_mid_black.ttf asset font; valueHeight and valueBaseline are
        // measured after this, so they reflect that font.
        valuePaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf"));
    }

    private void createDashPaint() {
        int spaceWith = ToastUtils.dpToPx(context, 4);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(dashLineColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 4dp drawn and 4dp skipped, with a phase of 2 that shifts where the pattern
        // starts.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{spaceWith, spaceWith, spaceWith, spaceWith}, 2);
        dashPaint.setStrokeWidth(lineWidth);
        dashPaint.setPathEffect(pathEffect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        // Tick x positions depend on the width, so they are recomputed here; setData may run
        // before the first layout, while viewWidth is still 0.
        computeGridPositions();
    }

    public int getRawHeight() {
        // Returns the height setData last applied; before any data this is only extraHeight.
        return (int) (contentHeight + extraHeight);
    }

    /**
     * A null or empty list adds no rows. The content height is the tick label height, a gap, the
     * axis line width, a small gap, then one rowHeight per item.
     */
    public void setData(List<FundFlowItemModel> upList, List<FundFlowItemModel> downList) {
        this.upList = upList;
        this.downList = downList;

        int size = 0;
        if (upList != null && upList.size() > 0) {
            size += upList.size();
        }
        if (downList != null && downList.size() > 0) {
            size += downList.size();
        }

        computeScale();

        contentHeight = (int) (titleHeight + verticalGap + lineWidth + smallGap + rowHeight * size);
        // Writes the new height into the existing layout params, so the view needs params from its
        // parent or XML before setData runs; setMeasuredDimension applies the size until the next
        // measure pass.
        getLayoutParams().height = (int) (contentHeight + extraHeight);
        setLayoutParams(getLayoutParams());

        setMeasuredDimension(viewWidth, (int) (contentHeight + extraHeight));
        invalidate();
    }

    /**
     * 计算刻度
     */
    private void computeScale() {
        String typeCapitalUp = "0";
        String typeCapitalDown = "0";
        // The span is taken only from upList's first item and downList's last item; "0" is used
        // for an absent list.
        if (upList != null && upList.size() != 0) {
            typeCapitalUp = upList.get(0).typeCapital;
        }
        if (downList != null && downList.size() != 0) {
            typeCapitalDown = downList.get(downList.size() - 1).typeCapital;
        }

        // Total span is the up amount plus the size of the down amount; both strings go through
        // parseDoubleSafe.
        double typeCapitalAll = SafeNumber.parseDoubleSafe(typeCapitalUp) + Math.abs(SafeNumber.parseDoubleSafe(typeCapitalDown));

        int maxValue;
        int dataUnitType;
        //获取数据中的最大值以及单位
        if (typeCapitalAll > 100000000) {//超过亿
            maxValue = (int) Math.ceil(typeCapitalAll / 100000000);
            dataUnitType = 2;
        } else if (typeCapitalAll > 10000) {//超过万
            maxValue = (int) Math.ceil(typeCapitalAll / 10000);
            dataUnitType = 1;
        } else {//默认
            maxValue = (int) (typeCapitalAll);
            dataUnitType = 0;
        }

        // Spreads the span over eight intervals and rounds the step up to a multiple of 5, never
        // below 5. Example: up 2.5e8 and down -1.2e8 give a span of 3.7e8, which is 4 in 亿; 4/8
        // rounds up to 1, and then to 5.
        maxValue = Math.max(1, (int) Math.ceil(maxValue / 8.0F));
        int remainder = maxValue % 5;
        if (remainder != 0) {
            maxValue += (5 - remainder);
        }

        int diff;
        // diff is the down amount in the same unit, rounded by ceil, so -1.2 becomes -1. unitValue
        // converts the step back to a raw amount, for example 5 × 1E08.
        if (dataUnitType == 2) {
            diff = (int) Math.ceil(SafeNumber.parseDoubleSafe(typeCapitalDown) / 100000000);
            unitValue = maxValue * 1E08;
        } else if (dataUnitType == 1) {
            diff = (int) Math.ceil(SafeNumber.parseDoubleSafe(typeCapitalDown) / 10000);
            unitValue = maxValue * 10000.0;
        } else {
            diff = (int) Math.ceil(SafeNumber.parseDoubleSafe(typeCapitalDown));
            unitValue = maxValue;
        }

        // Gives a negative multiple of the step lying below -|diff|. In the example, |diff| is 1
        // and the step is 5, so base = -(1 + 5 - 1) = -5, the ticks run -5, 0, 5 … 35, and
        // zeroIndex becomes 1. A zero tick exists at index |diff|/step + 1 when that is at most 8.
        int baseValue = -Math.abs((Math.abs(diff) + maxValue) - (Math.abs(diff) % maxValue));
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            gridValues[i] = maxValue * i + baseValue;
            if (gridValues[i] == 0) {
                zeroIndex = i;
            }
        }

        computeGridPositions();
    }

    /**
     * 计算每个刻度的坐标位置
     */
    private void computeGridPositions() {
        //左边拓展
        float leftExpand = 0;
        //右边拓展
        float rightExpand = 0;
        // Zero as the last tick reserves 40dp on the right, where down-row values are written.
        // Zero as the first tick reserves 40dp on the left, where up-row values are written.
        if (zeroIndex == gridValues.length - 1) {
            rightExpand = ToastUtils.dpToPx(context, 40);
        }
        if (zeroIndex == 0) {
            leftExpand = ToastUtils.dpToPx(context, 40);
        }
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            // The width left after the label column and any reserved space is cut into eight equal
            // intervals. Example: width 1080 with a 150px label column and nothing reserved gives
            // 116.25 per interval and ticks at 150, 266.25 … 1080.
            gridX[i] = labelWidth + leftPadding + leftExpand + (i * (viewWidth - rightExpand - leftExpand - labelWidth - leftPadding) / (SEGMENT_COUNT - 1F));
        }
        unitScale = gridX[1] - gridX[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // contentHeight stays 0 until setData runs, so nothing is drawn before data arrives.
        if (contentHeight == 0) {
            return;
        }
        drawAxis(canvas);
        drawGridLines(canvas);
        drawGridLabels(canvas);
        drawBars(canvas);
    }

    private void drawAxis(Canvas canvas) {
        textPaint.setTextSize(titleTextSize);
        // Both axis lines start at the plot's left edge. The horizontal one lies just under the
        // tick labels and runs to the right edge; the vertical one runs down to contentHeight.
        float left = labelWidth + leftPadding;
        float labelHeight = textHeight(textPaint);

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        //画横线
        canvas.drawLine(left, labelHeight + verticalGap, viewWidth, labelHeight + verticalGap, linePaint);

        //画竖线
        canvas.drawLine(left, labelHeight + verticalGap, left, contentHeight, linePaint);
    }

    /**
     * 画虚线
     *
     * @param canvas canvas
     */
    private void drawGridLines(Canvas canvas) {
        // Starts at 1 because tick 0 sits on the solid vertical axis when no left space is
        // reserved.
        for (int i = 1; i < gridX.length; i++) {
            canvas.drawLine(gridX[i], titleHeight + verticalGap, gridX[i], contentHeight, dashPaint);
        }
    }

    /**
     * 画刻度
     *
     * @param canvas canvas
     */
    private void drawGridLabels(Canvas canvas) {
        textPaint.setTextSize(titleTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // All tick labels share one baseline at the title text height. The last label is
        // right-aligned so it ends at the view's edge, and the others are centred on their tick.
        // Colours are green left of zero, the main colour at zero, and red to the right.
        float v = textHeight(textPaint);
        for (int i = 0; i < gridX.length; i++) {
            if (i == gridX.length - 1) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }
            if (i < zeroIndex) {
                textPaint.setColor(greenColor);
            } else if (i == zeroIndex) {
                textPaint.setColor(mainTextColor);
            } else {
                textPaint.setColor(redColor);
            }
            canvas.drawText(gridValues[i] + "", gridX[i], v, textPaint);
        }
    }

    /**
     * 画数据
     *
     * @param canvas canvas
     */
    private void drawBars(Canvas canvas) {
        // baseline tracks the top of the current row and firstLineTextBaseline the label baseline
        // inside it. Both advance by rowHeight per row, with down rows continuing below the up
        // rows.
        float middleValueX = gridX[zeroIndex];//零刻度的横坐标
        float baseline = titleHeight + verticalGap + lineWidth + smallGap;
        float firstLineTextBaseline = rowHeight / 2 + baseline + titleBaseline;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(mainTextColor);

        int[] barColor = {barRedStart, barRedEnd};
        int[] barColor1 = {barGreenStart, barGreenEnd};

        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setColor(redColor);
        textPaint.setTextSize(valueTextSize);
        if (upList != null) {
            for (FundFlowItemModel model : upList) {
                float downttitleSize = valueTextSize;
                //根据宽度 动态设置文字大小
                while (textPaint.measureText(model.typeName) > labelWidth) {
                    textPaint.setTextSize(downttitleSize);
                    downttitleSize -= 1;
                }
                // Right-aligned at labelWidth, which leaves leftPadding between the label and the
                // plot's left edge.
                canvas.drawText(model.typeName, labelWidth, firstLineTextBaseline, textPaint);
                // Restored so the next row starts measuring from the full size again.
                textPaint.setTextSize(valueTextSize);
                float downValueSize = smallTextSize;

                // Up-row value text is right-aligned just left of zero, so it must fit between the
                // label column and the zero line minus rightPadding; it shrinks the same way.
                while (valuePaint.measureText(model.formatValue) > middleValueX - rightPadding - totalLabelWidth) {
                    valuePaint.setTextSize(downValueSize);
                    downValueSize -= 1;
                }
                float v3 = rowHeight / 2 + baseline + textBaselineOffset(valuePaint);
                canvas.drawText(model.formatValue, middleValueX - rightPadding, v3, valuePaint);
                valuePaint.setTextSize(smallTextSize);

                // Length = amount / unitValue × unitScale. Example: 2.5e8 with unitValue 5e8 and
                // unitScale 116.25 gives 58.1px. Anything shorter than minBarWidth, including zero
                // or negative amounts, is drawn at minBarWidth.
                float withRed = (float) (SafeNumber.parseDoubleSafe(model.typeCapital) / unitValue) * unitScale;
                if (withRed < minBarWidth) {
                    withRed = minBarWidth;
                }
                LinearGradient linearGradient = new LinearGradient(middleValueX, 0, middleValueX + withRed, 0, barColor, null, Shader.TileMode.CLAMP);
                // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the
                // bar's right end, away from zero, is rounded.
                float[] borders = {0, 0, barHeight / 2, barHeight / 2, barHeight / 2, barHeight / 2, 0, 0};
                barPath.addRoundRect(middleValueX, (rowHeight - barHeight) / 2 + baseline, middleValueX + withRed, (rowHeight - barHeight) / 2 + baseline + barHeight, borders, Path.Direction.CCW);
                barPaint.setShader(linearGradient);
                canvas.drawPath(barPath, barPaint);
                // Reset so each bar is drawn on its own instead of adding to earlier rows' shapes.
                barPath.reset();

                firstLineTextBaseline += rowHeight;
                baseline += rowHeight;
            }

        }
        // Down rows write their value left-aligned to the right of zero, in green.
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setColor(greenColor);
        if (downList != null) {
            for (FundFlowItemModel model : downList) {
                float upTitleSize = valueTextSize;
                //根据宽度 动态设置文字大小
                while (textPaint.measureText(model.typeName) > labelWidth) {
                    textPaint.setTextSize(upTitleSize);
                    upTitleSize -= 1;
                }

                canvas.drawText(model.typeName, labelWidth, firstLineTextBaseline, textPaint);
                textPaint.setTextSize(valueTextSize);

                float upValueSize = smallTextSize;
                // The space available runs from zero plus rightPadding to the view's right edge.
                while (valuePaint.measureText(model.formatValue) > viewWidth - rightPadding - middleValueX) {
                    valuePaint.setTextSize(upValueSize);
                    upValueSize -= 1;
                }

                float v2 = rowHeight / 2 + baseline + textBaselineOffset(valuePaint);
                canvas.drawText(model.formatValue, middleValueX + rightPadding, v2, valuePaint);
                valuePaint.setTextSize(smallTextSize);

                // The absolute value turns a negative outflow into a positive length, drawn
                // leftward from zero.
                float widthGreen = Math.abs((float) (SafeNumber.parseDoubleSafe(model.typeCapital) / unitValue) * unitScale);
                if (widthGreen < minBarWidth) {
                    widthGreen = minBarWidth;
                }
                LinearGradient linearGradient = new LinearGradient(middleValueX - widthGreen, 0, middleValueX, 0, barColor1, null, Shader.TileMode.CLAMP);
                // Only the left end, away from zero, is rounded.
                float[] borders = {barHeight / 2, barHeight / 2, 0, 0, 0, 0, barHeight / 2, barHeight / 2};
                barPath.addRoundRect(middleValueX - widthGreen, (rowHeight - barHeight) / 2 + baseline, middleValueX, (rowHeight - barHeight) / 2 + baseline + barHeight, borders, Path.Direction.CCW);
                barPaint.setShader(linearGradient);
                canvas.drawPath(barPath, barPaint);
                barPath.reset();

                baseline += rowHeight;
                firstLineTextBaseline += rowHeight;
            }
        }
    }

    /**
     * 获取文字高度
     *
     * @param paint paint
     * @return
     */
    private int textHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Rounded up so callers get a whole-pixel height that never cuts off glyphs.
        return (int) Math.ceil(metrics.bottom - metrics.top);
    }

    /**
     * 获取基准线偏移量
     *
     * @param paint paint
     * @return
     */
    private float textBaselineOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }
}
