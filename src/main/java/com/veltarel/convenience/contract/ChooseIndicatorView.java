/*
 * View callbacks for the indicator picker: showIndicators receives the loaded list and showError a
 * message, and ChooseIndicatorRemindFragment implements both.
 */
package com.veltarel.convenience.contract;

import com.veltarel.convenience.model.ChooseIndicatorModel;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;

public interface ChooseIndicatorView extends BaseView {
    void showError(String msg);
    void showIndicators(List<ChooseIndicatorModel> list);
}
