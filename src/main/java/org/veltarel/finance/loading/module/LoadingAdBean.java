/*
 * A plain data holder for one loading-page ad: timing fields, display fields (icon, text, text
 * colour, image, title) and an action with its type. Only some fields have getters; the others
 * have setters only.
 */
package org.veltarel.finance.loading.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * One loading-page ad: shown between starttime and endtime, for resideTime ms.
 */
public class LoadingAdBean extends BaseModel {

    /**
     * The bean never checks that starttime comes before endtime; whatever compares them against
     * the current time must handle a reversed or zero window.
     */
    private long starttime;
    private long endtime;
    private long updatetime;
    /**
     * The display length in milliseconds; zero or negative values are stored as given.
     */
    private int resideTime;
    private String icon;
    private String text;
    private String textcolor;
    private String img;
    private String actionType;
    private String extension;
    private String adid;
    private String title;
    private String action;

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    /**
     * updatetime, icon, text, textcolor, extension and adid have setters only, so no caller can
     * read them back through an accessor.
     */
    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getResideTime() {
        return resideTime;
    }

    public void setResideTime(int resideTime) {
        this.resideTime = resideTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
