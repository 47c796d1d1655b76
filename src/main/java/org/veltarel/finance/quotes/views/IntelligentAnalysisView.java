/*
 * Shows or hides an analysis section, or reports an error for it; a content id comes with both the
 * data and the error.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.trade.modules.IntelligentAnalysisModule;

public interface IntelligentAnalysisView extends BaseView {
    void showAnalysis(String contentId, IntelligentAnalysisModule.DataBean dataBean);

    void hideAnalysis();

    void showAnalysisError(String errorMessage, String contentId);
}
