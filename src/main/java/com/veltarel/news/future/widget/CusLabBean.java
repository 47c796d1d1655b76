/*
 * Label bean pairing a list position with its text; the empty constructor leaves index at zero and
 * the label null.
 */
package com.veltarel.news.future.widget;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 自定义标签的数据bean
 */
public class CusLabBean extends BaseRespModel {

    public int index;//位置
    public String lable;//标签

    public CusLabBean() {
    }

    public CusLabBean(int index, String lable) {
        this.index = index;
        this.lable = lable;
    }

}
