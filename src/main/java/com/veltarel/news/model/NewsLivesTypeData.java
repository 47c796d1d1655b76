/*
 * Detail data of a live-feed entry, with effect and level as ints and the calendar values as
 * strings that start empty. Every field has @Expose, so a Gson that filters on the annotation
 * reads them all.
 */
package com.veltarel.news.model;

import com.google.gson.annotations.Expose;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsLivesTypeData extends BaseModel {


    @Expose
    public int effect;
    @Expose
    public int level;
    @Expose
    public String result = "";
    @Expose
    public String forecast = "";
    @Expose
    public String context = "";
    @Expose
    public String image = "";
    @Expose
    public String revise = "";
    @Expose
    public String show_time = "";
    @Expose
    public String url = "";
    @Expose
    public String country = "";
    @Expose
    public String lastValue = "";
}
