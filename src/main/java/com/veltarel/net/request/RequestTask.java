/*
 * Wraps one JSON request string with its expected response class and a callback, and reads the
 * requestId field out of the JSON when built. Results reach the callback through notifySuccess,
 * notifyFailure or notifyError, and each does nothing when the callback is null. startTimeout
 * schedules a main-thread runnable that marks the task timed out and reports an error. cancel
 * removes that runnable and drops the handler, so any later startTimeout does nothing.
 */
package com.veltarel.net.request;

import android.os.Handler;
import android.os.Looper;

import com.veltarel.net.error.RequestError;
import com.veltarel.net.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask<T> {
    private Class<T> responseClass;
    private ResponseCallback<T> callback;
    private String requestString;
    private String requestId;
    public boolean shouldCache;
    private Handler handler = null;
    private Runnable timeoutTask = null;
    public int priority = 0;// 优先级
    public boolean active = true;
    /**
     * Delay before the timeout runnable fires: 10000 ms, that is, 10 seconds after startTimeout.
     */
    private int timeoutMs = 10000;
    public boolean timedOut = false;

    public boolean isActive() {
        return active;
    }

    public RequestTask(Class<T> responseClass,
                       ResponseCallback<T> callback, String requestString, boolean shouldCache) {
        this.responseClass = responseClass;

        this.callback = callback;
        this.requestString = requestString;
        requestId = parseRequestId(requestString);
        // Bound to the main looper, so the timeout runnable runs on the main thread whichever
        // thread builds the task.
        this.handler = new Handler(Looper.getMainLooper());
        this.shouldCache = shouldCache;
        timeoutTask = new Runnable() {

            @Override
            public void run() {
                // Set before notifyError, so the callback's onError already sees timedOut as true.
                timedOut = true;
                RequestError response = new RequestError("读取超时");
                notifyError(response);
            }
        };
    }

    public RequestTask(Class<T> responseClass, ResponseCallback<T> callback,
                       String requestString, boolean shouldCache, int priority) {
        this(responseClass, callback, requestString, shouldCache);
        // Runs after the main constructor, which starts priority at 0.
        this.priority = priority;
    }

    public void notifySuccess(T response) {
        ResponseCallback<T> responseCallback = this.callback;
        if (responseCallback != null) {
            responseCallback.onSuccess(response);
        }
    }

    public void notifyFailure(T response) {
        ResponseCallback<T> responseCallback = this.callback;
        if (responseCallback != null) {
            responseCallback.onFailure(response);
        }
    }

    /**
     * 通知请求失败
     */
    public void notifyError(RequestError error) {
        ResponseCallback<T> responseCallback = this.callback;
        if (responseCallback != null) {
            responseCallback.onError(error);
        }
    }

    public void cancel() {
        if (this.handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // Nulling both fields means a cancelled task cannot be rescheduled. Each call after the
        // first is a no-op.
        timeoutTask = null;
        this.handler = null;
    }

    public void startTimeout() {
        if (this.handler != null) {
            // Each call posts another copy of the same runnable, so calling it twice without
            // cancel can report the timeout twice.
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestString() {
        return requestString;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    /**
     * If the string is not valid JSON or lacks "requestId", the JSONException is printed and the
     * initial empty id is kept.
     */
    private String parseRequestId(String requestString) {
        String requestId = "";

        try {
            JSONObject json = new JSONObject(requestString);
            requestId = (String) json.get("requestId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestId;
    }
}
