package com.veltarel.news;

/**
 * 资讯请求回调：NewsRepository 在成功(status 1000)时调 onSuccess，失败时调 onFailure，
 * 异步线程成功时调 onAsyncSuccess。
 */
public interface NewsCallback<T> {

    default void onSuccess(T data) {
    }

    default void onFailure(int code, String message) {
    }

    default void onAsyncSuccess(T data) {
    }
}
