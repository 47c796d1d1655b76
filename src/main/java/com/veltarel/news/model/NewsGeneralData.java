/*
 * Response model for a page of general news, holding the entry list plus a has flag that is read
 * through isHas.
 */
package com.veltarel.news.model;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsGeneralData extends BaseModel {

    private boolean has;

    private List<NewsGeneralBean> list;

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public List<NewsGeneralBean> getList() {
        return list;
    }

    public void setList(List<NewsGeneralBean> list) {
        this.list = list;
    }
}
