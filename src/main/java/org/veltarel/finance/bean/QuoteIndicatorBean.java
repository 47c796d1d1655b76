/*
 * Model for one selectable indicator tab holding a label, an id, normal and selected background
 * drawables, and a checked flag.
 */
package org.veltarel.finance.bean;

import android.graphics.drawable.Drawable;

import org.veltarel.baseModule.netmodel.BaseModel;

public class QuoteIndicatorBean extends BaseModel {
    public String text;
    public int id;
    public Drawable bgImg;
    public Drawable bgImgChoosed;
    public boolean checked = false;
}
