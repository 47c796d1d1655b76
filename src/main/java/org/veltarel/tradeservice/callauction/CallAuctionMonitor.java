/*
 * Tracks whether the current time falls in a trading window or a call-auction window and tells a
 * listener when the state changes. startMonitoring reports the starting state on the UI thread,
 * then polls every three seconds on one background thread. Changes are posted back to the UI
 * thread, where tradeState is written. stopMonitoring cancels the poll and shuts down the
 * executor, and startMonitoring always calls it first, so only one poll runs at a time.
 */
package org.veltarel.tradeservice.callauction;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.trade.modules.KDataBeanModule;

public class CallAuctionMonitor {
    private Activity activity;
    /**
     * Volatile because the poll thread reads this value while the UI thread writes it.
     */
    private volatile int tradeState;
    private TradeStateListener listener;
    private KDataBeanModule data;

    private ScheduledExecutorService executor;
    private Future future;

    public CallAuctionMonitor(Activity activity, TradeStateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 开始监听交易状态
     *
     * @param module 交易时间段与集合竞价时间段数据
     * @param state  当前交易状态，1:交易时间内，2:非交易时间，3:集合竞价时间；为0时不监听，为4时不轮询
     */
    public void startMonitoring(KDataBeanModule module, int state) {
        // Clears any earlier poll and resets the state to 0 before the new state is applied.
        stopMonitoring();
        if (state == 0) return;
        tradeState = state;
        this.data = module;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // isInitial is true only for this first report; polled changes pass false.
                    listener.tradeStateChange(tradeState, true);
                }
            }
        });

        if (state == 4)//状态为4时不轮询判断交易状态
            return;
        // stopMonitoring sets executor to null, so a new single-thread executor is made on each
        // restart.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newScheduledThreadPool(1);
        }
        // The poll and its UI callbacks compare against this local copy to tell whether the
        // monitor has since been stopped or restarted.
        final ScheduledExecutorService poller = executor;
        if (future == null || future.isCancelled()) {
            // The first check runs after 3 seconds, and each later check starts 3 seconds after
            // the previous one ends.
            future = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (data == null || (data.activeTradeTime == null && data.callAuctionTime == null))
                        return;
                    int state;
                    boolean isActiveTime = false;
                    if (data.activeTradeTime != null && data.activeTradeTime.size() > 0) {
                        LogUtil.debug("CallAuction", "当前时间", System.currentTimeMillis(), "交易时间段", GsonHolder.getGson().toJson(data.activeTradeTime));
                        for (int i = 0; i < data.activeTradeTime.size(); i++) {
                            if (DateFormatter.isInRange(System.currentTimeMillis(), data.activeTradeTime.get(i).itemStart, data.activeTradeTime.get(i).itemEnd)) {
                                isActiveTime = true;
                                break;
                            }
                        }
                    }
                    // Outside all trading windows the state is 2, unless the auction check below
                    // sets it to 3.
                    if (isActiveTime) {
                        state = 1;//交易时间
                    } else {
                        state = 2;//非交易时间
                    }
                    boolean isAuctionTime = false;
                    if (data.callAuctionTime != null && data.callAuctionTime.size() > 0) {
                        for (int i = 0; i < data.callAuctionTime.size(); i++) {
                            LogUtil.debug("CallAuction", "当前时间", System.currentTimeMillis(), "集合竞价", GsonHolder.getGson().toJson(data.callAuctionTime));
                            if (DateFormatter.isInRange(System.currentTimeMillis(), data.callAuctionTime.get(i).startTime, data.callAuctionTime.get(i).endTime)) {
                                isAuctionTime = true;
                                break;
                            }
                        }
                    }
                    // Auction time wins over trading time. A moment inside both an auction window
                    // and a trading window gives 3, not 1.
                    if (isAuctionTime) {
                        state = 3;//集合竞价时间
                    }
                    if (state != tradeState) {
                        LogUtil.debug("CallAuction", "交易状态改变", state);
                        final int newState = state;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result from a stopped or replaced executor is dropped. The
                                // equality check stops two queued posts of the same change from
                                // notifying twice.
                                if (executor != poller || newState == tradeState) return;
                                tradeState = newState;
                                if (listener != null) {
                                    listener.tradeStateChange(newState, false);
                                }
                            }
                        });
                    }
                }
            }, 3, 3, TimeUnit.SECONDS);
        }

    }

    /**
     * Changes the time windows without a restart; the next poll uses them.
     */
    public void setData(KDataBeanModule data) {
        this.data = data;
    }

    public int getTradeState() {
        return tradeState;
    }

    public void stopMonitoring() {
        // Cleared to 0 before anything else, so a callback still queued from the old poll sees a
        // changed state, but it is dropped anyway by the executor check.
        tradeState = 0;
        if (future != null) {
            future.cancel(true);
            future = null;
            // The executor is shut down only when a poll was scheduled. With state 4 no executor
            // is created, so there is nothing to shut.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    public interface TradeStateListener {
        void tradeStateChange(int state, boolean isInitial);
    }
}
