package com.veltarel.mvvm;

/**
 * 请求成功但没有数据
 */
public class EmptyResponse<T> extends Response<T> {
}
