/*
 * A tip view that show(duration) makes visible and then hides after duration milliseconds, using a
 * HideTask posted to a main-looper Handler. Each show removes any pending hide before posting a
 * new one, so repeated calls extend the visible time instead of stacking. hide() only cancels the
 * pending task and leaves the view as it is.
 */
package com.veltarel.news.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LivesTopRefreshTipView extends LinearLayout {
    private HideTask hideTask;
    private Handler handler;
    public LivesTopRefreshTipView(Context context) {
        super(context);
        init();
    }

    public LivesTopRefreshTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivesTopRefreshTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        // Using the main looper means HideTask changes visibility on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        hideTask = new HideTask();
    }

    public void show(int duration){
        // For example, show(2000) followed by show(2000) 1500 ms later hides the view 3500 ms
        // after the first call.
        handler.removeCallbacks(hideTask);
       if(getVisibility() == View.VISIBLE){
           handler.postDelayed(hideTask, duration);
       }else{
           setVisibility(View.VISIBLE);
           handler.postDelayed(hideTask, duration);
       }
    }

    public void hide(){
        if(handler!=null){
            handler.removeCallbacks(hideTask);
        }
    }

    class HideTask implements Runnable{
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    }
}
