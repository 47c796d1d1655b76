/*
 * A ViewFlipper that slides children in from the bottom and out to the top when built from XML.
 * isFlipping reports a flag that only startFlipping and stopFlipping set, not the base class's own
 * state. Callers can also store a click listener and a max loop count on it. If detaching throws
 * IllegalArgumentException, it stops flipping instead of passing the exception on.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.gkoudai.middleware.R;

/**
 * 自定义ViewFlipper
 * 功能描述::自定义ViewFlipper
 */

public class CustomerViewFlipper extends ViewFlipper {

    private int maxLooperCount;
    private View currentChildView;
    /**
     * 持有ChangeStateListener对象
     */
    private ChangeStateListener changeStateListener;
    /**
     * Records the last startFlipping or stopFlipping call; isFlipping returns this value instead
     * of asking ViewFlipper.
     */
    private boolean flipping = false;

    public CustomerViewFlipper(Context context) {
        super(context);
    }

    public CustomerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the XML constructor sets these slide animations; the one-argument constructor keeps
        // the ViewFlipper defaults.
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top));
    }

    /**
     * 对外提供方法
     *
     * @param changeStateListener
     */
    public void setChangeStateListener(ChangeStateListener changeStateListener) {
        this.changeStateListener = changeStateListener;
    }

    public void setMaxLooperCount(int maxCount) {
        this.maxLooperCount = maxCount;
    }


    @Override
    public void stopFlipping() {
        flipping = false;
        super.stopFlipping();
    }

    @Override
    public void startFlipping() {
        flipping = true;
        super.startFlipping();
    }

    @Override
    public boolean isFlipping() {
        return flipping;
    }

    /**
     * 获取当前位置的ChildView
     *
     * @return
     */
    public View getCurrentShowChildView() {
        // Looks up the child at the displayed index each time and keeps it in currentChildView.
        currentChildView = getChildAt(getDisplayedChild());
        return currentChildView;
    }

    @Override
    public void onDetachedFromWindow() {
        // If the base detach throws IllegalArgumentException, the exception is caught and flipping
        // is stopped.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }

    /**
     * 定义回调函数接口
     */
    public interface ChangeStateListener {
        void onClick(View view);
    }

}
