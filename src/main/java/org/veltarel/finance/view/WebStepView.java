/*
 * Draws a horizontal step indicator: step names in a row joined by short lines, with finished
 * steps and links in blue and the rest in grey. setStepInfo stores the names, picks dp margins by
 * step count and measures each label. onDraw then shrinks the text until the row fits and spreads
 * the leftover width over the connecting lines.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.modules.WebMoreModelInfo;

public class WebStepView extends View {
	private Context context;
	public WebStepView(Context context) {
		this(context, null);
	}

	public WebStepView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public WebStepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public void init() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = 0, height = 0;
		// UNSPECIFIED matches no case and leaves width 0. AT_MOST takes only the padding, so
		// padding of 8 + 8 gives width 16 and, when the height is also at-most, a height of 16 / 6
		// = 2.
		switch (widthMode) {
			case MeasureSpec.EXACTLY:
				width = widthSize;
				break;
			case MeasureSpec.AT_MOST:
				width = getPaddingLeft() + getPaddingRight();
				break;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
			case MeasureSpec.EXACTLY:
				height = heightSize;
				break;
			case MeasureSpec.AT_MOST:
				height = width / 6;
				break;
		}
		setMeasuredDimension(width, height);
	}
	private int viewWidth;
	private int innerMargin = 0;
	private int edgeMargin = 0;
	private int gap;
	/**
	 * Shared by setStepInfo and onDraw and decremented while shrinking, so a reduced size carries
	 * over to later draws and to later step lists.
	 */
	private int textSizeSp = 13;
	private int stepCount;
	private int textWidthSum;
	private float textWidths[];
	private WebMoreModelInfo.StepInfo stepInfo;
	private List<String> labels = new ArrayList<String>();
	private Paint paint = new Paint();
	private int segmentCount;// 线段的数量
	private int labelSpacing;// label之间的间距 白色部分
	private int totalWidth;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stepInfo == null) {
			return;
		}
		viewWidth = getMeasuredWidth();
		// With 3 steps the margins are edge 10 dp, gap 4 dp and inner 8 dp in pixels, so the row
		// needs 2·edge + text widths + 2 segments × 2 gaps + 2 inner margins.
		totalWidth = edgeMargin * 2 + textWidthSum + gap * segmentCount * 2 + innerMargin * segmentCount;
		if (totalWidth >= viewWidth) {// 内容超出宽度时逐步缩小字号
			labelSpacing = innerMargin;
			while (totalWidth > viewWidth && textSizeSp > 0) {

				// The post-decrement means the first pass re-measures at the size already set in
				// setStepInfo. The loop ends once the row fits or the size reaches 0.
				paint.setTextSize(ToastUtils.dpToPx(getContext(), textSizeSp--));
				textWidthSum = 0;
				for(int i=0;i<labels.size();i++){
					textWidthSum  += paint.measureText(labels.get(i));
					textWidths[i] = paint.measureText(labels.get(i));
				}
				totalWidth = edgeMargin * 2 + textWidthSum + gap * segmentCount * 2 + innerMargin * segmentCount;
			}
			// The leftover width is shared equally among the lines. Math.max keeps a single step,
			// with zero segments, from dividing by zero.
			labelSpacing = (viewWidth - (edgeMargin * 2 +textWidthSum) -gap * segmentCount * 2) / Math.max(segmentCount, 1);

		} else {
			labelSpacing=(viewWidth -(edgeMargin*2+textWidthSum+gap*segmentCount*2))/Math.max(segmentCount, 1);
		}
		float left = edgeMargin;
		int height = getMeasuredHeight();
		Paint.FontMetrics f = paint.getFontMetrics();
		float heightTxet = f.bottom - f.top;
		for (int i = 0; i < stepCount; i++) {
			if (i > 0) {// 第1个文字不加
				// Each label starts after the previous label's width, a gap on each side of the
				// line, and the line itself.
				left = left + textWidths[i - 1] + gap*2 + labelSpacing;
			}
			// Labels with an index below currentStep are blue, so currentStep 2 colours labels 0
			// and 1.
			if (i < stepInfo.currentStep) {
				paint.setColor(Color.parseColor("#6faef7"));
			} else {
				paint.setColor(Color.parseColor("#b0b5b9"));
			}
			canvas.drawText(labels.get(i),left,height/2+heightTxet/4,paint);
			//线段
			float lineLeft=left+textWidths[i]+gap;
			paint.setStrokeWidth(1);
			if(i<stepCount-1){
		        if(i<stepInfo.currentStep-1){
		        	paint.setColor(Color.parseColor("#6faef7"));
		        }else{
		        	paint.setColor(Color.parseColor("#b0b5b9"));
		        }
		        canvas.drawLine(lineLeft,height/2,lineLeft+labelSpacing,height/2, paint);
		        
			}
		}
	}

	/**
	 * A null step info, or a missing or empty name list, is ignored and the previous state kept.
	 * The name list is held by reference rather than copied. One step, or more than three, keeps
	 * whatever margins were set before, which start at 0.
	 */
	public void setStepInfo(WebMoreModelInfo.StepInfo stepInfo) {
		if(stepInfo==null){
			return;
		}
		if (stepInfo.stepNames==null) {
			return;
		}
		if (stepInfo.stepNames.size()<1) {
			return;
		}
		this.stepInfo = stepInfo;
		stepCount = stepInfo.stepNames.size();
		labels = stepInfo.stepNames;
		segmentCount = stepCount - 1;
		textWidths = new float[stepCount];
		switch (stepCount) {
		case 1:
			break;
		case 2:
			innerMargin=ToastUtils.dpToPx(context,25);
			edgeMargin=ToastUtils.dpToPx(context,42);
			gap=ToastUtils.dpToPx(context,15);
			break;
		case 3:
			innerMargin=ToastUtils.dpToPx(context,8);
			edgeMargin=ToastUtils.dpToPx(context,10);
			gap=ToastUtils.dpToPx(context,4);
			break;
		}
		paint.setTextSize(ToastUtils.dpToPx(getContext(),textSizeSp));
		textWidthSum = 0;
		for(int i=0;i<labels.size();i++){
			textWidthSum  += paint.measureText(labels.get(i));
			textWidths[i] = paint.measureText(labels.get(i));
		}
		postInvalidate();
	}
}
