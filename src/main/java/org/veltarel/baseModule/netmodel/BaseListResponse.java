package org.veltarel.baseModule.netmodel;

import java.util.List;

/**
 * desc : 网络请求基类 Data列表
 */
public class BaseListResponse<T> extends BaseResponse {

    /**
     * T is a type parameter, not a class. It sets the element type.
     */
    public List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
