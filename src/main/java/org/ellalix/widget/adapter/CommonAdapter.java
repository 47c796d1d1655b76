/*
 * Binds a list to a RecyclerView with CommonHolder rows. With a delegate, getItemViewType asks it
 * for a type per item and onCreateViewHolder maps that type to a layout. Without a delegate every
 * row uses the single layoutId with type 0. onBindViewHolder passes each position, holder and item
 * to the subclass's convert.
 */
package org.ellalix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: one row layout, or several chosen by an ItemViewDelegate.
 * Subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonHolder> {

    protected Context context;
    protected List<T> dataList;
    private final int layoutId;
    private final ItemViewDelegate<T> delegate;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        // A null list becomes an empty one so getItemCount works. A given list is kept by
        // reference, so later changes to it show after a notify call.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        this.layoutId = layoutId;
        this.delegate = null;
    }

    public CommonAdapter(Context context, List<T> dataList, ItemViewDelegate<T> delegate) {
        this.context = context;
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        // Layout id 0 is not used in this mode, since the delegate supplies the layout for each
        // view type.
        this.layoutId = 0;
        this.delegate = delegate;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegate != null ? delegate.getItemViewType(position, dataList.get(position)) : 0;
    }

    @NonNull
    @Override
    public CommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = delegate != null ? delegate.getItemViewLayoutId(viewType) : layoutId;
        // attachToRoot is false because RecyclerView attaches rows itself, while passing parent
        // gives the row layout params from it. The holder keeps the layout id so convert can tell
        // row kinds apart.
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), layout);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        convert(position, holder, dataList.get(position));
    }

    public abstract void convert(int position, CommonHolder holder, T item);
}
