/*
 * Callbacks through which NewsDetailLoader reports an article or a failure message.
 */
package com.veltarel.news.detail;

import com.veltarel.news.model.NewsDetailData;

public interface NewsDetailView {
    void onGetNewsDetailSuccess(NewsDetailData data);
    void onGetNewsDetailFailed(String failMsg);
}
