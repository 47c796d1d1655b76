/*
 * Holds one row view and caches child lookups by id in a SparseArray, so findViewById runs once
 * per found id for each holder. setText and setOnClickListener return this so calls can be
 * chained.
 */
package org.ellalix.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a CommonAdapter: the row's layout id and a cache of its views.
 */
public class CommonHolder extends RecyclerView.ViewHolder {

    public final int layoutId;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(View itemView, int layoutId) {
        super(itemView);
        this.layoutId = layoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // For a missing id, findViewById gives null and null is stored, so that id is looked up
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public CommonHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
