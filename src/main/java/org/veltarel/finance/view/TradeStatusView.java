package org.veltarel.finance.view;

import org.veltarel.baseModule.mvp.BaseView;

/**
 * 交易模块的基础视图封装，处理了页面的状态
 */

public interface TradeStatusView extends BaseView {
    /**
     * 显示提示信息
     */
    void showMessage(String msg);

    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 隐藏进度
     */
    void hideProgress();

    /**
     * 空数据显示
     */
    void showEmpty();

    /**
     * 页面错误状态
     */
    void showError();

    /**
     * 显示数据方法
     */
    void showContent();

    /**
     * 没有网络的时候的显示
     */
    void showNetworkError();

}
