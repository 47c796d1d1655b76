/*
 * Backs a search screen with two requests. searchCluster sends a keyword and page number and
 * passes the results, or an error, to the view. loadHotWords fetches popular terms and shows them
 * as recent searches. Every callback first checks whether the view is still attached and drops the
 * response if not. Status 1000 is the only status handled as success.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.list.module.ClusterSearchAMetalModelInfo;
import org.veltarel.finance.quotes.list.module.ClusterSearchHotWordsModelInfo;
import org.veltarel.finance.quotes.list.module.ClusteringSearchModelInfo;
import org.veltarel.finance.quotes.list.view.ClusterSearchView;
import org.veltarel.finance.util.CommonUtils;

public class ClusterSearchPresenter extends BasePresenter<ClusterSearchView, ClusteringSearchModelInfo> {

    public ClusterSearchPresenter(Context context) {
        super(context);
    }

    /**
     * When loading is true, the view is switched to its empty state before the request goes out.
     * The page is sent as pageNo times 150, so page 2 sends 300.
     */
    public void searchCluster(final boolean loading, String keyword, int pageNo) {
        if (getPresenterView() != null && loading) {
            getPresenterView().showSearchEmpty();
        }

        QuoteRequests.searchClusterMetal(keyword, pageNo * 150, new ResponseCallback<BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData>>() {
            @Override
            public void onAsyncSuccess(BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData> response) {

            }

            @Override
            public void onSuccess(BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData> response) {
                // The view may have detached while the request was in flight.
                if (getPresenterView() == null) {
                    return;
                }

                if (response != null) {

                    if (response.status == 1000) {

                        // A success status without data or result returns silently. The view stays
                        // as it was, for example still empty if loading was requested.
                        if (response.data == null || response.data.result == null) {
                            return;
                        }

                        // Clears the previous results before showing the new ones together with
                        // pageCount.
                        getPresenterView().hideSearchResults();
                        getPresenterView().showSearchResults(response.data.result, response.data.pageCount);

                    } else {
                        // Any other status surfaces the server's desc text wrapped in a
                        // VolleyError.
                        getPresenterView().showError(new VolleyError(response.desc));
                    }


                } else {
                    // A null response gets the same generic server-error message as onFailure.
                    getPresenterView().showError(new VolleyError(context.getString(R.string.tr_error_sever)));
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().showError(new VolleyError(context.getString(R.string.tr_error_sever)));
            }
        });
    }

    public void loadHotWords() {

        // Builds the parameters for the "popular" request and sends them through getSigned
        // together with the common request parameters.
        RequestParams request = new RequestParams("popular");
        HttpRequests.getInstance().getSigned(0, ServerUrls.clusteringSearchUrl, CommonUtils.getRequestParams(context, request), request, ClusterSearchHotWordsModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object re) {
                handleAsyncResponse((ClusterSearchHotWordsModelInfo) re);
            }

            @Override
            public void onResponse(Object re) {
                handleResponse((ClusterSearchHotWordsModelInfo) re);
            }

            // Only status 1000 reaches the view; a null or failed result shows nothing and raises
            // no error.
            public void handleResponse(ClusterSearchHotWordsModelInfo ret) {
                final ClusterSearchView view = getPresenterView();

                if (view == null) {
                    return;
                }

                if (ret != null) {
                    if (ret.status == 1000) {
                        view.showRecentSearches(ret.data);
                    }
                }
            }

            public void handleAsyncResponse(ClusterSearchHotWordsModelInfo ret) {
            }

            // Network errors are ignored, so the hot words simply do not appear.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


}
