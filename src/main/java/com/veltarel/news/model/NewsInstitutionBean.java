/*
 * Model for one institution news entry. Its string fields start empty instead of null, and date
 * starts at 0.
 */
package com.veltarel.news.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsInstitutionBean extends BaseModel {

    public String idForPage = "";

    public long date;

    public String dateStr = "";

    public String mainTitle = "";

    public String href = "";

    public String name = "";

    public String h5URL = "";

}
