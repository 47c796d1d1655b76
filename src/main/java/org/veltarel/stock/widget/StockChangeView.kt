/*
 * Lays out and draws stock change labels. Each label is tied to a point given by pointValues,
 * where index 0 is x and index 1 is y, and shows two lines of content. setData clears the list and
 * then places each label in turn: resetBounds fixes its horizontal extent, and layoutLabel
 * searches up and then down for a vertical gap among labels already placed that share that extent.
 * onDraw draws the dots and connecting lines first and the labels on top. A tap selects a label,
 * and a second tap on the selected label passes its id to onItemClickListener.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.util.drawTextTopAligned
import org.veltarel.stock.R
import org.veltarel.stock.model.StockChangeItemModel
import org.veltarel.stock.model.TrendColor
import org.veltarel.stock.model.TrendDirection
import java.util.Comparator

/**
 * 涨跌标签View
 */


class StockChangeView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    companion object

    /**
     * Full up and down colors, used for dots, lines, borders and the fill of a selected label;
     * updateColors sets them.
     */
    private var upColor: Int = 0
    private var downColor: Int = 0

    /**
     * Text colors for labels that are not selected.
     */
    private var upColorSub: Int = 0
    private var downColorSub: Int = 0

    /**
     * Fill colors for labels that are not selected.
     */
    private var upColorAlpha: Int = 0
    private var downColorAlpha: Int = 0

    /**
     * Besides text, onDraw also uses this paint for the dots and connecting lines, so its color is
     * reset for each item.
     */
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws both the fill and the border of each label, because onDraw switches its style between
     * FILL and STROKE.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reused by every drawRoundedRect call, which resets it after drawing.
     */
    private val roundRectPath: Path = Path()

    /**
     * label高度的一半
     */
    private var labelHalfHeight = ToastUtils.dpToPx(context, 10f)

    /**
     * label实际高度
     */
    private var labelHeight = ToastUtils.dpToPx(context, 18f)

    /**
     * label与view的间隙
     */
    private var labelGap = ToastUtils.dpToPx(context, 4f)

    /**
     * 圆角半径
     */
    private val cornerRadius = ToastUtils.dpToPx(context, 2f).toFloat()

    /**
     * 向x轴上坐标点绘制一个圆点，dotRadius表示圆点半径
     */
    private val dotRadius = ToastUtils.dpToPx(context, 2f)

    /**
     * 边框宽度
     */
    private val strokeWidth = ToastUtils.dpToPx(context, 0.5f)

    /**
     * 内边距
     */
    private val textPaddingLeft = ToastUtils.dpToPx(context, 8f)

    /**
     * 内边距
     */
    private val textPaddingRight = ToastUtils.dpToPx(context, 8f)

    /**
     * 内边距
     */
    private val textPaddingTop = ToastUtils.dpToPx(context, 2f)

    /**
     * 当前view中包含的items
     */
    private var items: MutableList<StockChangeItemModel>? = ArrayList()

    /**
     * 边界值
     */
    var viewBottom = 300
    /**
     * Upper bound for layout; nothing in this class changes it from 0.
     */
    private var viewTop = 0

    /**
     * Text color on a selected label.
     */
    private var whiteColor = 0

    interface OnItemClickListener {
        fun onItemClick(id: String)
    }

    /**
     * Called only when the already selected label is tapped again.
     */
    var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 means no label is selected.
     */
    private var selectedIndex = 0

    init {
        textPaint.textSize = ToastUtils.dpToPx(context, 10f).toFloat()
        textPaint.strokeWidth = ToastUtils.dpToPx(context, 0.5f).toFloat()

        // Must run before strokePaint and textPaint take upColorAlpha and upColor, which are 0
        // until it runs.
        updateColors()
        whiteColor = ContextCompat.getColor(context, R.color.public_white_color)

        strokePaint.color = upColorAlpha
        strokePaint.strokeWidth = strokeWidth.toFloat()

        textPaint.color = upColor
        selectedIndex = -1
    }

    /**
     * 设置数据
     */
    fun setData(datas: List<StockChangeItemModel>) {
        // Each label avoids only the labels placed before it, so the order of datas affects the
        // final positions.
        items?.clear()
        for (data in datas) {
            layoutLabel(data)
        }
        // postInvalidate lets this be called off the UI thread.
        postInvalidate()
    }

    /**
     * Picks red-for-up or green-for-up from SettingData. It does not redraw, so new colors appear
     * only on the next onDraw.
     */
    fun updateColors() {
        if (SettingData.getInstance(context).isColorEnabled) {
            // 1 涨:红色;做空：绿色
            upColor = ContextCompat.getColor(context, R.color.public_red_color)
            downColor = ContextCompat.getColor(context, R.color.public_green_color)
            upColorAlpha = ContextCompat.getColor(context, R.color.public_red_color_10)
            downColorAlpha = ContextCompat.getColor(context, R.color.public_green_color_10)

            upColorSub = ContextCompat.getColor(context, R.color.quote_red_color_sub1)
            downColorSub = ContextCompat.getColor(context, R.color.quote_green_color_sub1)
        } else {
            // 2 涨: 绿色; 做空: 红色
            upColor = ContextCompat.getColor(context, R.color.public_green_color)
            downColor = ContextCompat.getColor(context, R.color.public_red_color)
            upColorAlpha = ContextCompat.getColor(context, R.color.public_green_color_10)
            downColorAlpha = ContextCompat.getColor(context, R.color.public_red_color_10)

            upColorSub = ContextCompat.getColor(context, R.color.quote_green_color_sub1)
            downColorSub = ContextCompat.getColor(context, R.color.quote_red_color_sub1)
        }
    }

    /**
     * 布局label位置
     */
    private fun layoutLabel(d: StockChangeItemModel) {
        // resetBounds stretches rectValues from viewTop to viewBottom, so findOverlapping returns
        // every placed label that overlaps horizontally, wherever it sits vertically.
        resetBounds(d)
        // 当拐点落到x轴上时,将label所占空间转换为一个矩阵
        val label = Rect(d.rectValues.left, (d.pointValues[1] - labelHalfHeight).toInt(), d.rectValues.right, (d.pointValues[1] + labelHalfHeight).toInt())
        // 找出与其相交的label，布局时需要避开
        val overlappingLabels = findOverlapping(d.rectValues)
        // Sorting by top lets the gap searches below walk the labels in vertical order.
        sortByTop(overlappingLabels)
        // 取得第一个位于拐点下方的label
        var pos = -1
        // pos ends as the index of the first overlapping label whose top lies below the point, or
        // -1 if there is none.
        for (i in 0 until overlappingLabels.size) {
            if (d.pointValues[1] < overlappingLabels[i].rectValues.top) {
                pos = i
                break
            }
        }

        // Goes directly above the point when there is room above the band and no overlapping label
        // above the point. With y=100, half 10, height 18 and gap 4: label.top=90 > 18, so
        // bottom=96 and top=78.
        if (label.top - viewTop > labelHeight && (overlappingLabels.size == 0 || pos == 0)) {
            d.rectValues.bottom = (d.pointValues[1] - labelGap).toInt()
            d.rectValues.top = d.rectValues.bottom - labelHeight
        } else {
            var used = false

            // 可用间隙，上下界进行反向查找可用的间隙
            if (pos == -1) {
                // -1 means every overlapping label is above the point, so idx becomes the last
                // one.
                pos = overlappingLabels.size
            }
            val idx = pos - 1

            // Walks upward from the nearest label above the point, trying the gap above each
            // label.
            var i = idx
            while (i >= 0) {
                // For the topmost label, the space tested is between 0 and its top minus labelGap.
                if (i == 0) {
                    // 最上面的label之上是否还有空间
                    if (overlappingLabels[i].rectValues.top - labelGap > labelHeight) {
                        val bottom = overlappingLabels[i].rectValues.top - labelGap
                        val top = bottom - labelHeight
                        // The spot is accepted only if the new label's bottom does not reach into
                        // the band around the point.
                        if (bottom <= label.top) {
                            d.rectValues.bottom = bottom
                            d.rectValues.top = top
                            used = true
                            break
                        }
                    }
                } else {
                    // 与其他label间空间足够，考虑与两个label间多分labelGap大小
                    if (overlappingLabels[i].rectValues.top - labelGap
                            - (overlappingLabels[i - 1].rectValues.bottom + labelGap) > labelHeight) {
                        val bottom = overlappingLabels[i].rectValues.top - labelGap
                        val top = bottom - labelHeight
                        // 尽量不覆盖文字
                        if (bottom <= label.top) {
                            d.rectValues.bottom = bottom
                            d.rectValues.top = top
                            used = true
                            break
                        } else if (label.top - labelHeight - labelGap - (overlappingLabels[i - 1].rectValues.bottom + labelGap) > labelHeight) {
                            d.rectValues.bottom = label.top
                            d.rectValues.top = label.top - labelHeight
                            used = true
                            break
                        }
                    }
                }
                i--
            }

            // 上方没有可用间隙，向下查找
            if (!used) {
                // All overlapping labels are above the point, so look below the band instead.
                if (pos == overlappingLabels.size) {
                    // vTop uses the last label's bottom only when there are at least two
                    // overlapping labels; otherwise it is the band's bottom.
                    val vTop = if (pos > 1) {
                        Math.max(overlappingLabels[idx].rectValues.bottom + labelGap, label.bottom)
                    } else {
                        label.bottom
                    }
                    // 下面空间足够
                    if (viewBottom - vTop > labelHeight) {
                        d.rectValues.top = vTop
                        d.rectValues.bottom = d.rectValues.top + labelHeight
                        used = true
                    }
                } else {
                    i = pos
                    // Walks downward from the first label below the point, trying the gap under
                    // the band and then the gaps between labels.
                    while (i < overlappingLabels.size) {
                        // 第一个label上还有空间
                        if (i == pos && overlappingLabels[i].rectValues.top - labelGap - label.bottom > labelHeight) {
                            d.rectValues.top = label.bottom
                            d.rectValues.bottom = d.rectValues.top + labelHeight
                            used = true
                            break
                        }

                        // 最后一个label下还有空间
                        if (i == overlappingLabels.size - 1) {
                            if (viewBottom - (overlappingLabels[i].rectValues.bottom + labelGap) > labelHeight) {
                                d.rectValues.top = overlappingLabels[i].rectValues.bottom + labelGap
                                d.rectValues.bottom = d.rectValues.top + labelHeight
                                used = true
                                break
                            }
                        } else {
                            // 与下一个label间足够的空间
                            if (overlappingLabels[i + 1].rectValues.top - labelGap - (overlappingLabels[i].rectValues.bottom + labelGap) > labelHeight) {
                                val top = overlappingLabels[i].rectValues.bottom + labelGap
                                val bottom = top + labelHeight
                                // 尽量不覆盖文字
                                if (top >= label.bottom) {
                                    d.rectValues.top = top
                                    d.rectValues.bottom = bottom
                                    used = true
                                    break
                                } else if (label.bottom + labelHeight + labelGap
                                        - (overlappingLabels[i].rectValues.top - labelGap) > labelHeight) {
                                    d.rectValues.top = label.bottom
                                    d.rectValues.bottom = label.bottom + labelHeight
                                    used = true
                                    break
                                }
                            }
                        }
                        i++
                    }
                }
            }

            // 上下间隙都不足，放在view最底部
            if (!used) {
                // With no gap found, the label is pinned to the bottom and may overlap others.
                d.rectValues.bottom = viewBottom
                d.rectValues.top = viewBottom - labelHeight
            }
        }
        // Added only after placement, so later labels lay out around its final rectangle.
        items?.add(d)
    }

    /**
     * 测量label宽度
     */
    private fun measureLabel(ss: Array<String>): Float {
        // Width is the wider of the two content lines plus both paddings; content must have at
        // least two entries.
        return Math.max(textPaint.measureText(ss[0]), textPaint.measureText(ss[1])) + textPaddingLeft + textPaddingRight
    }

    /**
     * 找到与目标label重叠的
     */
    private fun findOverlapping(rect: Rect): MutableList<StockChangeItemModel> {
        // Rect.intersects needs a non-empty shared area, so labels whose edges only touch are not
        // counted.
        val list = mutableListOf<StockChangeItemModel>()
        items?.forEach {
            if (Rect.intersects(rect, it.rectValues)) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 更新点击框范围
     */
    private fun resetBounds(d: StockChangeItemModel) {

        // 当拐点落到x轴上时,将label所占空间转换为一个矩阵
        if (d.pointValues[0] < width / 2) {
            d.rectValues.left = d.pointValues[0].toInt()
            d.rectValues.right = (d.pointValues[0].toInt() + measureLabel(d.content)).toInt()
            d.direct = TrendDirection.RIGHT
        } else {
            d.rectValues.right = d.pointValues[0].toInt()
            d.rectValues.left = (d.pointValues[0].toInt() - measureLabel(d.content)).toInt()
            d.direct = TrendDirection.LEFT
        }
        d.rectValues.top = viewTop
        d.rectValues.bottom = viewBottom
    }

    /**
     * 点击事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 按下时检测是否点中标签
        val eventType = event?.action
        // Only ACTION_DOWN is examined. Returning false on a hit means this view does not receive
        // the rest of that gesture.
        if (eventType != null && eventType == MotionEvent.ACTION_DOWN) {
            val pos = hitTest(event)
            if (pos != -1) {
                selectItem(pos)
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 检测点击区域是否在标签区域
     */
    private fun hitTest(event: MotionEvent): Int {
        // Returns the first item, in list order, whose rectangle contains the touch, or -1 if none
        // does.
        var index = 0
        items?.forEach {
            if (it.rectValues.contains(event.x.toInt(), event.y.toInt())) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * The first tap on a label marks it selected. A tap on the label that is already selected also
     * fires the listener, so two taps are needed to open it.
     */
    private fun selectItem(pos: Int) {
        var index = 0
        items?.forEach {
            if (pos == index) {
                if (selectedIndex == index) {
                    onItemClickListener?.onItemClick(it.id)
                }
                it.isClicked = true
                selectedIndex = index
            } else {
                it.isClicked = false
            }
            it.isClicked = pos == index
            index++
        }
        invalidate()
    }

    /**
     * 绘图实现
     */
    override fun onDraw(canvas: Canvas?) {
        // Two passes, so every label box is drawn over every connecting line.
        super.onDraw(canvas)
        // 绘制连接线
        items?.forEach {
            // The line ends on the label's edge nearest the point: its left edge for RIGHT labels
            // and its right edge for LEFT labels.
            val dx = if (it.direct == TrendDirection.RIGHT) it.rectValues.left.toFloat() else it.rectValues.right.toFloat()
            if (it.color == TrendColor.RED) {
                strokePaint.color = upColorAlpha
                textPaint.color = upColor
            } else {
                strokePaint.color = downColorAlpha
                textPaint.color = downColor
            }
            // 圆点
            canvas?.drawCircle(it.pointValues[0], it.pointValues[1], dotRadius.toFloat(), textPaint)
            // 点在标签上方时连到标签顶部，否则连到标签底部
            if (it.pointValues[1] < it.rectValues.top) {
                canvas?.drawLine(it.pointValues[0], it.pointValues[1], dx, it.rectValues.top.toFloat(), textPaint)
            } else {
                canvas?.drawLine(it.pointValues[0], it.pointValues[1], dx, it.rectValues.bottom.toFloat(), textPaint)
            }
        }

        // A selected label gets a solid fill in the full color with white text; others get the
        // tinted fill and the sub text color.
        items?.forEach {
            if (it.color == TrendColor.RED) {
                if (it.isClicked) {
                    strokePaint.color = upColor
                    textPaint.color = whiteColor
                } else {
                    strokePaint.color = upColorAlpha
                    textPaint.color = upColorSub
                }
            } else {
                if (it.isClicked) {
                    strokePaint.color = downColor
                    textPaint.color = whiteColor
                } else {
                    strokePaint.color = downColorAlpha
                    textPaint.color = downColorSub
                }
            }
            // Filled first and then stroked, so the full-color border sits on top of the fill.
            strokePaint.style = Paint.Style.FILL
            drawLabelBackground(canvas!!, it.rectValues, it)
            strokePaint.style = Paint.Style.STROKE
            if (it.color == TrendColor.RED) {
                strokePaint.color = upColor
            } else {
                strokePaint.color = downColor
            }
            drawLabelBackground(canvas, it.rectValues, it)
            // 绘制内容
            canvas.drawTextTopAligned(textPaint, it.content[0], it.rectValues.left.toFloat() + textPaddingLeft, it.rectValues.top.toFloat() + textPaddingTop)
            // The second line sits one full font height below the first.
            canvas.drawTextTopAligned(textPaint, it.content[1], it.rectValues.left.toFloat() + textPaddingLeft, it.rectValues.top + textHeight(textPaint) + textPaddingTop)
        }
    }

    /**
     * 圆角矩形
     */
    private fun drawRoundedRect(canvas: Canvas, rect: Rect, i: Int) {
        // The radii go top-left, top-right, bottom-right, bottom-left, so 0 squares the top-left
        // corner, 1 the top-right, 2 the bottom-left and 3 the bottom-right; drawLabelBackground
        // passes only these four values.
        val drawFloat: FloatArray? = when (i) {
            0 -> floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            1 -> floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            2 -> floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
            3 -> floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, cornerRadius, cornerRadius)
            else -> null
        }
        roundRectPath.addRoundRect(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), drawFloat!!, Path.Direction.CW)
        canvas.drawPath(roundRectPath, strokePaint)
        // Reset so the next call does not draw this rectangle again.
        roundRectPath.reset()
    }

    /**
     * Squares the corner where the connecting line meets the label; for example, a RIGHT label
     * below its point gets a square top-left corner.
     */
    private fun drawLabelBackground(canvas: Canvas, rect: Rect, d: StockChangeItemModel) {
        if (d.direct == TrendDirection.RIGHT) {
            if (d.pointValues[1] < d.rectValues.top) {
                drawRoundedRect(canvas, d.rectValues, 0)
            } else {
                drawRoundedRect(canvas, d.rectValues, 2)
            }
        } else {
            if (d.pointValues[1] < d.rectValues.top) {
                drawRoundedRect(canvas, d.rectValues, 1)
            } else {
                drawRoundedRect(canvas, d.rectValues, 3)
            }
        }
    }

    /**
     * Height from the font's top metric to its bottom metric, used as the line spacing in onDraw.
     */
    private fun textHeight(paint: Paint): Float {
        return paint.fontMetrics.bottom - paint.fontMetrics.top
    }

    /**
     * 按照集合中top大小从小到大排序
     */
    private fun sortByTop(list: MutableList<StockChangeItemModel>) {
        if (list.size > 1) {
            list.sortWith(TopComparator())
        }
    }

    /**
     * Sorts ascending by rectValues.top; elements must be StockChangeItemModel, or the cast fails.
     */
    class TopComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as StockChangeItemModel).rectValues.top, (o2 as StockChangeItemModel).rectValues.top)
        }

    }

}
