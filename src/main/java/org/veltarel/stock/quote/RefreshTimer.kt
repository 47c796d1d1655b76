/*
 * Repeats a refresh callback on the main thread. tick starts a Handler loop that calls
 * startRefresh and reposts itself every intervalMillis. Each tick also fires startRefresh directly
 * once intervalMillis has passed since the recorded start time. Set the interval and listener
 * before the first tick, because the loop reads them when it posts.
 */
package org.veltarel.stock.quote

import android.os.Handler
import android.os.Looper
import android.os.Message

class RefreshTimer {

    private val handler = object : Handler(Looper.getMainLooper()) {
        var listener: OnRefreshListener? = null
        val what = 1001
        override fun handleMessage(msg: Message) {
            if (msg.what == what) {
                // With no listener the message is not reposted, so the loop ends.
                listener?.run {
                    startRefresh()
                    sendEmptyMessageDelayed(what, intervalMillis)
                }
            }
        }

        fun cancel() {
            removeMessages(what)
        }

        fun restart() {
            cancel()
            sendEmptyMessageDelayed(what, intervalMillis)
        }
    }
    private var startTime = 0L
    private var running: Boolean = false
    private var intervalMillis = 0L

    fun setIntervalMillis(intervalMillis: Long) {
        this.intervalMillis = intervalMillis
    }

    fun setListener(timer: OnRefreshListener) {
        handler.listener = timer
    }

    fun stop() {
        running = false
        handler.cancel()
    }

    /**
     * Unlike stop, also clears startTime, so the next tick starts counting again.
     */
    fun reset() {
        startTime = 0L
        running = false
        handler.cancel()
    }

    fun tick() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        } else {
            // With an interval of 3000, ticks at 0 and 3500 ms first set startTime, then fire
            // startRefresh and move startTime to 3500.
            if (System.currentTimeMillis() - startTime >= intervalMillis) {
                startTime = 0L
                startTime = System.currentTimeMillis()
                handler.listener?.startRefresh()
            }
        }

        if (!running) {
            handler.restart()
        }
        running = true
    }

    fun interface OnRefreshListener {
        fun startRefresh()
    }
}
