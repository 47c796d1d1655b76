/*
 * Keeps each non-null request a subclass passes to addRequest; when the ViewModel is cleared, it
 * cancels every one and empties the list.
 */
package com.veltarel.mvvm;

import androidx.lifecycle.ViewModel;

import java.util.LinkedList;
import java.util.List;

import org.veltarel.net.CallRequest;

/**
 * ViewModel基类,保存请求,销毁时取消
 */
public class BaseViewModel extends ViewModel {

    private final List<CallRequest<?>> requests = new LinkedList<>();

    protected void addRequest(CallRequest<?> callRequest) {
        // Null requests are skipped, so onCleared never calls cancel on a null entry.
        if (callRequest != null) {
            requests.add(callRequest);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        for (CallRequest<?> request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
