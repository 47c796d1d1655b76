/*
 * Wraps one inflated row so a ViewHolderAdapter can reuse it. The row carries its holder as its
 * tag, and get hands that holder back when a recycled row was made from the same layout. getView
 * caches child lookups by id, so repeated binds skip the search. The set methods return the holder
 * so calls can be chained.
 */
package org.ellalix.widget.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of a ViewHolderAdapter: the inflated row, its layout id and a cache of its views.
 */
public class ViewHolder {

    /**
     * Layout the row was inflated from; get compares it so that a recycled row of another layout
     * is never refilled.
     */
    public final int layoutId;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent; the list adds the returned row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the list offers the row back as
        // convertView.
        convertView.setTag(this);
    }

    /** Reuses convertView when it was made for the same layout, else inflates a new row. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The first lookup for an id searches the row's tree; later lookups for that id come from
        // the cache.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: the caller's target type decides the cast, so a wrong type fails with a
        // ClassCastException where the result is assigned.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
