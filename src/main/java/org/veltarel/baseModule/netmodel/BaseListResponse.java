package org.veltarel.baseModule.netmodel;

import java.util.List;

/**
 * desc : 网络请求基类 Data列表
 */
public class BaseListResponse<result> extends BaseResponse {

    /**
     * result is a type parameter, not a class. It sets the element type.
     */
    public List<result> data;

    public List<result> getData() {
        return data;
    }

    public void setData(List<result> data) {
        this.data = data;
    }
}
