/*
 * Adds an adapter to FlowLayout. setAdapter links the adapter back to this group, and rebuild
 * removes all children, then creates, binds and adds one view per position. notifyDataChanged
 * reaches the group through that back link, so it does nothing before setAdapter is called.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow of tag views made by an Adapter; notifyDataChanged rebuilds them.
 */
public class TagGroup extends FlowLayout {

    private Adapter adapter;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Back link used by notifyDataChanged. If the adapter is set on a second group, only that
        // latest group is refreshed.
        adapter.group = this;
        rebuild();
    }

    private void rebuild() {
        // Views are not reused: every rebuild creates new holders for all positions.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter {
        private TagGroup group;

        public abstract int getCount();

        protected abstract ViewHolder onCreateViewHolder(ViewGroup parent);

        protected abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Rebuilds the tags of the TagGroup showing this adapter. */
        public void notifyDataChanged() {
            if (group != null) {
                group.rebuild();
            }
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
