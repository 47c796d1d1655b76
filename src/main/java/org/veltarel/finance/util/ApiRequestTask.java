/*
 * Runs a request on the shared BackgroundExecutor and reports to a Handler: startWhat first, then
 * the subclass's result message, or a failWhat message when none was produced. On an exception,
 * fallbackResult and then secondFallbackResult are tried in turn. Selected non-200 status codes
 * and exceptions are written to the error log with the request parameters.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.veltarel.net.RequestParams;
import com.google.gson.Gson;
import com.veltarel.common.screen.ScreenMetrics;

import java.net.ConnectException;

import org.ellalix.log.LogUtil;
import org.ellalix.log.bean.LogDetail;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.util.errlog.ErrLogHelper;

public abstract class ApiRequestTask {
    protected Gson gson;
    protected Context context;
    private BackgroundExecutor executor;

    private int startWhat = 0;
    private int pendingWhat = 1;
    private int failWhat = 2;
    /**
     * Starts at 200; subclasses may change it in parseResult, and execute reads it right after
     * that call, so it keeps its last value between runs unless reset.
     */
    protected int statusCode = 200;

    public ApiRequestTask(Context context, int startWhat, int pendingWhat, int failWhat) {
        gson = GsonHolder.getGson();
        this.context = context.getApplicationContext();

        this.startWhat = startWhat;
        this.pendingWhat = pendingWhat;
        this.failWhat = failWhat;

        executor = BackgroundExecutor.getInstance();
    }

    public void execute(Handler handler, RequestParams request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null handler ends the run before startWhat is sent or any request is made.
                if (handler == null) {
                    return;
                }

                String code = "";
                // The rtp value, if present, is the code stored with each error log entry;
                // otherwise the code is an empty string.
                if (request != null && !TextUtils.isEmpty(request.get("rtp"))) {
                    code = request.get("rtp");
                }

                handler.sendEmptyMessage(startWhat);

                Message result = null;
                Exception connectExcp = null;
                try {
                    result = parseResult(request);

                    if (statusCode != 200) {
                        // Only 1001 to 1004 and 1008 are logged; other non-200 codes pass without
                        // a record, and the result is still delivered below.
                        switch (statusCode) {
                            //记录其中的部分状态码
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1008:
                                JSONObject codeJson = new JSONObject();
                                if (request != null) {
                                    codeJson.put("params", request.toJson());
                                }
                                ErrLogHelper.fillAndSave(new LogDetail(code, "apiError", statusCode, codeJson.toString(), this
                                        .getClass()
                                        .getName()));
                                break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                    if (e instanceof ConnectException) {
                        connectExcp = e;
                    }
                    // Logging is skipped when netState is -1, but the fallbacks below run either
                    // way.
                    if (ScreenMetrics.netState != -1) {
                        LogUtil.warn("Action网络异常手机内容：" + e.toString());
                        JSONObject apiJson = new JSONObject();
                        try {
                            if (request != null) {
                                apiJson.put("params", request.toJson());
                            }
                            apiJson.put("excp", e.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        ErrLogHelper.fillAndSave(new LogDetail(code, "apiError", 0, apiJson.toString(), this.getClass()
                                .getName()));
                    }

                    try {
                        // If rtp is empty at this point, the code read at the start is written
                        // back so the fallback gets the same rtp.
                        if (request != null && TextUtils.isEmpty(request.get("rtp"))) {
                            request.put("rtp", code);
                        }
                        result = fallbackResult(request);
                    } catch (Exception e1) {
                        LogUtil.error(e1);
                        if (e1 instanceof ConnectException) {
                            connectExcp = e1;
                        }

                        // Runs only if the first fallback also throws; an exception here is only
                        // logged, leaving result null.
                        try {
                            if (request != null && TextUtils.isEmpty(request.get("rtp"))) {
                                request.put("rtp", code);
                            }
                            result = secondFallbackResult(request);
                        } catch (Exception e2) {
                            LogUtil.error(e2);
                        }
                    }
                } finally {
                    if (result != null) {
                        // A message whose arg1 equals failWhat is dropped, so the handler gets
                        // nothing further for that run.
                        if (result.arg1 != failWhat) {
                            handler.sendMessage(result);
                        }
                    } else {
                        // With no result, a failWhat message is built whose text separates a
                        // ConnectException from any other failure, which is reported as a timeout.
                        result = Message.obtain();
                        result.what = failWhat;
                        if (connectExcp != null) {
                            result.obj = "连接失败";
                        } else {
                            result.obj = "连接超时";
                        }
                        handler.sendMessage(result);
                    }
                }
            }
        });
    }

    /**
     * Does the main request and returns the message to send; returning null makes execute send
     * failWhat.
     */
    protected abstract Message parseResult(RequestParams request) throws Exception;

    protected abstract Message parseRaw(String raw) throws Exception;

    protected abstract Message fallbackResult(RequestParams request) throws Exception;

    protected abstract Message secondFallbackResult(RequestParams request) throws Exception;
}
