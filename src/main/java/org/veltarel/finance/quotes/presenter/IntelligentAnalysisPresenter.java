/*
 * Posts a signed IntelligentAnalysis request for a quote id and time span and shows the result in
 * an IntelligentAnalysisView. The callback works in two stages. handleAsyncResponse fills an empty
 * ma list or items list with a single placeholder marked isEmpty, and handleResponse chooses
 * between showing, hiding and an error. Status 1000 with at least one non-empty list shows the
 * analysis, while status 1000 with both lists empty, or status 1010, hides it. Every other case
 * shows an error.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.views.IntelligentAnalysisView;
import org.veltarel.finance.trade.modules.IntelligentAnalysisModule;
import org.veltarel.finance.util.CommonUtils;

/**
 * 文件描述：报价/智能分析
 **/
public class IntelligentAnalysisPresenter extends BasePresenter<IntelligentAnalysisView, BaseRespModel> {

    public IntelligentAnalysisPresenter(Context context) {
        super(context);
    }

    public void loadIntelligentAnalysis(final String qid, final int timeSpan) {
        // The action name and both fields are sent as strings; timeSpan is converted by string
        // concatenation, so 30 becomes "30".
        RequestParams request = new RequestParams("IntelligentAnalysis");
        request.put("qid", qid);
        request.put("timeSpan", timeSpan + "");

        // getSigned receives both the parameters built by CommonUtils.getRequestParams and the
        // original RequestParams, and parses the result into IntelligentAnalysisModule.
        HttpRequests.getInstance().getSigned(Request.Method.POST,
                ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request),
                request,
                IntelligentAnalysisModule.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object data) {
                        handleAsyncResponse((IntelligentAnalysisModule) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((IntelligentAnalysisModule) data);
                    }

                    public void handleResponse(IntelligentAnalysisModule module) {
                        if (getPresenterView() == null) {
                            return;
                        }

                        // A null module is shown as an error with CommonUtils' default message.
                        if (module == null) {
                            getPresenterView().showAnalysisError(qid, CommonUtils.getDefaultMessage());
                            return;
                        }
                        if (module.data != null && module.status == 1000) {
                            // Either list being non-empty is enough to show the analysis; when
                            // both are empty the section is hidden rather than shown as an error.
                            if ((module.data.ma != null && module.data.ma.list != null && module.data.ma.list.size() != 0)
                                    || (module.data.items != null && module.data.items.size() != 0)) {
                                getPresenterView().showAnalysis(qid, module.data);
                            } else {
                                getPresenterView().hideAnalysis();
                            }
                        } else if (module.status == 1010) {
                            // Status 1010 hides the section whatever data came with it.
                            getPresenterView().hideAnalysis();
                        } else {
                            // Any other status, or status 1000 with null data, shows the server's
                            // desc text as the error.
                            getPresenterView().showAnalysisError(qid, module.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        getPresenterView().showAnalysisError(qid, CommonUtils.getDefaultMessage());
                    }

                    public void handleAsyncResponse(IntelligentAnalysisModule module) {
                        if (module == null) {
                            return;
                        }
                        if (module.data == null) {
                            return;
                        }
                        // These two exits leave untouched the modules that handleResponse will
                        // hide: status 1000 with both lists empty, and status 1010.
                        if (module.status == 1000 && (module.data.ma == null || module.data.ma.list == null || module.data.ma.list.size() == 0)
                                && (module.data.items == null || module.data.items.size() == 0)) {
                            return;
                        } else if (module.status == 1010) {
                            return;
                        }
                        // 缺少的部分补一个空占位项
                        if (module.data.items == null || module.data.items.size() == 0) {
                            // The placeholder keeps items non-empty. For example, a module with
                            // three ma entries and no items ends up with three ma entries and one
                            // isEmpty item.
                            module.data.items = new ArrayList<>();
                            IntelligentAnalysisModule.DataBean.ItemsBean itemsBean = new IntelligentAnalysisModule.DataBean.ItemsBean();
                            itemsBean.isEmpty = true;
                            module.data.items.add(itemsBean);
                        }
                        if (module.data.ma == null || module.data.ma.list == null || module.data.ma.list.size() == 0) {
                            // ma is replaced as a whole, so a Ma whose list is null or empty
                            // becomes a new object holding one isEmpty MaBean.
                            module.data.ma = new IntelligentAnalysisModule.DataBean.Ma();
                            module.data.ma.list = new ArrayList<>();
                            IntelligentAnalysisModule.DataBean.MaBean maBean = new IntelligentAnalysisModule.DataBean.MaBean();
                            maBean.isEmpty = true;
                            module.data.ma.list.add(maBean);
                        }
                    }
                });
    }
}
