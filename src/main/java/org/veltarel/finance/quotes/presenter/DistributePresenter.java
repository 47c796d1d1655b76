/*
 * Loads position-distribution data and keeps it refreshed by polling. Each loadDistribution call
 * sends one request and queues a delayed message 3001 on a main-looper Handler. When that message
 * arrives, the handler calls loadDistribution again, so the refresh repeats every 30 seconds until
 * stopTimer or detachView removes the pending message.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.TDDistributeData;
import org.veltarel.finance.quotes.views.TDDistributeView;

/**
 * 持仓分布的Presenter
 * 对外提供 请求 持仓分布数据； 管理内部定时刷新，对外提供 停止动作
 */
public class DistributePresenter extends BasePresenter<TDDistributeView, BaseModel> {
    private Handler timerHandler;

    public DistributePresenter(Context context) {
        super(context);
        // Bound to the main looper, so each timed reload starts on the main thread.
        timerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3001) {
                    LogUtil.info("TradeDistributeFragment", "==WHAT_TIMER==querySellOrBuyDistribute==");
                    loadDistribution();
                }
            }
        };
    }

    /**
     * 查询获取持仓
     */
    public void loadDistribution() {
        // 持仓分布比例
        addRequest(QuoteRequests.getSellOrBuyDistribute(new ResponseCallback<BaseObjectResponse<TDDistributeData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TDDistributeData> response) {
                if (getPresenterView() != null) {
                    // A successful response without data is shown as an error with an empty
                    // message.
                    if (response.data != null) {
                        getPresenterView().showDistribute(response.data);
                    } else {
                        getPresenterView().showDistributeError("");
                    }
                }
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<TDDistributeData> response) {

            }

            @Override
            public void onFailure(int code, String msg) {
                if (getPresenterView() != null) {
                    getPresenterView().showDistributeError(msg);
                }
            }
        }));

        // The message is queued as soon as the request is added, not when it completes, so the
        // 30-second interval runs regardless of response time or failure. Each call adds one more
        // pending message.
        timerHandler.sendEmptyMessageDelayed(3001, 30000L);
    }

    public void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeMessages(3001);
        }
    }

    @Override
    public void detachView() {
        // The timer is stopped first so no queued 3001 refresh can fire after the view is
        // detached.
        stopTimer();
        super.detachView();
    }
}
