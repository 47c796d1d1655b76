/*
 * Abstract presenter for trade screens, bound to a BaseTradeView and to the application object
 * from AppContext. Subclasses supply data loading and the price-view updates chosen by type.
 */
package org.veltarel.tradeservice.base;

import android.widget.TextView;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 交易页面基类Presenter
 */
public abstract class BaseTradeOperatePresenter<V extends BaseTradeView> extends BasePresenter<V, BaseModel> {

    /**
     * Subclasses cannot pass their own context; every instance is built on the application object.
     */
    protected BaseTradeOperatePresenter() {
        super(AppContext.getApplication());
    }

    abstract public void loadData();

    /**
     * 根据type来更新价格显示
     *
     * @param type 更新所需的type
     */
    abstract public void updatePriceViews(TextView view1, TextView view2, int type);
}
