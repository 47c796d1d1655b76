package org.ellalix.toast;

import android.os.Handler;
import android.os.Looper;

/**
 * A second-by-second countdown on the main thread, e.g. for "send the code again". The listener gets the
 * seconds left, from the start value down to 0.
 */
public class ShortTimerUtil {

    public interface OnTickListener {
        void onTick(int secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnTickListener listener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onTick(secondsLeft);
            if (secondsLeft > 0) {
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ShortTimerUtil(OnTickListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        cancel();
        secondsLeft = seconds;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
