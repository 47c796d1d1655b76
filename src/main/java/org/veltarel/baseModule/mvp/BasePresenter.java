/*
 * Presenter base that holds its view weakly and tracks the network requests it starts. Subclasses
 * register each request with addRequest. detachView cancels them all, empties the list and drops
 * the view, so any later callback gets null from getPresenterView.
 */
package org.veltarel.baseModule.mvp;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.net.CallRequest;

public class BasePresenter<V extends BaseView, P extends BaseModel> implements Presenter<V, BaseModel> {

    /**
     * Weak, so the presenter never keeps the view alive. getPresenterView can return null even
     * between attach and detach.
     */
    private WeakReference<V> viewRef;  // View接口类型的弱引用
    private   List<CallRequest>requests;
    protected Context context;


    public BasePresenter(Context context) {
        // Anything other than an Application context throws IllegalArgumentException, so a
        // presenter can never keep an Activity alive; callers must pass getApplicationContext().
        if (context instanceof Application) {
            this.context = context;
        } else {
            throw new IllegalArgumentException("context must be ApplicationContext");
        }
        requests = new LinkedList<>();
    }

    public void attachView(V view) {
        // Each attach replaces the earlier reference and leaves the request list as it is.
        viewRef = new WeakReference<>(view);
    }


    public void detachView() {
        cancelRequests();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 保存请求,用来取消某个请求
     * @param callRequest
     */
    protected final void addRequest(CallRequest callRequest) {
        // A null request is ignored. The same request can be added twice, and then cancel is
        // called on it twice.
        if (requests != null && callRequest != null) {
            requests.add(callRequest);
        }
    }

    protected final void cancelRequests() {
        if (requests != null && requests.size() > 0) {
            for (CallRequest request : requests) {
                if (request != null) {
                    request.cancel();
                }
            }
            // The list is emptied rather than dropped, so the presenter keeps working if it is
            // attached again.
            requests.clear();
        }
    }


    protected V getPresenterView() {
        return viewRef == null ? null : viewRef.get();
    }
}
