/*
 * Shows a number parsed from a string, either at once or rolled over 200 ms from currentValue to
 * targetValue. A value that arrives mid-roll is kept in pendingValue (only the latest one) and
 * applied when the roll ends, with or without its own roll. A new key drops any roll and pending
 * value and shows the number at once. When refitting is on, the text size is shrunk step by step
 * from maxSize toward minSize until the formatted text fits the width.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.ellalix.toast.NumberUtils;
import org.veltarel.finance.util.CommonUtils;

/**
 * TextView that rolls a number from its current value to a new one over 200 ms, optionally
 * shrinking the text to fit a width. Only the two-argument constructor sets the font.
 */
public class FloatTextView extends TextView {

	private Animation valueAnimation; // 数字动画
	
	private double displayValue = 0;                // 动画显示过程中的值
	private double currentValue;                    // 当前值
	private double targetValue;                     // 目标值

    /**
     * Zero doubles as "nothing queued", so a queued value of exactly 0 is never applied.
     */
    private double pendingValue;   // 等待值

	private int decimalPlaces = 0;  // 小数点后位数
	
	private int minSize;
	private int maxSize;
	private boolean needRefit;
	private int availableWidth;
    private boolean animating;
    /**
     * Holds the animate flag sent with the queued value, read later by applyPendingValue.
     */
    private boolean animated;
    private String textKey;

	public FloatTextView(Context context) {
		super(context);
		valueAnimation = new ValueAnimation();
	}

	public FloatTextView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		this.setTypeface(Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf"));
		valueAnimation = new ValueAnimation();
	}
	
	// key 变化时直接显示新值，否则按 animateFlag 决定是否滚动到新值
	public void updateValue(final String strValue, final boolean initialEffect, int decimalpoints, final boolean animateFlag, final String key)
	{
		final double dValue = NumberUtils.parseDoubleClean(strValue);
		
		// A count of -1 means "take it from the string": "12.345" has length 6 and its dot at
		// index 2, giving 6 - 2 - 1 = 3 places. No dot, or a dot at index 0, gives 0.
		if(decimalpoints==-1){
			if(strValue.indexOf(".")<=0){
				decimalpoints = 0;
			}else{
				int len = strValue.length();
				int floatDotIndex = strValue.indexOf(".");
				decimalpoints = len - floatDotIndex - 1;
			}
		}
		decimalPlaces = decimalpoints;
		
		// A current value of 0 counts as unset. With initialEffect the first roll starts at 99.9%
		// of the target, for example from 999 to 1000.
		if(this.currentValue==0){
			this.currentValue = initialEffect ? dValue * 0.999f : dValue;
		}
		// A different key, such as switching to another item, skips animation and queueing so the
		// old item's value cannot roll into the new one.
		if(!TextUtils.equals(this.textKey, key)){
            this.clearAnimation();
            animating = false;
            pendingValue = 0;
            refitText(needRefit, CommonUtils.formatDecimal(dValue, decimalPlaces, false), availableWidth==0?getWidth():availableWidth);
            this.setText(CommonUtils.formatDecimal(dValue, decimalPlaces, false));
            this.currentValue = dValue;
            textKey = key;
            return;
        }
        if(!animating){
            targetValue = dValue;
            if(animateFlag){
                animating = true;
                this.startAnimation(valueAnimation);
            } else {
                refitText(needRefit, CommonUtils.formatDecimal(dValue, decimalPlaces, false), availableWidth==0?getWidth():availableWidth);
                this.setText(CommonUtils.formatDecimal(dValue, decimalPlaces, false));
                this.currentValue = dValue;
            }
        } else {
            // Only the newest value survives; earlier updates made during the same roll are
            // overwritten.
            animated = animateFlag;
            pendingValue = dValue;
        }
        textKey = key;
	}

    public void applyPendingValue(){
        if(pendingValue != 0){
            targetValue = pendingValue;
            pendingValue = 0;
            if(animated){
                animating = true;
                startAnimation(valueAnimation);
            } else {
                refitText(needRefit, CommonUtils.formatDecimal(targetValue, decimalPlaces, false), availableWidth==0?getWidth():availableWidth);
                this.setText(CommonUtils.formatDecimal(targetValue, decimalPlaces, false));
                currentValue = targetValue;
            }
        }
    }
	
	private void refitText(boolean refitFlag, String text, int pxWidth){
		if(refitFlag){
			fitTextSize(text, pxWidth);
		}
	}
	
	/**
	 * The measured width adds one "Q" as padding, and 2 px more after each shrink. Each step
	 * lowers the size by 1 px. Example: with maxSize 40 and a 300 px span, it steps 40, 39, 38 and
	 * so on until text plus padding is 300 px or less. Measuring uses the default typeface, not
	 * the view's own. A span of 0 or less leaves the size unchanged.
	 */
	private void fitTextSize(String text, int spanWidth) {
		float textSize = maxSize;
		float targetWidth = spanWidth;
		if(spanWidth>0){
			Paint paint = new Paint();
			paint.setTextSize(maxSize);
			paint.setTypeface(Typeface.DEFAULT);
			
			float labelLength = paint.measureText(text) + paint.measureText("Q");
			if(labelLength>targetWidth){
				while(labelLength>targetWidth){
					// Once the size has dropped below minSize, it is set back to minSize and
					// shrinking stops, even if the text still overflows.
					if(textSize<minSize){
						textSize = minSize;
						break;
					}
					textSize --;
					paint.setTextSize(textSize);
					labelLength = paint.measureText(text) + paint.measureText("Q");
					labelLength += 2;
				}
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}
	
	public class ValueAnimation extends Animation{
		
		public ValueAnimation(){
			setDuration(200);
			setInterpolator(new AccelerateDecelerateInterpolator());
		}
		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// The interpolator has already eased the time, so with current 100, target 200 and an
			// eased time of 0.5, the display shows 150.
			displayValue = currentValue+(targetValue-currentValue)*interpolatedTime;
            refitText(needRefit, CommonUtils.formatDecimal(displayValue, decimalPlaces, false), availableWidth==0 ? getWidth() : availableWidth);
            setText(CommonUtils.formatDecimal(displayValue, decimalPlaces, false));
            // At the last frame the target becomes the new base and any queued value starts right
            // away, chaining rolls.
            if(interpolatedTime==1 && animating){
            	currentValue = targetValue;
                animating = false;
                applyPendingValue();
            }
		}
	}

	/**
	 * Sizes are in pixels, are read only by fitTextSize, and stay 0 unless set.
	 */
	public int getMAX_SIZE() {
		return maxSize;
	}

	public void setMAX_SIZE(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getMIN_SIZE() {
		return minSize;
	}

	public void setMIN_SIZE(int minSize) {
		this.minSize = minSize;
	}

	public void setIsNeedRefit(boolean need){
		this.needRefit = need;
	}

	public void setAvaiableWidth(int availableWidth) {
		this.availableWidth = availableWidth;
	}
}
