/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.components;

/** A text drawn in a chart corner. */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
