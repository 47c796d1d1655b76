/*
 * requestRules sends the request and keeps the returned CallRequest, so that cancel can stop it.
 * Of the two success callbacks, only onSuccess reaches the listener; onAsyncSuccess drops its
 * result. A response counts as having no rule when the response, its data, or its content rule
 * list is null or empty, and the listener then gets onNoRule. Otherwise the listener gets
 * onQueryRule with the data. A failure gets onQueryRuleFail with the shared network-failure
 * string.
 */
package com.veltarel.news.stock;

import android.content.Context;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.detail.RuleQueryView;
import com.veltarel.news.model.XPathRule;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.net.CallRequest;

/**
 * Fetches XPath rules for a URL and reports them to a RuleQueryView. cancel() detaches the
 * listener so late callbacks do nothing.
 */
class XPathRuleLoader {
    XPathRuleLoader(Context context, RuleQueryView listener){
        this.listener = listener;
        this.context = context;
    }

    private RuleQueryView listener;
    /**
     * Each call to requestRules replaces this field, so cancel stops only the most recent request.
     */
    private CallRequest request;
    private Context context;

    void requestRules(String url) {
        request = NewsRepository.getXPathRule(url, new NewsCallback() {
            @Override
            public void onAsyncSuccess(Object netCallBackEvent) {
                ignoreResponse((BaseObjectResponse<XPathRule>) netCallBackEvent);
            }

            @Override
            public void onSuccess(Object netCallBackEvent) {
                handleRules((BaseObjectResponse<XPathRule>) netCallBackEvent);
            }

            private void ignoreResponse(BaseObjectResponse<XPathRule> response) {

            }

            public void handleRules(BaseObjectResponse<XPathRule> response) {
                // After cancel the listener is null, so a late response is dropped here.
                if (listener == null) return;
                if (response == null
                        || response.getData() == null
                        || response.getData().getContentRule() == null
                        || response.getData().getContentRule().size() == 0) {
                    // For example, a rule whose content rule list is empty gives onNoRule, not a
                    // failure.
                    listener.onNoRule();
                } else {
                    if (response.getData()!=null) {
                        listener.onQueryRule(response.getData());
                    }else{
                        listener.onQueryRuleFail(context.getResources().getString(R.string.public_network_fail));
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                if (listener == null) return;
                // requestCode and errorMsg are not passed on. The listener always gets the same
                // resource string.
                listener.onQueryRuleFail(context.getResources().getString(R.string.public_network_fail));
            }
        });

    }

    void cancel() {
        if (request != null) {
            request.cancel();
        }
        listener = null;
    }

}
