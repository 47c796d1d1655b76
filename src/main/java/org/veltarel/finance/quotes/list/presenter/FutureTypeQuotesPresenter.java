/*
 * Requests the "TypeQuotes" listing for one type id through a signed HTTP call and turns the reply
 * into a ParentTypeBean. That bean holds sub-types of quotes plus a map from quote id to its
 * position in one flat list. Success is handled only in the async callback, which caches the
 * reply, parses it and shows it with the page. The main-thread callback only reports failures
 * through showTypeName. getParentType re-parses the cached reply, so it needs at least one
 * successful load first.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.list.module.BigQuotesBean;
import org.veltarel.finance.quotes.list.module.ParentTypeBean;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.module.TypeQuotesModelInfo;
import org.veltarel.finance.quotes.list.view.ParentTypeView;
import org.veltarel.finance.util.CommonUtils;

/**
 * 期货大类presenter
 */
public class FutureTypeQuotesPresenter extends BasePresenter<ParentTypeView, TypeQuotesModelInfo>{

    /**
     * Last reply that passed the async checks (status 1000, data and data.list present).
     * getParentType re-parses it.
     */
    private TypeQuotesModelInfo cacheTypeQuotesModelInfo;

    public FutureTypeQuotesPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * 请求获取行情列表，返回大类和小类
     */
    public void loadQuoteData(String tid, int page) {

        LogUtil.warn("FutureQuoteFragment getQuoteData");

        // Without an attached view no request is sent at all.
        if(getPresenterView() == null){
            return;
        }

        RequestParams request = new RequestParams("TypeQuotes");
        request.put("type", tid);
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request), request, TypeQuotesModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TypeQuotesModelInfo)response);
            }
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((TypeQuotesModelInfo)response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                handleResponse(null);

            }
            // Shows nothing on success, since the async path already displayed the parsed types.
            // It only reports a null or failed reply, including the null passed on a network
            // error.
            public void handleResponse(TypeQuotesModelInfo t){

                if(getPresenterView() == null || context == null){
                    return;
                }

                if (t == null || t.status != 1000 || t.data == null){
                    // Passes the server desc, or the default failure text when there is no
                    // response, as after a network error, together with the page being loaded.
                    getPresenterView().showTypeName(t == null ? CommonUtils.getDefaultMessage() : t.desc , page);
                }
            }

            // Stricter than the failure check because parseTypeQuotes iterates data.list and would
            // fail on null.
            public void handleAsyncResponse(TypeQuotesModelInfo t){

                if(t == null || t.status != 1000 || t.data == null || t.data.list == null) {
                    return;
                }

                // Cached before the view check, so data loaded while the view is detached is still
                // available to getParentType.
                cacheTypeQuotesModelInfo = t;

                //数据解析，封装bean对象
                ParentTypeBean parentType = parseTypeQuotes(t);

                if(getPresenterView() == null){
                    return;
                }

                getPresenterView().showParentTypes(parentType , page);

            }
        });
    }


    /**
     * Requires t, t.data and t.data.list to be non-null. With children, positions run on across
     * sub-types: children holding 3 and 2 quotes map their ids to 0,1,2 and then 3,4. Without
     * children, each list item is itself a quote and gets its own TypeBean at position i.
     */
    public ParentTypeBean parseTypeQuotes(TypeQuotesModelInfo t) {

        //封装bean对象
        ParentTypeBean parentType = new ParentTypeBean();
        parentType.setTypeName(t.data.name);
        parentType.setTypeId(t.data.id);

        if (t.data.hasChild) {

            int currIndex = 0;
            //有子类列表
            for (int j = 0; j < t.data.list.size(); j++) {
                BigQuotesBean subQuotesBean = t.data.list.get(j);

                TypeBean typeBean = new TypeBean();
                typeBean.setTypeName(subQuotesBean.name);
                typeBean.setTypeId(subQuotesBean.id);

                if (subQuotesBean.list != null) {

                    for (int k = 0; k < subQuotesBean.list.size(); k++) {
                        //将列表价格添加到typeBean中
                        QuotesBean quotesBean = subQuotesBean.list.get(k);
                        typeBean.addQuotes(quotesBean);
                        //记录行情id对应的位置
                        parentType.addQuotesIdsMap(quotesBean.id, currIndex + k);
                    }
                }
                // Advances by the number of quotes this type actually holds, so the next child's
                // positions continue the flat numbering.
                currIndex += typeBean.getQuotesList().size();//累加
                parentType.addType(typeBean);
            }
        } else {
            //没有子类

            for (int i = 0; i < t.data.list.size(); i++) {
                BigQuotesBean subQuotesBean = t.data.list.get(i);

                TypeBean typeBean = new TypeBean();
                // Here the list item is the quote itself, so each TypeBean holds exactly one
                // quote.
                typeBean.addQuotes(subQuotesBean);//直接是报价列表

                parentType.addQuotesIdsMap(subQuotesBean.id, i);

                parentType.addType(typeBean);
            }
        }
        return parentType;
    }


    //用缓存的数据重新解析parentType
    public ParentTypeBean getParentType() {

        // Parses whatever was cached last. Before any successful load the field is null, and
        // parseTypeQuotes dereferences it.
        return parseTypeQuotes(cacheTypeQuotesModelInfo);
    }
}
