/*
 * Live-feed entry whose @Expose fields map one JSON record, with its detail data in type_data.
 * showText has no @Expose, so a Gson set to require the annotation skips it.
 */
package com.veltarel.news.model;

import com.google.gson.annotations.Expose;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsLivesDataBean extends BaseModel{


    @Expose
    public String id = "";
    @Expose
    public String icon = "";
    @Expose
    public String time = "";
    @Expose
    public String color = "";
    @Expose
    public String context = "";
    @Expose
    public String type = "";
    @Expose
    public NewsLivesTypeData type_data;
    @Expose
    public String format = "";


    public String showText;
}
