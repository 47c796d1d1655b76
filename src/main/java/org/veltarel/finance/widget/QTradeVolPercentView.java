/*
 * Draws a horizontal ratio bar with a caption line above it, comparing a long side (left, red)
 * against a short side (right, green), or inner against outer volume when the vol type is "1".
 * Callers pick the wording with setVolType, then push a fraction through setPercent or
 * setPercentWithExtra, which format both percentage strings, store the ratio and can switch the
 * view out of its grey placeholder state. onDraw reads that shared state: in placeholder state it
 * paints neutral bars with "--" captions, otherwise gradient bars split at the ratio plus label,
 * value, suffix and extra text on each side. Sizes come from onMeasure and the volHeight
 * attribute.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.quotes.R;

/**
 * 多空力量/内外盘占比 view
 *
 */
public class QTradeVolPercentView extends View {
    private Context context;

    /**
     * Base captions chosen by setVolType; the placeholder state draws these directly.
     */
    private String longLabel = "多头力量";// 标签
    private String shortLabel = "空头力量";

    /**
     * Captions used in the data state; they are copied from the base labels only inside setPercent
     * and setPercentWithExtra, so a later setVolType shows up here only after the next percent
     * update.
     */
    private String longLabelCurrent = "多头力量";// 标签
    private String shortLabelCurrent = "空头力量";

    /**
     * Set by the percent setters with a leading space, so each value sits one space after its
     * label; drawn at the larger text size.
     */
    private String longValueText; // 百分比值
    private String shortValueText;
    private String longSuffix = "%"; // 后缀
    private String shortSuffix = "%";
    /**
     * Only the vol type "1" path of setPercentWithExtra fills these; setPercent clears them to
     * null so nothing is drawn after the suffix.
     */
    private String longExtraText;// 追加的描述信息 格式 (数量)
    private String shortExtraText;

    private boolean showText = true;
    /**
     * Starts true and only the percent setters clear it, after they have assigned the value texts,
     * so the data branch of onDraw never draws null value strings.
     */
    private boolean showPlaceholder = true; // 是否展示占位的view
    /**
     * When false, drawBar widens each rectangle by paddingX on both sides instead of rounding it.
     */
    private boolean roundRect = false;// 默认直角矩形

    /**
     * Empty until setVolType; "1" selects the inner/outer volume wording and the "(0)" placeholder
     * captions.
     */
    private String volType = "";

    // 尺寸相关
    private int viewWidth;
    private int viewHeight;
    /**
     * Given in dp and overwritten from the volHeight XML attribute before init converts it to
     * pixels into barHeight.
     */
    private float volHeight = 5F; // 条形高度(dp)
    private float barHeight;// 条形高度
    private float cornerSize; // 圆角
    private float textSize, smallTextSize;
    private float textMargin; // 标题与下方bar的距离
    private float paddingX;
    /**
     * Both are pixel values: the two bar pieces are separated horizontally by 2 * arrowGap and
     * their facing ends slant by 2 * arrowHalfWidth.
     */
    private float arrowGap, arrowHalfWidth; // 分割点两侧间距， 斜边水平偏移的一半

    /**
     * Used as a fraction from 0 to 1 that places the split point; exactly 0 or 1 switches onDraw
     * to a single full-width bar.
     */
    private float ratio = 0.5F; // 默认比例为0.5

    private int redColor;
    private int greenColor;

    /**
     * The red and green paints receive a gradient shader from setGradientColor on each data-state
     * draw; the text paints change size and alignment inside onDraw, so each draw sets them before
     * use.
     */
    private Paint longTextPaint, shortTextPaint, redPaint, greenPaint, neutralPaint; // 占位画笔

    private Rect barRect;
    private RectF barRectF;
    private Path arrowPath;

    public QTradeVolPercentView(Context context) {
        this(context, null);
    }

    public QTradeVolPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTradeVolPercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // volHeight must be read before init, because init converts it into barHeight.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VolPercentView);
        volHeight = a.getFloat(R.styleable.VolPercentView_volHeight, 5);
        a.recycle();

        init(context);
    }

    public void setRoundRect(boolean roundRect) {
        this.roundRect = roundRect;
    }

    public void setDrawText(boolean showText) {
        this.showText = showText;
    }

    /**
     * Only changes the horizontal inset used by onDraw and the gradients; it takes a single float,
     * leaves the View's own padding alone and requests no redraw.
     */
    public void setPadding(float padding) {
        this.paddingX = padding;
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        smallTextSize = resources.getDimension(R.dimen.public_sub_inferior_text);
        textSize = resources.getDimension(R.dimen.public_sub_text);
        paddingX = ToastUtils.dpToPx(context, 0);
        barHeight = ToastUtils.dpToPx(context, volHeight);
        arrowHalfWidth = ToastUtils.dpToPx(context, 2);
        arrowGap = ToastUtils.dpToPx(context, 1);
        cornerSize = ToastUtils.dpToPx(context, 2);
        textMargin = ToastUtils.dpToPx(context, 13.5F);

        barRect = new Rect();
        barRectF = new RectF();
        arrowPath = new Path();

        // Colours are read from the skin manager once here, so a later skin switch does not
        // recolour the text paints or the neutral bar.
        redColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
        greenColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);

        longTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        longTextPaint.setTextSize(smallTextSize);
        longTextPaint.setTextAlign(Paint.Align.LEFT);
        longTextPaint.setColor(redColor);
        longTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        shortTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shortTextPaint.setTextSize(smallTextSize);
        shortTextPaint.setTextAlign(Paint.Align.LEFT);
        shortTextPaint.setColor(greenColor);
        shortTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        neutralPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (SkinManager.getInstance().isExternalSkin()) {
            neutralPaint.setColor(Color.parseColor("#7C838A"));
        } else {
            neutralPaint.setColor(Color.parseColor("#ACB4BC"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onMeasure has supplied a size; every coordinate below is measured
        // from the bottom edge and the full width.
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }
        // Placeholder state: grey bars split at the current ratio (0.5 unless set) and captions
        // showing "--" instead of numbers.
        if (showPlaceholder) {
            drawBars(canvas, neutralPaint, neutralPaint);
            if (showText) {
                // The caption block sits textMargin above the bar, and the offset from
                // getTextOffset moves the baseline down into that block.
                float textVerticalY = viewHeight - barHeight - textMargin;
                float offset = getTextOffset(longTextPaint);

                // Alignment is set on every draw because the data branch sets it too; the short
                // caption is right-aligned so its x is the right edge.
                longTextPaint.setTextAlign(Paint.Align.LEFT);
                shortTextPaint.setTextAlign(Paint.Align.RIGHT);

                if (TextUtils.equals(volType, "1")) {
                    String longText = longLabel + " -- (0)";
                    canvas.drawText(longText, paddingX, textVerticalY + offset, longTextPaint);

                    String shortText = shortLabel + " -- (0)";
                    canvas.drawText(shortText, viewWidth - paddingX, textVerticalY + offset, shortTextPaint);
                } else {
                    String longText = longLabel + " --";
                    canvas.drawText(longText, paddingX, textVerticalY + offset, longTextPaint);

                    String shortText = shortLabel + " --";
                    canvas.drawText(shortText, viewWidth - paddingX, textVerticalY + offset, shortTextPaint);
                }
            }
        } else {
            // Exactly 0 or 1 draws one full-width bar in a single colour with no split; the float
            // comparison matches only those exact values, and anything else goes through drawBars.
            if (ratio == 0) {
                setGradientColor(false);
                drawBar(canvas, barRect, barRectF, greenPaint, barHeight / 2,
                        paddingX, viewHeight - barHeight, viewWidth - paddingX, viewHeight);
            } else if (ratio == 1) {
                setGradientColor(true);
                drawBar(canvas, barRect, barRectF, redPaint, barHeight / 2,
                        paddingX, viewHeight - barHeight, viewWidth - paddingX, viewHeight);
            } else {
                // Both shaders are rebuilt because they span the current width, which can change
                // between draws.
                setGradientColor(true);
                setGradientColor(false);
                drawBars(canvas, redPaint, greenPaint);
            }

            if (showText) {
                float textVerticalY = viewHeight - barHeight - textMargin;
                // getTextOffset sees the small size here too, since init and the end of every
                // data-state left block leave longTextPaint at smallTextSize.
                float offset = getTextOffset(longTextPaint);
                longTextPaint.setTextSize(smallTextSize);
                longTextPaint.setTextAlign(Paint.Align.LEFT);

                // The left side is laid out left to right: label at paddingX, then the value at
                // the larger size, then suffix and extra text, each starting where the previous
                // measured width ends; a 40px label and 30px value put the suffix at paddingX +
                // 70.
                canvas.drawText(longLabelCurrent, paddingX, textVerticalY + offset, longTextPaint);
                float longTextWidth = longTextPaint.measureText(longLabelCurrent);

                // 文本百分比值
                longTextPaint.setTextSize(textSize);
                canvas.drawText(longValueText, paddingX + longTextWidth, textVerticalY + offset, longTextPaint);
                float offsetWidth = longTextPaint.measureText(longValueText);

                longTextPaint.setTextSize(smallTextSize);
                // 百分号
                if (!TextUtils.isEmpty(longSuffix)) {
                    canvas.drawText(longSuffix, paddingX + longTextWidth + offsetWidth, textVerticalY + offset, longTextPaint);
                    offsetWidth = offsetWidth + longTextPaint.measureText(longSuffix);
                }
                // 多头括号值
                if (!TextUtils.isEmpty(longExtraText)) {
                    canvas.drawText(longExtraText, paddingX + longTextWidth + offsetWidth, textVerticalY + offset, longTextPaint);
                }

                // The right side is built from the right edge inward with right alignment: extra
                // text first, then suffix, value and label, each drawn at viewWidth - paddingX
                // minus the widths already used.
                shortTextPaint.setTextSize(smallTextSize);
                shortTextPaint.setTextAlign(Paint.Align.RIGHT);
                float offsetWidthRight = 0;
                if (!TextUtils.isEmpty(shortExtraText)) {
                    canvas.drawText(shortExtraText, viewWidth - paddingX, textVerticalY + offset, shortTextPaint);
                    offsetWidthRight = shortTextPaint.measureText(shortExtraText);
                }
                if (!TextUtils.isEmpty(shortSuffix)) {
                    canvas.drawText(shortSuffix, viewWidth - paddingX - offsetWidthRight, textVerticalY + offset, shortTextPaint);
                    offsetWidthRight = offsetWidthRight + shortTextPaint.measureText(shortSuffix);

                }
                shortTextPaint.setTextSize(textSize);
                canvas.drawText(shortValueText, viewWidth - paddingX - offsetWidthRight, textVerticalY + offset, shortTextPaint);
                offsetWidthRight = offsetWidthRight + shortTextPaint.measureText(shortValueText);
                shortTextPaint.setTextSize(smallTextSize);
                canvas.drawText(shortLabelCurrent, viewWidth - paddingX - offsetWidthRight, textVerticalY + offset, shortTextPaint);
            }
        }
    }

    /**
     * Draws the two-colour split bar: a cap of side barHeight at each end, then a left piece from
     * the left cap's centre to just before the split and a right piece from just after it to the
     * right cap's centre.
     */
    private void drawBars(Canvas canvas, Paint leftBarPaint, Paint rightBarPaint) {
        drawBar(canvas, barRect, barRectF, leftBarPaint, barHeight / 2,
                paddingX, viewHeight - barHeight, paddingX + barHeight, viewHeight);
        drawBar(canvas, barRect, barRectF, rightBarPaint, barHeight / 2,
                viewWidth - barHeight - paddingX, viewHeight - barHeight, viewWidth - paddingX, viewHeight);

        // 中间位置
        float arrowCenterX = viewWidth - 2 * paddingX - barHeight;
        // The split moves over the span width - 2 * paddingX - barHeight, starting at the left
        // cap's centre; width 300, paddingX 0, barHeight 10 and ratio 0.6 give 0.6 * 290 + 5 =
        // 179.
        arrowCenterX = ratio * arrowCenterX + paddingX + barHeight / 2;
        // Clamped so each piece keeps its slanted end clear of its cap; with arrowGap 1 and
        // arrowHalfWidth 2 the example split stays between 13 and 287.
        if (arrowCenterX < (paddingX + barHeight + arrowGap + arrowHalfWidth)) {
            arrowCenterX = paddingX + barHeight + arrowGap + arrowHalfWidth;
        } else if (arrowCenterX > (viewWidth - paddingX - barHeight - arrowGap - arrowHalfWidth)) {
            arrowCenterX = viewWidth - paddingX - barHeight - arrowGap - arrowHalfWidth;
        }

        // The left piece ends with its top at split - arrowGap + arrowHalfWidth and its bottom at
        // split - arrowGap - arrowHalfWidth, 180 and 176 for a split at 179; the right piece
        // starts at 182 and 178, leaving a parallel slanted gap.
        drawArrow(canvas, arrowPath, leftBarPaint, paddingX + barHeight / 2,
                paddingX + barHeight / 2, arrowCenterX - arrowGap + arrowHalfWidth, arrowCenterX - arrowGap - arrowHalfWidth,
                viewHeight - barHeight, viewHeight, viewHeight - barHeight, viewHeight);

        drawArrow(canvas, arrowPath, rightBarPaint, arrowCenterX + arrowGap + arrowHalfWidth, arrowCenterX + arrowGap - arrowHalfWidth,
                viewWidth - paddingX - barHeight / 2, viewWidth - paddingX - barHeight / 2,
                viewHeight - barHeight, viewHeight, viewHeight - barHeight, viewHeight);
    }

    // 四边形: 起点上 -> 起点下 -> 终点下 -> 终点上
    private void drawArrow(Canvas canvas, Path arrowPath, Paint paint, float startTopX, float startBottomX, float endTopX, float endBottomX,
                           float startTopY, float startBottomY, float endTopY, float endBottomY) {
        // The Path is reset on each call because drawBars reuses the same one for both pieces.
        arrowPath.reset();
        arrowPath.moveTo(startTopX, startTopY);
        arrowPath.lineTo(startBottomX, startBottomY);
        arrowPath.lineTo(endBottomX, endBottomY);
        arrowPath.lineTo(endTopX, endTopY);
        arrowPath.close();

        canvas.drawPath(arrowPath, paint);
    }

    private void drawBar(Canvas canvas, Rect barRect, RectF barRectF, Paint paint, float roundR,
                         float left, float top, float right, float bottom) {
        // Round mode uses corner radius barHeight / 2, so an end cap of side barHeight becomes a
        // circle.
        if (roundRect) {
            barRect.set((int) left, (int) top, (int) right, (int) bottom);
            barRectF.set(barRect);
            canvas.drawRoundRect(barRectF, roundR, roundR, paint);
        } else {
            // Square mode stretches the box by paddingX on both sides, so a full-width bar from
            // paddingX to viewWidth - paddingX covers 0 to viewWidth; coordinates are truncated to
            // ints first.
            barRect.set((int) (left - paddingX), (int) top, (int) (right + paddingX), (int) bottom);
            barRectF.set(barRect);
            canvas.drawRect(barRectF, paint);
        }
    }

    /**
     * Returns half the text height from top to descent, rounded up, plus one pixel; top -30 and
     * descent 8 give (2 + 38) / 2 = 20.
     */
    private float getTextOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (float) ((2 + Math.ceil(fontMetrics.descent - fontMetrics.top)) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever the mode, so wrap_content receives the full size the
        // parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setPercent(float percent, boolean showPlaceHolder) {
        // percent is the long side's fraction: 0.6235 becomes 62.35 and the short side 100 - 62.35
        // = 37.65, each rounded to two decimals before formatting.
        ratio = percent;

        // round
        double longVolPercent = SafeNumber.round(percent * 100.0F, 2);
        double shortVolPercent = SafeNumber.round(100.0F - percent * 100.0F, 2);

        longValueText = (" " + SafeNumber.round("" + longVolPercent, 2));
        shortValueText = (" " + SafeNumber.round("" + shortVolPercent, 2));

        // Resets every per-update field so suffixes, labels and extra text from an earlier
        // setPercentWithExtra call are replaced.
        longSuffix = "%";
        shortSuffix = "%";
        longLabelCurrent = longLabel;
        shortLabelCurrent = shortLabel;
        longExtraText = null;
        shortExtraText = null;

        // Passing true leaves the placeholder state and redraws; passing false only stores the new
        // values and requests no redraw.
        if (showPlaceHolder) {
            showPlaceholder = false;
            invalidate();
        }
    }

    public void setPercentWithExtra(float percent, boolean showPlaceHolder, String longVol, String shortVol) {
        if (TextUtils.equals(volType, "1")) { //显示内外盘需要加上 内盘 外盘 数量
            ratio = percent;

            // round
            double longVolPercent = SafeNumber.round(percent * 100.0F, 2);
            double shortVolPercent = SafeNumber.round(100.0F - percent * 100.0F, 2);

            longValueText = (" " + SafeNumber.round("" + longVolPercent, 2));
            shortValueText = (" " + SafeNumber.round("" + shortVolPercent, 2));

            longSuffix = "%";
            shortSuffix = "%";
            longLabelCurrent = longLabel;
            shortLabelCurrent = shortLabel;
            // Volumes are inserted as given, so a null string shows as " (null)".
            longExtraText = " (" + longVol + ")";
            shortExtraText = " (" + shortVol + ")";

            if (showPlaceHolder) {
                showPlaceholder = false;
                invalidate();
            }
        } else {
            // Any other vol type ignores longVol and shortVol and takes the plain percent path.
            setPercent(percent, showPlaceHolder);
        }
    }

    /**
     * Builds a horizontal gradient across the bar's full width at its vertical centre, allocating
     * a new shader per call; the red one runs from its start colour on the left, while the green
     * one runs from its end colour on the left to its start colour on the right.
     */
    public void setGradientColor(boolean left) {
        if (left) {
            Shader redShader = new LinearGradient(paddingX, viewHeight - barHeight / 2, viewWidth - paddingX, viewHeight - barHeight / 2,
                    SkinManager.getInstance().getColor(R.color.red_gradient_start), SkinManager.getInstance().getColor(R.color.red_gradient_end),
                    Shader.TileMode.CLAMP);
            redPaint.setShader(redShader);
        } else {
            Shader greenShader = new LinearGradient(paddingX, viewHeight - barHeight / 2, viewWidth - paddingX, viewHeight - barHeight / 2,
                    SkinManager.getInstance().getColor(R.color.green_gradient_end), SkinManager.getInstance().getColor(R.color.green_gradient_start),
                    Shader.TileMode.CLAMP);
            greenPaint.setShader(greenShader);
        }
    }

    /**
     * 内外盘
     * @param volType 1是内外盘 其他是多空力量
     */
    public void setVolType(String volType) {
        // Only the base labels change here; the data-state captions follow at the next percent
        // update, and no redraw is requested.
        this.volType = volType;
        if (TextUtils.equals(volType, "1")) {
            longLabel = "内盘";
            shortLabel = "外盘";
        } else {
            longLabel = "多头力量";
            shortLabel = "空头力量";
        }
    }
}
