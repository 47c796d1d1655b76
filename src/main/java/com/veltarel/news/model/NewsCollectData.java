/*
 * Response model that carries a list of NewsCollectBean entries through a plain getter and setter.
 */
package com.veltarel.news.model;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsCollectData extends BaseModel {

    private List<NewsCollectBean> newsList;

    public List<NewsCollectBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsCollectBean> newsList) {
        this.newsList = newsList;
    }

}
